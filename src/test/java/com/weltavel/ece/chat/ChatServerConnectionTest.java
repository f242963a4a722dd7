/*
 * Tests ChatServerConnection end to end against the servers that StandInServers starts in this
 * process, and checks the server side through the static sets and maps of the handler classes in
 * package standin. That state (logged-in ids, callback addresses, discussions) lasts as long as
 * the process and is shared by all tests. So each test that logs in also logs out, and each
 * discussion test uses its own key, since discussions are never removed. The tests use alice, bob
 * and carol, with ids 1, 2 and 3.
 */
package com.weltavel.ece.chat;

import static org.junit.Assert.*;

import com.weltavel.ece.Account;

import java.util.Calendar;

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
    /**
     * Runs once before all tests; a second start in the same process returns at once, because
     * StandInServers keeps a started flag.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }
    
    /**
     * Gives a logged-in connection or passes on the exception of a refused login; the caller must
     * log out.
     */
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
            // The chat server is asked first, so a wrong password fails there and the message
            // names the DiscussionServer rather than the ProjectServer.
            assertEquals("Unable to Authenticate with the DiscussionServer.", e.getMessage());
        }
        // Holds only if no earlier test left alice logged in; a refused login adds nothing to the
        // set.
        assertFalse(AuthenticationHandler.loggedIn.contains(1));
    }
    
    @Test
    public void loginGoesToTheServerHostsThatAreSet() throws Exception {
        ChatServerConnection connection = new ChatServerConnection("carol", "carol-pw", "localhost", 8483);
        // Set after the connection is built and still used, because ProjectServerConnection's
        // invocation handler reads ece.projectServerHost on every call; the host name does not
        // resolve.
        System.setProperty("ece.projectServerHost", "project.invalid");
        try {
            connection.login();
            fail();
        } catch (Exception e) {
            assertEquals("Unable to Authenticate with the ProjectServer.", e.getMessage());
        } finally {
            // Cleared in finally so that later tests reach the project server on localhost again.
            System.clearProperty("ece.projectServerHost");
        }
        // The chat server login had succeeded before the project server step failed, so carol (id
        // 3) is logged out directly here, as later tests expect her logged out.
        connection.getAuthenticationHandler().logout(3);
        System.setProperty("ece.chatServerHost", "chat.invalid");
        try {
            // The same connection logs in again and now fails at the chat server; the exception's
            // cause names the host it tried.
            connection.login();
            fail();
        } catch (Exception e) {
            assertTrue(e.getCause().toString().contains("chat.invalid"));
        } finally {
            System.clearProperty("ece.chatServerHost");
        }
    }
    
    @Test
    public void logoutLogsTheAccountOut() throws Exception {
        loggedIn("bob", "bob-pw").logout();
        assertFalse(AuthenticationHandler.loggedIn.contains(2));
    }
    
    @Test
    public void unRegisterCallbackDropsTheAddress() throws Exception {
        ChatServerConnection connection = loggedIn("carol", "carol-pw");
        // Called on the handler directly, without logout, to check that carol's entry leaves the
        // callbacks map.
        connection.getRegistrationHandler().unRegisterCallback(3);
        assertFalse(RegistrationHandler.callbacks.containsKey(3));
        connection.logout();
    }
    
    @Test
    public void memberListShowsTheProjectsAccountsAndWhichAreLoggedIn() throws Exception {
        ChatServerConnection connection = loggedIn("bob", "bob-pw");
        MemberList[] memberLists = connection.getMemberListHandler().getMemberListsForAccount(2);
        // The lists were built while bob was logged in, so logging out before the asserts does not
        // change them.
        connection.logout();
        assertEquals(1, memberLists.length);
        assertEquals(10, memberLists[0].getProject().getId());
        Member[] members = memberLists[0].getMembers();
        assertEquals(2, members.length);
        // Members come in the order of the accounts: alice (id 1) first, inactive because she is
        // not logged in, then bob, active.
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
        // The handler still answers after logout; with bob gone, project 10 has no active account,
        // which gives an empty array rather than null.
        assertEquals(0, connection.getMemberListHandler().getAllActiveAccountsForProject(10).length);
    }
    
    /**
     * Puts an open topical discussion into project 20, organized by the connection's account;
     * addDiscussion throws if the key is taken.
     */
    static Discussion addedDiscussion(ChatServerConnection _connection, String _key) throws Exception {
        Discussion discussion = new Discussion();
        discussion.setKey(_key);
        discussion.setTitle("Title of " + _key);
        discussion.setProjectId(20);
        discussion.setOrganizerId(_connection.getUserAccount().getId());
        discussion.setStartTime(Calendar.getInstance());
        discussion.setIsOpen(true);
        discussion.setType(Discussion.TOPICAL_DISCUSSION);
        _connection.getDiscussionHandler().addDiscussion(discussion);
        return discussion;
    }
    
    @Test
    public void aDiscussionIsReadBackByItsKey() throws Exception {
        ChatServerConnection connection = loggedIn("carol", "carol-pw");
        Discussion added = addedDiscussion(connection, "read-back");
        Discussion readBack = connection.getDiscussionHandler().getDiscussionFromKey("read-back");
        connection.logout();
        assertEquals("Title of read-back", readBack.getTitle());
        assertEquals(20, readBack.getProjectId());
        assertEquals(3, readBack.getOrganizerId());
        assertTrue(readBack.getIsOpen());
        // Compares the instants only, since Calendar.equals also compares the time zone and other
        // settings of the two calendars.
        assertEquals(added.getStartTime().getTimeInMillis(), readBack.getStartTime().getTimeInMillis());
        assertEquals(Discussion.TOPICAL_DISCUSSION, readBack.getType());
    }
    
    @Test
    public void sentMessagesAreReadBackInOrder() throws Exception {
        ChatServerConnection connection = loggedIn("carol", "carol-pw");
        Discussion discussion = addedDiscussion(connection, "messages");
        for (String text : new String[] {"first", "second"}) {
            Message message = new Message();
            message.setDiscussionKey("messages");
            message.setAccountId(3);
            message.setMessageText(text);
            connection.getDiscussionHandler().sendMessage(discussion, message);
        }
        Message[] messages = connection.getDiscussionHandler().getDiscussionFromKey("messages").getMessages();
        connection.logout();
        assertEquals(2, messages.length);
        assertEquals("first", messages[0].getMessageText());
        assertEquals("second", messages[1].getMessageText());
        // Messages come back in the order they were sent, and the second one carries carol's
        // account id 3.
        assertEquals(3, messages[1].getAccountId());
    }
    
    @Test
    public void aMemberIsActivatedOnceAndDeactivated() throws Exception {
        ChatServerConnection connection = loggedIn("carol", "carol-pw");
        addedDiscussion(connection, "members");
        connection.getDiscussionHandler().activateDiscussionMember("members", 3);
        connection.getDiscussionHandler().activateDiscussionMember("members", 3);
        // Activating the same account twice leaves a single entry.
        assertArrayEquals(new int[] {3}, connection.getDiscussionHandler().getDiscussionFromKey("members").getMembers());
        connection.getDiscussionHandler().deactivateDiscussionMember("members", 3);
        // Deactivating the only member gives an empty array, not null.
        assertArrayEquals(new int[0], connection.getDiscussionHandler().getDiscussionFromKey("members").getMembers());
        connection.logout();
    }
    
    @Test
    public void aTakenKeyIsRefusedAndAnUnknownKeyGivesNull() throws Exception {
        ChatServerConnection connection = loggedIn("carol", "carol-pw");
        addedDiscussion(connection, "taken");
        try {
            addedDiscussion(connection, "taken");
            fail();
        } catch (Exception e) {
            // Both adds gave the same title, so this checks only that the refused second add still
            // leaves a discussion under the key.
            assertEquals("Title of taken", connection.getDiscussionHandler().getDiscussionFromKey("taken").getTitle());
        }
        // An unknown key gives null, not an exception.
        assertNull(connection.getDiscussionHandler().getDiscussionFromKey("unknown"));
        connection.logout();
    }
}
