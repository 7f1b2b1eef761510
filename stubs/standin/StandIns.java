// Starts the stand-in servers on this machine and points the app's "cipher.server" setting at
// them: config and chat over HTTP on one port, the call server on another.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class StandIns {

    public final HttpServer http;
    public final CallServer call;
    public final ConfigServer config;
    public final ChatServer chat;

    public StandIns() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        call = new CallServer();
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        config = new ConfigServer(http, base, call.address());
        chat = new ChatServer(http);
        http.start();
        System.setProperty("cipher.server", base);
    }

    public void stop() throws IOException {
        http.stop(0);
        call.socket.close();
    }
}
