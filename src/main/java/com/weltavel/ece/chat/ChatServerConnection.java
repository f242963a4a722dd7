package com.weltavel.ece.chat;

import com.weltavel.ece.Account;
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
import org.apache.axis.message.SOAPHeaderElement;

/**
 * Client side of the chat service. Each handler field is a dynamic proxy, so calling a method on
 * it sends a SOAP request. login() links the chat session to a project server account, and later
 * calls use that account's id.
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
     * Only builds the proxies; nothing goes over the network until login() or a handler method is
     * called. The callback ip and port are used only to build the callback URL sent at the end of
     * login().
     */
    public ChatServerConnection(String _username, String _password, String _callbackServerIp, int _callbackServerPort) {
        username = _username;
        password = _password;
        callbackServerIp = _callbackServerIp;
        callbackServerPort = _callbackServerPort;
        
        // Each proxy uses the interface's own class loader and its own SOAPInvocationHandler,
        // whose urn name selects the service path. The interface Class is looked up once and kept
        // in a static field, so the second lookup on this line reuses it.
        authenticationHandler = (IAuthenticationHandler) Proxy.newProxyInstance((authenticationHandlerClass != null ? authenticationHandlerClass : (authenticationHandlerClass = loadClass("com.weltavel.ece.chat.server.authenticationHandler.IAuthenticationHandler"))).getClassLoader(), new Class[] {authenticationHandlerClass != null ? authenticationHandlerClass : (authenticationHandlerClass = loadClass("com.weltavel.ece.chat.server.authenticationHandler.IAuthenticationHandler"))}, new SOAPInvocationHandler("urn:AuthenticationHandler"));
        memberListHandler = (IMemberListHandler) Proxy.newProxyInstance((memberListHandlerClass != null ? memberListHandlerClass : (memberListHandlerClass = loadClass("com.weltavel.ece.chat.server.memberListHandler.IMemberListHandler"))).getClassLoader(), new Class[] {memberListHandlerClass != null ? memberListHandlerClass : (memberListHandlerClass = loadClass("com.weltavel.ece.chat.server.memberListHandler.IMemberListHandler"))}, new SOAPInvocationHandler("urn:MemberListHandler"));
        discussionHandler = (IDiscussionHandler) Proxy.newProxyInstance((discussionHandlerClass != null ? discussionHandlerClass : (discussionHandlerClass = loadClass("com.weltavel.ece.chat.server.discussionHandler.IDiscussionHandler"))).getClassLoader(), new Class[] {discussionHandlerClass != null ? discussionHandlerClass : (discussionHandlerClass = loadClass("com.weltavel.ece.chat.server.discussionHandler.IDiscussionHandler"))}, new SOAPInvocationHandler("urn:DiscussionHandler"));
        registrationHandler = (IRegistrationHandler) Proxy.newProxyInstance((registrationHandlerClass != null ? registrationHandlerClass : (registrationHandlerClass = loadClass("com.weltavel.ece.chat.server.registrationHandler.IRegistrationHandler"))).getClassLoader(), new Class[] {registrationHandlerClass != null ? registrationHandlerClass : (registrationHandlerClass = loadClass("com.weltavel.ece.chat.server.registrationHandler.IRegistrationHandler"))}, new SOAPInvocationHandler("urn:RegistrationHandler"));
    }
    
    // User Management //
    
    public void login() throws Exception {
        // Login with the Discussion Server
        if (!getAuthenticationHandler().login(username, password)) {
            // When this throws, psc and userAccount still hold whatever they held before.
            throw new Exception("Unable to Authenticate with the DiscussionServer.");
        }
        
        // Login with the Project Server
        psc = new ProjectServerConnection(username, password, 2);
        // psc is already assigned even if its login fails. Any failure is replaced by a generic
        // message, and the original exception is not chained.
        try {
            psc.login();
        } catch (Exception e) {
            throw new Exception("Unable to Authenticate with the ProjectServer.");
        }
        
        // Call back to the ProjectServer and get the Account
        userAccount = psc.getAccountManager().getAccountFromUsername(username);
        
        // Check to make sure we got all that
        if (userAccount == null) {
            // Checked before the callback is registered, because registration needs the account
            // id.
            throw new Exception("Unable to retrieve account from ProjectServer.");
        }
        
        // Register callback
        getRegistrationHandler().registerCallback(userAccount.getId(), new String("http://" + callbackServerIp + ":" + callbackServerPort + "/axis/services/urn:CallbackHandler"));
    }
    
    /**
     * Call only after login() has succeeded; until then userAccount is null.
     */
    public void logout() {
        getAuthenticationHandler().logout(userAccount.getId());
    }
    
    // Utility Functions //
    
    public void registerTypeMappings(Call call) {
        // Maps each bean class to a QName in the shared ECE namespace, using the Axis bean
        // serializer and deserializer factories. A bean type passed to or returned from a handler
        // call needs an entry here to be encoded.
        call.registerTypeMapping((discussionClass != null ? discussionClass : (discussionClass = loadClass("com.weltavel.ece.chat.Discussion"))), new QName("http://www.weltavel.com/ECE", "Discussion"), (beanSerializerFactoryClass != null ? beanSerializerFactoryClass : (beanSerializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanSerializerFactory"))), (beanDeserializerFactoryClass != null ? beanDeserializerFactoryClass : (beanDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanDeserializerFactory"))));
        call.registerTypeMapping((memberClass != null ? memberClass : (memberClass = loadClass("com.weltavel.ece.chat.Member"))), new QName("http://www.weltavel.com/ECE", "Member"), (beanSerializerFactoryClass != null ? beanSerializerFactoryClass : (beanSerializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanSerializerFactory"))), (beanDeserializerFactoryClass != null ? beanDeserializerFactoryClass : (beanDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanDeserializerFactory"))));
        call.registerTypeMapping((memberListClass != null ? memberListClass : (memberListClass = loadClass("com.weltavel.ece.chat.MemberList"))), new QName("http://www.weltavel.com/ECE", "MemberList"), (beanSerializerFactoryClass != null ? beanSerializerFactoryClass : (beanSerializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanSerializerFactory"))), (beanDeserializerFactoryClass != null ? beanDeserializerFactoryClass : (beanDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanDeserializerFactory"))));
        call.registerTypeMapping((messageClass != null ? messageClass : (messageClass = loadClass("com.weltavel.ece.chat.Message"))), new QName("http://www.weltavel.com/ECE", "Message"), (beanSerializerFactoryClass != null ? beanSerializerFactoryClass : (beanSerializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanSerializerFactory"))), (beanDeserializerFactoryClass != null ? beanDeserializerFactoryClass : (beanDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanDeserializerFactory"))));
        call.registerTypeMapping((projectClass != null ? projectClass : (projectClass = loadClass("com.weltavel.ece.Project"))), new QName("http://www.weltavel.com/ECE", "Project"), (beanSerializerFactoryClass != null ? beanSerializerFactoryClass : (beanSerializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanSerializerFactory"))), (beanDeserializerFactoryClass != null ? beanDeserializerFactoryClass : (beanDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanDeserializerFactory"))));
        call.registerTypeMapping((accountClass != null ? accountClass : (accountClass = loadClass("com.weltavel.ece.Account"))), new QName("http://www.weltavel.com/ECE", "Account"), (beanSerializerFactoryClass != null ? beanSerializerFactoryClass : (beanSerializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanSerializerFactory"))), (beanDeserializerFactoryClass != null ? beanDeserializerFactoryClass : (beanDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanDeserializerFactory"))));
    }
    
    /**
     * Turns every method call on a handler proxy into a SOAP request named after that method, with
     * the arguments passed in order.
     */
    class SOAPInvocationHandler implements InvocationHandler {
        String endpoint;
        
        public SOAPInvocationHandler(String _endpoint) {
            endpoint = _endpoint;
        }
        
        /**
         * A fresh Service and Call are made on each invocation, so no state carries over between
         * calls. Calls to toString, equals and hashCode on the proxy also arrive here and become
         * remote calls.
         */
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Service service = new Service();
            Call call = (Call) service.createCall();
            
            call.addHeader(new SOAPHeaderElement("","heName","heValue"));
            
            // Must run before invoke, or the bean arguments and results would have no serializer.
            registerTypeMappings(call);
            // The chat server's host is the ece.chatServerHost setting, localhost when unset.
            call.setTargetEndpointAddress(new java.net.URL("http://" + System.getProperty("ece.chatServerHost", "localhost") + ":8482/axis/services/" + endpoint));
            // The operation name has no namespace, so server operation names must match the Java
            // method names exactly.
            call.setOperationName(new QName(method.getName()));
            
            return call.invoke(args);
        }
    }

    /**
     * The checked ClassNotFoundException is rethrown as an Error, so the inline lookups above need
     * no throws clause.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Class objects are filled in on first use and reused afterwards. If two threads race, both
     * just repeat the same lookup.
     */
    static Class authenticationHandlerClass;
    static Class memberListHandlerClass;
    static Class discussionHandlerClass;
    static Class registrationHandlerClass;
    static Class discussionClass;
    static Class beanSerializerFactoryClass;
    static Class beanDeserializerFactoryClass;
    static Class memberClass;
    static Class memberListClass;
    static Class messageClass;
    static Class projectClass;
    static Class accountClass;
}
