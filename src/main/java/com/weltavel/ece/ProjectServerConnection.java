package com.weltavel.ece;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * Client side of the project server. The account manager is a dynamic proxy, so calling a method
 * on it sends a SOAP request to the project server's urn:AccountManager service.
 */
public class ProjectServerConnection {
    private String username;
    private String password;
    private int clientType;
    private IAccountManager accountManager;
    
    public IAccountManager getAccountManager() { return accountManager; }
    
    /**
     * Only builds the proxy; nothing goes over the network until login() or an account manager
     * method is called.
     */
    public ProjectServerConnection(String _username, String _password, int _clientType) {
        username = _username;
        password = _password;
        clientType = _clientType;
        accountManager = (IAccountManager) Proxy.newProxyInstance(IAccountManager.class.getClassLoader(), new Class[] {IAccountManager.class}, new SOAPInvocationHandler("urn:AccountManager"));
    }
    
    public void login() throws Exception {
        if (!accountManager.login(username, password, clientType)) {
            throw new Exception("The ProjectServer refused the login.");
        }
    }
    
    /**
     * Turns every method call on the proxy into a SOAP request named after that method, with the
     * arguments passed in order.
     */
    class SOAPInvocationHandler implements InvocationHandler {
        String endpoint;
        
        public SOAPInvocationHandler(String _endpoint) {
            endpoint = _endpoint;
        }
        
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Call call = (Call) new Service().createCall();
            call.registerTypeMapping(Account.class, new QName("http://www.weltavel.com/ECE", "Account"), BeanSerializerFactory.class, BeanDeserializerFactory.class);
            // The project server's host is the ece.projectServerHost setting, localhost when unset.
            call.setTargetEndpointAddress(new URL("http://" + System.getProperty("ece.projectServerHost", "localhost") + ":8481/axis/services/" + endpoint));
            call.setOperationName(new QName(method.getName()));
            return call.invoke(args);
        }
    }
}
