package standin;

import com.weltavel.ece.chat.server.authenticationHandler.IAuthenticationHandler;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the chat server's urn:AuthenticationHandler service; keeps the ids of the accounts
 * logged in.
 */
public class AuthenticationHandler implements IAuthenticationHandler {
    public static final Set<Integer> loggedIn = ConcurrentHashMap.newKeySet();
    
    public boolean login(String username, String password) {
        Accounts.Entry entry = Accounts.authenticate(username, password);
        if (entry != null) loggedIn.add(entry.id);
        return entry != null;
    }
    
    public void logout(int sessionId) {
        loggedIn.remove(sessionId);
    }
}
