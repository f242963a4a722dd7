/*
 * Bean that pairs a project with an array of members, and it is listed among the bean types
 * registered for SOAP.
 */
package com.weltavel.ece.chat;

import com.weltavel.ece.Project;

public class MemberList {
    private Project project;
    private Member[] members;
    
    public Project getProject() { return project; }
    public void setProject(Project _project) { project = _project; }
    public Member[] getMembers() { return members; }
    public void setMembers(Member[] _members) { members = _members; }
}
