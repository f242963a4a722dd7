package standin;

import com.weltavel.ece.chat.server.registrationHandler.IRegistrationHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the chat server's urn:RegistrationHandler service; keeps each account's callback
 * address. Nothing is called back.
 */
public class RegistrationHandler implements IRegistrationHandler {
    public static final Map<Integer, String> callbacks = new ConcurrentHashMap<Integer, String>();
    
    public void registerCallback(int accountId, String callbackAddress) {
        callbacks.put(accountId, callbackAddress);
    }
    
    public void unRegisterCallback(int accountId) {
        callbacks.remove(accountId);
    }
}
