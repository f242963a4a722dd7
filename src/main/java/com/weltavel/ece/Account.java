package com.weltavel.ece;

/**
 * Bean mapped as Account; a project server account, known to the chat server by its id.
 */
public class Account {
    private int id;
    private String username;
    
    public int getId() { return id; }
    public void setId(int _id) { id = _id; }
    public String getUsername() { return username; }
    public void setUsername(String _username) { username = _username; }
}
