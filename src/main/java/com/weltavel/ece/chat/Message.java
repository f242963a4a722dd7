/*
 * Bean for one chat message, tying its text to a discussion key and an account id, and it is
 * registered for SOAP serialization.
 */
package com.weltavel.ece.chat;

public class Message {
    private String discussionKey;
    private int accountId;
    /**
     * Only stored and returned here; nothing in this class fills or checks it.
     */
    private String sessionId;
    private String messageText;
    
    public String getDiscussionKey() { return discussionKey; }
    public void setDiscussionKey(String _discussionKey) { discussionKey = _discussionKey; }
    public int getAccountId() { return accountId; }
    public void setAccountId(int _accountId) { accountId = _accountId; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String _sessionId) { sessionId = _sessionId; }
    public String getMessageText() { return messageText; }
    public void setMessageText(String _messageText) { messageText = _messageText; }
}
