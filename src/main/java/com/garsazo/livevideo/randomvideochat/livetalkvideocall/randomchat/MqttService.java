/*
 * The chat broker connection works in two stages. AppState constructs this object. connect() then
 * builds or reuses the shared static client for the broker derived from the stored address, and
 * connects it with automatic reconnect. After every connect or reconnect, connectComplete
 * subscribes to the device's own uuid. Each incoming message's "c" field picks one of three
 * actions: two forward the raw JSON in app-only broadcasts, while "ch" first stores the peer's
 * message and the list preview in the database, then broadcasts a refresh. Any other command is
 * dropped.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.app.video.chat.core.data.ChatDatabaseHelper;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.UrlDecoder;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.base.AppState;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The app's one connection to the chat broker, on the host of the stored chat address (port from
 * the "mqtt.port" setting), subscribed to the device's own uuid. It turns the "new", "ack" and
 * "ch" messages into the broadcasts and rows that the chat screens read.
 */
public class MqttService implements MqttCallbackExtended {

    /**
     * Static and shared, so publish() works without an instance but needs connect() to have run
     * first.
     */
    public static MqttAsyncClient client;
    public final Context context;

    public MqttService(Context context) {
        this.context = context;
    }

    public static void publish(String topic, String json, int qos, boolean retained) throws MqttException {
        // The JSON is sent as UTF-8 bytes, with the given QoS and retained flag.
        client.publish(topic, json.getBytes(StandardCharsets.UTF_8), qos, retained);
    }

    public void connect(boolean cleanSession) throws MqttException {
        String base = UrlDecoder.decode(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString(CipherClient.livetalk(), CipherClient.ip()));
        String broker = "tcp://" + Uri.parse(base).getHost() + ":" + System.getProperty("mqtt.port", "1883");
        // The client is kept while the broker URI is unchanged; when the address changes, the old
        // client is force-closed and replaced.
        if (client == null || !client.getServerURI().equals(broker)) {
            if (client != null) client.close(true);
            // The device uuid is the client id. Memory persistence keeps in-flight QoS state only
            // while the process lives.
            client = new MqttAsyncClient(broker, AppState.uuid, new MemoryPersistence());
            client.setCallback(this);
        }
        MqttConnectOptions options = new MqttConnectOptions();
        // Per MQTT, a non-clean session keeps this client id's subscriptions and queued QoS 1
        // messages on the broker between connections.
        options.setCleanSession(cleanSession);
        options.setAutomaticReconnect(true);
        // Asynchronous; success arrives later in connectComplete.
        client.connect(options);
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        try {
            // Subscribing again on each reconnect keeps the topic active even after a clean
            // session. QoS 1 means at least once, so a message can arrive twice.
            client.subscribe(AppState.uuid, 1);
        } catch (MqttException e) {
            Log.e("MqttService", "subscribe failed", e);
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        String json = new String(message.getPayload(), StandardCharsets.UTF_8);
        JSONObject data = new JSONObject(json);
        // A payload without "c" makes getString throw; the exception leaves messageArrived for the
        // client to handle.
        String command = data.getString("c");
        // Limiting the broadcast to this package means only this app's receivers get it.
        Intent intent = new Intent().setPackage(context.getPackageName());
        if (command.equals("new")) {
            intent.setAction("CONNECTION_ESTABLISH").putExtra("data", json);
        } else if (command.equals("ack")) {
            intent.setAction("CONNECTION_ACKNOWLEDGE").putExtra("data", json);
        } else if (command.equals("ch")) {
            // uuid names the sending peer, and ms is the message text.
            String uuid = data.getString("uuid");
            String text = data.getString("ms");
            // The stored time is the moment of receipt in milliseconds, as a string.
            String time = System.currentTimeMillis() + "";
            ChatDatabaseHelper helper = new ChatDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues row = new ContentValues();
            // Type 2 marks the peer's message; ChatMessage treats any type but "1" that way.
            row.put("type", 2);
            row.put("message", text);
            row.put("time", time);
            row.put("isread", 0);
            // Quoted the same way as in MessageLoader, so the message lands in the table that
            // screen reads.
            db.insert(ChattingActivity.quoteIdentifier("user" + uuid), null, row);
            ContentValues preview = new ContentValues();
            preview.put("message", text);
            preview.put("time", time);
            // Updates the list preview. If no users row has this fuuid, zero rows change and none
            // is added.
            db.update("users", preview, "fuuid = ?", new String[]{uuid});
            db.close();
            helper.close();
            intent.setAction("CONNECTION_CHAT_REFRESH").putExtra("uuid", uuid).putExtra("ms", text);
        } else {
            // Any other command ends here with no broadcast.
            return;
        }
        context.sendBroadcast(intent);
    }

    @Override
    public void connectionLost(Throwable cause) {
        // Only logged: the automatic reconnect set in connect() reconnects, and connectComplete
        // then subscribes again.
        Log.d("MqttService", "connection lost: " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
