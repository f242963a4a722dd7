/*
 * Connects a chat client to the discussion server over SOAP and to the project server, then
 * registers a callback address for the user. The constructor builds one dynamic proxy per remote
 * handler interface, and each method call on a proxy becomes a fresh Axis call to that handler's
 * service path. login must finish before logout or anything that needs the account, because it
 * sets the project connection and the account whose id identifies the user to the server.
 */
package com.weltavel.ece.chat;

import com.weltavel.ece.Account;
import com.weltavel.ece.Project;
import com.weltavel.ece.ProjectServerConnection;
import com.weltavel.ece.chat.server.authenticationHandler.IAuthenticationHandler;
import com.weltavel.ece.chat.server.discussionHandler.IDiscussionHandler;
import com.weltavel.ece.chat.server.memberListHandler.IMemberListHandler;
import com.weltavel.ece.chat.server.registrationHandler.IRegistrationHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.message.SOAPHeaderElement;

/**
 * Holds the user's credentials, the callback address and the four remote handler proxies shared by
 * all callers of this connection.
 */
public class ChatServerConnection {
    private String sessionId;
    private String username;
    private String password;
    private Account userAccount;
    private String callbackServerIp;
    private int callbackServerPort;
    private ProjectServerConnection psc;
    private IAuthenticationHandler authenticationHandler;
    private IMemberListHandler memberListHandler;
    private IDiscussionHandler discussionHandler;
    private IRegistrationHandler registrationHandler;
    
    public String getUsername() { return username; }
    public String getPassword() { return password; }
    public Account getUserAccount() { return userAccount; }
    public ProjectServerConnection getProjectServerConnection() { return psc; }
    public IAuthenticationHandler getAuthenticationHandler() { return authenticationHandler; }
    public IMemberListHandler getMemberListHandler() { return memberListHandler; }
    public IDiscussionHandler getDiscussionHandler() { return discussionHandler; }
    public IRegistrationHandler getRegistrationHandler() { return registrationHandler; }
    
    /**
     * Only stores values and builds proxies here; no network traffic happens until a proxy method
     * is first called.
     */
    public ChatServerConnection(String _username, String _password, String _callbackServerIp, int _callbackServerPort) {
        username = _username;
        password = _password;
        callbackServerIp = _callbackServerIp;
        callbackServerPort = _callbackServerPort;
        
        // Each proxy uses the interface's own class loader and its own SOAPInvocationHandler,
        // whose urn name selects the service path.
        authenticationHandler = (IAuthenticationHandler) Proxy.newProxyInstance(IAuthenticationHandler.class.getClassLoader(), new Class[] {IAuthenticationHandler.class}, new SOAPInvocationHandler("urn:AuthenticationHandler"));
        memberListHandler = (IMemberListHandler) Proxy.newProxyInstance(IMemberListHandler.class.getClassLoader(), new Class[] {IMemberListHandler.class}, new SOAPInvocationHandler("urn:MemberListHandler"));
        discussionHandler = (IDiscussionHandler) Proxy.newProxyInstance(IDiscussionHandler.class.getClassLoader(), new Class[] {IDiscussionHandler.class}, new SOAPInvocationHandler("urn:DiscussionHandler"));
        registrationHandler = (IRegistrationHandler) Proxy.newProxyInstance(IRegistrationHandler.class.getClassLoader(), new Class[] {IRegistrationHandler.class}, new SOAPInvocationHandler("urn:RegistrationHandler"));
    }
    
    // User Management //
    
    public void login() throws Exception {
        // Login with the Discussion Server
        if (!getAuthenticationHandler().login(username, password)) {
            // Runs first, so a bad password fails before any project server connection is made.
            throw new Exception("Unable to Authenticate with the DiscussionServer.");
        }
        
        // Login with the Project Server
        psc = new ProjectServerConnection(username, password, 2);
        try {
            psc.login();
        } catch (Exception e) {
            // Any failure from the project server is rethrown with a fixed message naming that
            // server, and the original exception is not attached.
            throw new Exception("Unable to Authenticate with the ProjectServer.");
        }
        
        // Call back to the ProjectServer and get the Account
        userAccount = psc.getAccountManager().getAccountFromUsername(username);
        
        // Check to make sure we got all that
        if (userAccount == null) {
            // Stops before registration, so no callback is registered without an account id.
            throw new Exception("Unable to retrieve account from ProjectServer.");
        }
        
        // Register callback
        getRegistrationHandler().registerCallback(userAccount.getId(), new String("http://" + callbackServerIp + ":" + callbackServerPort + "/axis/services/urn:CallbackHandler"));
    }
    
    /**
     * Needs a successful login first, because userAccount is still null before that and the call
     * would throw a NullPointerException.
     */
    public void logout() {
        getAuthenticationHandler().logout(userAccount.getId());
    }
    
    // Utility Functions //
    
    public void registerTypeMappings(Call call) {
        // Each mapping ties a class to a name in one shared namespace with bean factories, so Axis
        // writes and reads these objects through their get and set pairs.
        call.registerTypeMapping(Discussion.class, new QName("http://www.weltavel.com/ECE", "Discussion"), BeanSerializerFactory.class, BeanDeserializerFactory.class);
        call.registerTypeMapping(Member.class, new QName("http://www.weltavel.com/ECE", "Member"), BeanSerializerFactory.class, BeanDeserializerFactory.class);
        call.registerTypeMapping(MemberList.class, new QName("http://www.weltavel.com/ECE", "MemberList"), BeanSerializerFactory.class, BeanDeserializerFactory.class);
        call.registerTypeMapping(Message.class, new QName("http://www.weltavel.com/ECE", "Message"), BeanSerializerFactory.class, BeanDeserializerFactory.class);
        call.registerTypeMapping(Project.class, new QName("http://www.weltavel.com/ECE", "Project"), BeanSerializerFactory.class, BeanDeserializerFactory.class);
        call.registerTypeMapping(Account.class, new QName("http://www.weltavel.com/ECE", "Account"), BeanSerializerFactory.class, BeanDeserializerFactory.class);
    }
    
    /**
     * Turns each interface method call into a SOAP call to the endpoint path given at
     * construction.
     */
    class SOAPInvocationHandler implements InvocationHandler {
        String endpoint;
        
        public SOAPInvocationHandler(String _endpoint) {
            endpoint = _endpoint;
        }
        
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // A new Service and Call are made for every invocation, so no state carries over
            // between remote calls.
            Service service = new Service();
            Call call = (Call) service.createCall();
            
            call.addHeader(new SOAPHeaderElement("","heName","heValue"));
            
            registerTypeMappings(call);
            // The chat server's host is the ece.chatServerHost setting, localhost when unset.
            call.setTargetEndpointAddress(new URL("http://" + System.getProperty("ece.chatServerHost", "localhost") + ":8482/axis/services/" + endpoint));
            // The Java method name is used as the operation name with no namespace, so the
            // interface method names must match the server's operation names.
            call.setOperationName(new QName(method.getName()));
            
            // The arguments are sent in order, and the result goes back through the proxy; a null
            // result for a method returning a primitive such as boolean makes the proxy throw a
            // NullPointerException.
            return call.invoke(args);
        }
    }
}
