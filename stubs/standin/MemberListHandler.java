package standin;

import com.weltavel.ece.Account;
import com.weltavel.ece.Project;
import com.weltavel.ece.chat.Member;
import com.weltavel.ece.chat.MemberList;
import com.weltavel.ece.chat.server.memberListHandler.IMemberListHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat server's urn:MemberListHandler service, over the accounts data file; an
 * account is active while it is logged in to the stand-in chat server.
 */
public class MemberListHandler implements IMemberListHandler {
    public MemberList[] getMemberListsForAccount(int accountId) {
        List<MemberList> memberLists = new ArrayList<MemberList>();
        Accounts.Entry account = Accounts.fromId(accountId);
        for (String projectId : account == null ? List.<String>of() : account.projectIds) {
            Project project = new Project();
            project.setId(Integer.parseInt(projectId));
            List<Member> members = new ArrayList<Member>();
            for (Accounts.Entry entry : Accounts.entries) {
                if (!entry.isInProject(project.getId())) continue;
                Member member = new Member();
                member.setAccount(entry.toAccount());
                member.setIsActive(AuthenticationHandler.loggedIn.contains(entry.id));
                members.add(member);
            }
            MemberList memberList = new MemberList();
            memberList.setProject(project);
            memberList.setMembers(members.toArray(new Member[0]));
            memberLists.add(memberList);
        }
        return memberLists.toArray(new MemberList[0]);
    }
    
    public Account[] getAllActiveAccountsForProject(int projectId) {
        List<Account> accounts = new ArrayList<Account>();
        for (Accounts.Entry entry : Accounts.entries) {
            if (entry.isInProject(projectId) && AuthenticationHandler.loggedIn.contains(entry.id)) accounts.add(entry.toAccount());
        }
        return accounts.toArray(new Account[0]);
    }
}
