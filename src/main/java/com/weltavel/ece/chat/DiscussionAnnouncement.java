/*
 * Pairs a discussion with an int that is meant to hold one of the two constants below; it is a
 * plain bean with no logic.
 */
package com.weltavel.ece.chat;

public class DiscussionAnnouncement {
    public static final int ORGANIZER = 1;
    public static final int ATTENDEE = 2;
    
    private Discussion discussion;
    private int announcementType;
    
    public Discussion getDiscussion() { return discussion; }
    public void setDiscussion(Discussion _discussion) { discussion = _discussion; }
    public int getAnnouncementType() { return announcementType; }
    public void setAnnouncementType(int _announcementType) { announcementType = _announcementType; }
}
