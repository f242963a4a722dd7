/*
 * Contract for setting or removing a callback address string per account id.
 */
package com.weltavel.ece.chat.server.registrationHandler;

public interface IRegistrationHandler {
	void registerCallback(int accountId, String callbackAddress);
	void unRegisterCallback(int accountId);
}
