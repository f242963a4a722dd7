package com.weltavel.ece;

/**
 * The project server's account service; clientType tells the project server which client logs in.
 */
public interface IAccountManager {
	boolean login(String username, String password, int clientType);
	Account getAccountFromUsername(String username);
}
