/*
 * Holds one discussion's data as a bean with a get and set pair for each field, which is the form
 * the bean serializers registered for Discussion read and write. It is a plain data holder and
 * checks none of its values.
 */
package com.weltavel.ece.chat;

import java.util.Calendar;

public class Discussion {
    /**
     * These are the values meant for the type field, which itself accepts any int.
     */
    public static final int TOPICAL_DISCUSSION = 1;
    public static final int NONTOPICAL_DICUSSION = 2;
    
    private String key;
    private String title;
    private int projectId;
    private int organizerId;
    private Calendar startTime;
    private Calendar endTime;
    private boolean isOpen;
    private int[] members;
    private Message[] messages;
    private int type;
    
    public String getKey() { return key; }
    public void setKey(String _key) { key = _key; }
    public String getTitle() { return title; }
    public void setTitle(String _title) { title = _title; }
    public int getProjectId() { return projectId; }
    public void setProjectId(int _projectId) { projectId = _projectId; }
    public int getOrganizerId() { return organizerId; }
    public void setOrganizerId(int _organizerId) { organizerId = _organizerId; }
    public Calendar getStartTime() { return startTime; }
    public void setStartTime(Calendar _startTime) { startTime = _startTime; }
    public Calendar getEndTime() { return endTime; }
    public void setEndTime(Calendar _endTime) { endTime = _endTime; }
    /**
     * Named getIsOpen rather than isOpen, so the bean property is called isOpen.
     */
    public boolean getIsOpen() { return isOpen; }
    public void setIsOpen(boolean _isOpen) { isOpen = _isOpen; }
    /**
     * The arrays are stored and returned as they are, so changes made by a caller to a returned
     * array show in this object.
     */
    public int[] getMembers() { return members; }
    public void setMembers(int[] _members) { members = _members; }
    public Message[] getMessages() { return messages; }
    public void setMessages(Message[] _messages) { messages = _messages; }
    public int getType() { return type; }
    public void setType(int _type) { type = _type; }
}
