// Stand-in for the call server (not served here), one JSON message a line: pairs two joined
// callers (each gets "rfc" with the other's name), answers each offer with "answer" (a call id
// and an answer description), passes candidates on and turns a hangup into "rjc" for the other.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class CallServer {

    public final ServerSocket socket;
    private Caller waiting;

    public CallServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Caller caller = new Caller(socket.accept());
                    new Thread(caller::run, "call-server-caller").start();
                }
            } catch (IOException closed) {
                // stopped
            }
        }, "call-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    private class Caller {
        final Socket connection;
        final PrintWriter out;
        String name;
        Caller peer;

        Caller(Socket connection) throws IOException {
            this.connection = connection;
            out = new PrintWriter(connection.getOutputStream(), true, StandardCharsets.UTF_8);
        }

        void send(JSONObject message) {
            synchronized (out) {
                out.println(message);
            }
        }

        void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) handle(new JSONObject(line));
            } catch (Exception closed) {
                // caller left
            }
        }

        void handle(JSONObject message) throws JSONException {
            switch (message.optString("typ")) {
                case "join":
                    name = message.optString("onam");
                    pair(this);
                    break;
                case "offer":
                    String offer = new JSONObject(message.getString("ofr")).getString("sdp");
                    String answer = offer.replaceFirst("o=- \\S+", "o=- " + System.nanoTime());
                    send(new JSONObject().put("typ", "answer").put("callid", UUID.randomUUID().toString())
                            .put("ofr", new JSONObject().put("typ", "answer").put("sdp", answer).toString()));
                    break;
                case "cdate":
                    if (peer != null) peer.send(message);
                    break;
                case "rjc":
                    if (peer != null) {
                        peer.send(message);
                        peer.peer = null;
                        peer = null;
                    }
                    break;
            }
        }
    }

    private synchronized void pair(Caller caller) throws JSONException {
        if (waiting == null || waiting == caller) {
            waiting = caller;
            return;
        }
        caller.peer = waiting;
        waiting.peer = caller;
        waiting = null;
        caller.send(new JSONObject().put("typ", "rfc").put("onam", caller.peer.name));
        caller.peer.send(new JSONObject().put("typ", "rfc").put("onam", caller.name));
    }
}
