/*
 * Bean carrying a single int command code, with CLIENT_SHUTDOWN as its only defined value.
 */
package com.weltavel.ece.chat;

public class ServerCommand {
    public static final int CLIENT_SHUTDOWN = 1;
    
    int command;
    
    public int getCommand() { return command; }
    public void setCommand(int _command) { command = _command; }
}
