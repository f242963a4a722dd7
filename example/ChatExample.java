import com.weltavel.ece.chat.ChatServerConnection;

/**
 * Uses the chat client as a caller would: java ChatExample username password
 */
public class ChatExample {
    public static void main(String[] args) {
        ChatServerConnection connection = new ChatServerConnection(args[0], args[1], "localhost", 8483);
        try {
            connection.login();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return;
        }
        System.out.println("Logged in as account " + connection.getUserAccount().getId());
        connection.logout();
        System.out.println("Logged out");
    }
}
