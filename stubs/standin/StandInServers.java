package standin;

import java.io.FileInputStream;
import java.net.ServerSocket;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.http.SimpleAxisServer;

/**
 * Starts the stand-ins for the two servers in this process, each an Axis SimpleAxisServer with
 * the services of its WSDD: the project server on localhost:8481, the chat server on
 * localhost:8482.
 */
public class StandInServers {
    private static boolean started;
    
    public static synchronized void start() throws Exception {
        if (started) return;
        serve(8481, "stubs/project-server.wsdd");
        serve(8482, "stubs/chat-server.wsdd");
        started = true;
    }
    
    /**
     * SimpleAxisServer keeps its engine in a static field, so each server is given its own engine
     * here, or both would answer with the services of the first.
     */
    static void serve(int _port, String _wsdd) throws Exception {
        final AxisServer engine = new AxisServer(new FileProvider(new FileInputStream(_wsdd)));
        SimpleAxisServer server = new SimpleAxisServer() {
            public synchronized AxisServer getAxisServer() { return engine; }
        };
        server.setServerSocket(new ServerSocket(_port));
        server.start(true);
    }
    
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in project server on localhost:8481, chat server on localhost:8482; Ctrl-C stops them.");
        Thread.currentThread().join();
    }
}
