/*
 * Keeps one process-wide signaling link. connect() stores the user's name and marital status and
 * queues the socket opening on a single-thread executor. Every later send is queued on that same
 * thread, so messages go out in call order and only after the socket opened before them. Each
 * opened socket gets its own reader thread, which parses each incoming line as JSON and passes it
 * to the current listener on that thread. join() must follow connect(), because it sends the name
 * and marital status that connect() stored.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

import android.util.Log;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one connection to the call server, one JSON message a line each way. It joins with the
 * user's name and marital status, sends the offer, candidates and hangup, and hands each message
 * that arrives to the listener.
 */
public class SignalingManager {

    private static SignalingManager instance;
    public SignalingListener listener;
    /**
     * Single worker thread: socket setup and writes run one at a time in submission order, off the
     * caller's thread.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private Socket socket;
    private PrintWriter writer;
    private String name, marital;

    public static synchronized SignalingManager getInstance() {
        if (instance == null) instance = new SignalingManager();
        return instance;
    }

    // Opens the connection to "host:port"; the call itself is joined later by join().
    public void connect(String address, String name, String marital) {
        this.name = name;
        this.marital = marital;
        sender.execute(() -> {
            try {
                // Closing the previous socket makes that socket's blocked readLine throw, which
                // ends its reader thread.
                if (socket != null) socket.close();
                // Splits at the last colon, so "server:9000" gives host "server" and port 9000.
                // With no colon, substring throws and the catch only logs it.
                int colon = address.lastIndexOf(':');
                Socket connection = new Socket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
                socket = connection;
                // Autoflush is on, so each println goes out at once as one line.
                writer = new PrintWriter(connection.getOutputStream(), true, StandardCharsets.UTF_8);
                // The reader gets this exact socket, so an older reader thread keeps reading only
                // its own, closed connection.
                new Thread(() -> read(connection), "signaling").start();
            } catch (Exception e) {
                Log.e("SignalingManager", "connect failed", e);
            }
        });
    }

    private void read(Socket connection) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Runs on the reader thread. Messages that arrive while no listener is set are
                // dropped, and a line that is not valid JSON throws and ends reading.
                if (listener != null) listener.onSignalingMessage(new JSONObject(line));
            }
        } catch (Exception e) {
            Log.d("SignalingManager", "connection closed: " + e);
        }
    }

    private void send(JSONObject message) {
        sender.execute(() -> {
            // A message queued before any connection has opened finds writer null and is dropped.
            if (writer != null) writer.println(message);
        });
    }

    public void join() {
        try {
            // Sends the name and marital status from the latest connect() call.
            send(new JSONObject().put(CipherClient.typ(), "join").put(CipherClient.onam(), name).put("marital", marital));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Sends a local offer or answer as {typ, ofr: "{typ, sdp}"}.
    public void sendDescription(SessionDescription description) {
        try {
            // canonicalForm gives the lowercase type, such as "offer" or "answer"; it is used both
            // as the message type and inside the description.
            String type = description.type.canonicalForm();
            JSONObject sdp = new JSONObject().put(CipherClient.typ(), type).put(CipherClient.sdp(), description.description);
            // The inner type-and-SDP object goes out as a JSON string, not as a nested object.
            send(new JSONObject().put(CipherClient.typ(), type).put(CipherClient.ofr(), sdp.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendIceCandidate(JSONObject candidate, int peerId) {
        try {
            // The candidate JSON is also sent as a string, under the same key that serves as the
            // message type, together with the numeric peer id.
            send(new JSONObject().put(CipherClient.typ(), CipherClient.cdate()).put(CipherClient.cdate(), candidate.toString()).put("peer", peerId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendHangup(int peerId) {
        try {
            send(new JSONObject().put(CipherClient.typ(), CipherClient.rjc()).put("peer", peerId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
