import com.weltavel.ece.Account;
import com.weltavel.ece.chat.ChatServerConnection;
import com.weltavel.ece.chat.Member;
import com.weltavel.ece.chat.MemberList;

/**
 * Uses the chat client as a caller would: java ChatExample username password
 */
public class ChatExample {
    public static void main(String[] args) throws Exception {
        ChatServerConnection connection = new ChatServerConnection(args[0], args[1], "localhost", 8483);
        try {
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
        int projectId = memberLists[0].getProject().getId();
        System.out.print("Active in project " + projectId + ":");
        for (Account account : connection.getMemberListHandler().getAllActiveAccountsForProject(projectId)) {
            System.out.print(" " + account.getUsername());
        }
        System.out.println();
        
        connection.logout();
        System.out.println("Logged out");
    }
}
