package standin;

import com.weltavel.ece.Account;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in data shared by the stand-in project server and chat server: the accounts of
 * stubs/accounts.txt, each with its password and the ids of the projects it belongs to.
 */
public class Accounts {
    static class Entry {
        int id;
        String username;
        String password;
        List<String> projectIds;
        
        Account toAccount() {
            Account account = new Account();
            account.setId(id);
            account.setUsername(username);
            return account;
        }
        boolean isInProject(int _projectId) { return projectIds.contains(String.valueOf(_projectId)); }
    }
    
    static final List<Entry> entries = new ArrayList<Entry>();
    
    static {
        try {
            for (String line : Files.readAllLines(Paths.get("stubs/accounts.txt"))) {
                if (line.startsWith("#") || line.trim().isEmpty()) continue;
                String[] fields = line.trim().split("\\s+");
                Entry entry = new Entry();
                entry.id = Integer.parseInt(fields[0]);
                entry.username = fields[1];
                entry.password = fields[2];
                entry.projectIds = List.of(fields[3].split(","));
                entries.add(entry);
            }
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }
    
    /**
     * The entry of that username when the password matches it, else null.
     */
    static Entry authenticate(String _username, String _password) {
        Entry entry = fromUsername(_username);
        return entry != null && entry.password.equals(_password) ? entry : null;
    }
    
    static Entry fromUsername(String _username) {
        for (Entry entry : entries) if (entry.username.equals(_username)) return entry;
        return null;
    }
    
    static Entry fromId(int _id) {
        for (Entry entry : entries) if (entry.id == _id) return entry;
        return null;
    }
}
