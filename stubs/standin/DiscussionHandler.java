package standin;

import com.weltavel.ece.chat.Discussion;
import com.weltavel.ece.chat.Message;
import com.weltavel.ece.chat.server.discussionHandler.IDiscussionHandler;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the chat server's urn:DiscussionHandler service; keeps the discussions in memory by
 * key, with their members and messages. Written without lambdas or string concatenation: Axis 1.4
 * reads the parameter names from this class's bytecode and cannot read invokedynamic entries.
 */
public class DiscussionHandler implements IDiscussionHandler {
    static final Map<String, Discussion> discussions = new ConcurrentHashMap<String, Discussion>();
    
    public void addDiscussion(Discussion discussion) throws Exception {
        if (discussions.putIfAbsent(discussion.getKey(), discussion) != null) {
            throw new Exception("A discussion with that key already exists.");
        }
    }
    
    public synchronized void sendMessage(Discussion discussion, Message message) {
        Discussion kept = discussions.get(discussion.getKey());
        Message[] messages = kept.getMessages() == null ? new Message[0] : kept.getMessages();
        messages = Arrays.copyOf(messages, messages.length + 1);
        messages[messages.length - 1] = message;
        kept.setMessages(messages);
    }
    
    public Discussion getDiscussionFromKey(String discussionKey) {
        return discussions.get(discussionKey);
    }
    
    public synchronized void activateDiscussionMember(String discussionKey, int accountId) {
        Discussion kept = discussions.get(discussionKey);
        int[] members = kept.getMembers() == null ? new int[0] : kept.getMembers();
        for (int member : members) if (member == accountId) return;
        members = Arrays.copyOf(members, members.length + 1);
        members[members.length - 1] = accountId;
        kept.setMembers(members);
    }
    
    public synchronized void deactivateDiscussionMember(String discussionKey, int accountId) {
        Discussion kept = discussions.get(discussionKey);
        int[] members = new int[0];
        for (int member : kept.getMembers() == null ? members : kept.getMembers()) {
            if (member != accountId) {
                members = Arrays.copyOf(members, members.length + 1);
                members[members.length - 1] = member;
            }
        }
        kept.setMembers(members);
    }
}
