/*
 * Contract for checking a username and password, and ending a session by id.
 */
package com.weltavel.ece.chat.server.authenticationHandler;

public interface IAuthenticationHandler {
	boolean login(String username, String password);
	void logout(int sessionId);
}
