package standin;

import com.weltavel.ece.Account;
import com.weltavel.ece.IAccountManager;

/**
 * Stand-in for the project server's urn:AccountManager service, over the accounts data file.
 */
public class AccountManager implements IAccountManager {
    public boolean login(String username, String password, int clientType) {
        return Accounts.authenticate(username, password) != null;
    }
    
    public Account getAccountFromUsername(String username) {
        Accounts.Entry entry = Accounts.fromUsername(username);
        return entry == null ? null : entry.toAccount();
    }
}
