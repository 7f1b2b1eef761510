/*
 * Application subclass that fills static fields on startup, before any screen runs, so other code
 * can read them without a Context.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.MqttService;

import java.util.UUID;

/**
 * App-wide state: the device's own uuid (made once and kept), the chat profile and the one MQTT
 * connection.
 */
public class AppState extends Application {

    public static Context context;
    public static String uuid, name, gender, country;
    public static MqttService mqttConnector;

    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps the Application itself, which lives as long as the process.
        context = this;
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Reuses the stored id; only the first launch, with nothing stored yet, makes and saves a
        // random one. MqttService uses it as client id and topic, and PresenceRequest as the
        // "uuid" header.
        uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        // Constructing MqttService does not connect; MqttService.connect opens the broker
        // connection.
        mqttConnector = new MqttService(this);
    }
}
