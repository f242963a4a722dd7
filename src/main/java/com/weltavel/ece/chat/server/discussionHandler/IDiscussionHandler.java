/*
 * Contract for adding discussions, sending a message into one, and looking one up by string key.
 */
package com.weltavel.ece.chat.server.discussionHandler;

import com.weltavel.ece.chat.Discussion;
import com.weltavel.ece.chat.Message;

public interface IDiscussionHandler {
	/**
	 * Declared to throw a checked Exception, so every caller must handle or rethrow it.
	 */
	void addDiscussion(Discussion discussion) throws Exception;
	void sendMessage(Discussion discussion, Message message);
	Discussion getDiscussionFromKey(String discussionKey);
	/**
	 * Member activity is set by discussion key plus account id, not by Discussion object.
	 */
	void activateDiscussionMember(String discussionKey, int accountId);
	void deactivateDiscussionMember(String discussionKey, int accountId);
}
