package com.weltavel.ece.chat;

import static org.junit.Assert.*;

import com.weltavel.ece.Account;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.AuthenticationHandler;
import standin.RegistrationHandler;
import standin.StandInServers;

/**
 * Each job of ChatServerConnection against the stand-in servers of stubs/, started once in this
 * process. Every test that logs in logs out again.
 */
public class ChatServerConnectionTest {
    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }
    
    static ChatServerConnection loggedIn(String _username, String _password) throws Exception {
        ChatServerConnection connection = new ChatServerConnection(_username, _password, "localhost", 8483);
        connection.login();
        return connection;
    }
    
    @Test
    public void loginGivesTheAccountAndRegistersItsCallback() throws Exception {
        ChatServerConnection connection = loggedIn("alice", "alice-pw");
        assertEquals(1, connection.getUserAccount().getId());
        assertEquals("alice", connection.getUserAccount().getUsername());
        assertTrue(AuthenticationHandler.loggedIn.contains(1));
        assertEquals("http://localhost:8483/axis/services/urn:CallbackHandler", RegistrationHandler.callbacks.get(1));
        connection.logout();
    }
    
    @Test
    public void loginWithAWrongPasswordIsRefused() {
        try {
            loggedIn("alice", "wrong");
            fail();
        } catch (Exception e) {
            assertEquals("Unable to Authenticate with the DiscussionServer.", e.getMessage());
        }
        assertFalse(AuthenticationHandler.loggedIn.contains(1));
    }
    
    @Test
    public void logoutLogsTheAccountOut() throws Exception {
        loggedIn("bob", "bob-pw").logout();
        assertFalse(AuthenticationHandler.loggedIn.contains(2));
    }
    
    @Test
    public void unRegisterCallbackDropsTheAddress() throws Exception {
        ChatServerConnection connection = loggedIn("carol", "carol-pw");
        connection.getRegistrationHandler().unRegisterCallback(3);
        assertFalse(RegistrationHandler.callbacks.containsKey(3));
        connection.logout();
    }
    
    @Test
    public void memberListShowsTheProjectsAccountsAndWhichAreLoggedIn() throws Exception {
        ChatServerConnection connection = loggedIn("bob", "bob-pw");
        MemberList[] memberLists = connection.getMemberListHandler().getMemberListsForAccount(2);
        connection.logout();
        assertEquals(1, memberLists.length);
        assertEquals(10, memberLists[0].getProject().getId());
        Member[] members = memberLists[0].getMembers();
        assertEquals(2, members.length);
        assertEquals("alice", members[0].getAccount().getUsername());
        assertFalse(members[0].getIsActive());
        assertEquals("bob", members[1].getAccount().getUsername());
        assertTrue(members[1].getIsActive());
    }
    
    @Test
    public void activeAccountsOfAProjectAreTheLoggedInOnes() throws Exception {
        ChatServerConnection connection = loggedIn("bob", "bob-pw");
        Account[] active = connection.getMemberListHandler().getAllActiveAccountsForProject(10);
        assertEquals(1, active.length);
        assertEquals(2, active[0].getId());
        connection.logout();
        assertEquals(0, connection.getMemberListHandler().getAllActiveAccountsForProject(10).length);
    }
}
