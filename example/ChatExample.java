/*
 * Runs one chat session from the command line with the username and password given as the two
 * arguments. It logs in, prints the account's projects with their members and the accounts active
 * in the first project, and opens a discussion there. It then posts two messages, reads the
 * discussion back by its key and logs out. Every handler call comes after login, and the one
 * account id serves as organizer, member and message author.
 */
import com.weltavel.ece.Account;
import com.weltavel.ece.chat.ChatServerConnection;
import com.weltavel.ece.chat.Discussion;
import com.weltavel.ece.chat.Member;
import com.weltavel.ece.chat.MemberList;
import com.weltavel.ece.chat.Message;
import com.weltavel.ece.chat.server.discussionHandler.IDiscussionHandler;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Uses the chat client as a caller would: java ChatExample username password
 */
public class ChatExample {
    public static void main(String[] args) throws Exception {
        ChatServerConnection connection = new ChatServerConnection(args[0], args[1], "localhost", 8483);
        try {
            // The message names the server that refused, such as "Unable to Authenticate with the
            // DiscussionServer." for a wrong password, and main prints it and ends.
            connection.login();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return;
        }
        int accountId = connection.getUserAccount().getId();
        System.out.println("Logged in as account " + accountId);
        
        // The account's projects, with their members
        MemberList[] memberLists = connection.getMemberListHandler().getMemberListsForAccount(accountId);
        for (MemberList memberList : memberLists) {
            System.out.println("Project " + memberList.getProject().getId() + ":");
            for (Member member : memberList.getMembers()) {
                System.out.println("  " + member.getAccount().getUsername() + (member.getIsActive() ? " (active)" : ""));
            }
        }
        // Takes the first project, so the account must belong to at least one; an empty array
        // makes this index throw.
        int projectId = memberLists[0].getProject().getId();
        System.out.print("Active in project " + projectId + ":");
        for (Account account : connection.getMemberListHandler().getAllActiveAccountsForProject(projectId)) {
            System.out.print(" " + account.getUsername());
        }
        System.out.println();
        
        // A discussion in that project, with the account as organizer
        IDiscussionHandler discussions = connection.getDiscussionHandler();
        Discussion discussion = new Discussion();
        // The time in milliseconds gives a new key on each run, as addDiscussion refuses a key
        // that is already taken.
        discussion.setKey("example-" + System.currentTimeMillis());
        discussion.setTitle("Release planning");
        discussion.setProjectId(projectId);
        discussion.setOrganizerId(accountId);
        discussion.setStartTime(Calendar.getInstance());
        discussion.setIsOpen(true);
        discussion.setType(Discussion.TOPICAL_DISCUSSION);
        discussions.addDiscussion(discussion);
        discussions.activateDiscussionMember(discussion.getKey(), accountId);
        for (String text : new String[] {"Hello", "Shall we start?"}) {
            Message message = new Message();
            message.setDiscussionKey(discussion.getKey());
            message.setAccountId(accountId);
            message.setMessageText(text);
            discussions.sendMessage(discussion, message);
        }
        Discussion readBack = discussions.getDiscussionFromKey(discussion.getKey());
        // The members are an int array of account ids, so Arrays.toString prints, say, [1] for the
        // account alice with id 1.
        System.out.println("Discussion " + readBack.getKey() + ": " + readBack.getTitle() + ", members " + Arrays.toString(readBack.getMembers()));
        for (Message message : readBack.getMessages()) {
            System.out.println("  " + message.getAccountId() + ": " + message.getMessageText());
        }
        discussions.deactivateDiscussionMember(discussion.getKey(), accountId);
        
        connection.logout();
        System.out.println("Logged out");
    }
}
