package com.weltavel.ece;

/**
 * Bean mapped as Project; the chat code ties a project to nothing but its id.
 */
public class Project {
    private int id;
    
    public int getId() { return id; }
    public void setId(int _id) { id = _id; }
}
