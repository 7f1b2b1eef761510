/*
 * Gives the Robolectric tests a way to drive the app. The helpers pump the main looper while they
 * wait, so callbacks posted from network or broker threads get to run, and they read the same
 * preferences file the app writes. A second device is a separate JVM whose printed lines are
 * collected and matched by prefix. The broker's port travels through the mqtt.port system
 * property, so startBroker must run before startPeer for the peer to reach the same broker.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.MqttService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android would under Robolectric: waits on the main looper, follows started
 * activities and reads what a screen shows. Also starts and stops the MQTT broker.
 */
public class AppRun {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        // Uses the same file name and mode as AppUtils, so a test can seed or read the app's
        // settings directly.
        return app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);
    }

    // Idles the main looper until the condition holds, for at most 60 s.
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            // Runs every task queued on the main looper. Tasks posted from other threads only run
            // here, and the sleep below gives those threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    // Starts, as Android would, the activity that the given one started last, and returns it.
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // This removes the returned intent from the record, so a later call does not see it again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume, with the recorded
        // intent and its extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE, whether INVISIBLE or GONE, drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Buttons and edit fields are TextViews too, so their labels count; empty text is skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    public static String screen(Activity activity) {
        return activity.getClass().getSimpleName() + " " + texts(activity.getWindow().getDecorView());
    }

    // Another device: the app in a JVM of its own, running one job of PeerDevice with the given
    // settings and this one's server settings.
    public static Peer startPeer(String job, String... settings) throws Exception {
        // The peer runs with this JVM's own java binary and class path, so it executes the same
        // compiled app and tests, and it shares the temporary directory.
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Drobolectric.usePreinstrumentedJars=false", "-Djava.io.tmpdir=" + System.getProperty("java.io.tmpdir")));
        // Each value is copied only when it is set in this JVM, so a peer started before
        // startBroker gets no broker port.
        for (String key : new String[]{"cipher.server", "mqtt.port"}) {
            if (System.getProperty(key) != null) command.add("-D" + key + "=" + System.getProperty(key));
        }
        // Each setting becomes a property, so "peer.call=<address>" turns into
        // -Dpeer.call=<address>.
        for (String setting : settings) command.add("-D" + setting);
        command.add(PeerDevice.class.getName());
        command.add(job);
        // Errors are merged into the output, so they land in the collected lines that finish()
        // prints on failure.
        return new Peer(new ProcessBuilder(command).redirectErrorStream(true).start());
    }

    public static class Peer {
        public final Process process;
        /**
         * Synchronized because the reader thread appends while the test thread searches.
         */
        final List<String> lines = Collections.synchronizedList(new ArrayList<>());

        Peer(Process process) {
            this.process = process;
            Thread reader = new Thread(() -> {
                try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    for (String line; (line = output.readLine()) != null; ) lines.add(line);
                } catch (IOException ended) {
                    // the peer is gone
                }
            });
            reader.setDaemon(true);
            reader.start();
        }

        // Waits, idling this device's main looper, for the peer to print a line with this start.
        public String await(String start) {
            waitUntil("the peer's " + start + " in " + lines, () -> find(start) != null);
            // Returns the first line with that start, so a repeated prefix always yields its
            // earliest line.
            return find(start);
        }

        private String find(String start) {
            synchronized (lines) {
                return lines.stream().filter(line -> line.startsWith(start)).findFirst().orElse(null);
            }
        }

        public void finish() throws InterruptedException {
            // A peer counts as passed only if it exits within 60 s with status 0.
            assertTrue("peer still running", process.waitFor(60, TimeUnit.SECONDS));
            assertEquals("peer failed: " + lines, 0, process.exitValue());
        }
    }

    // Drops the MQTT client that an earlier test's app left behind.
    public static void resetMqtt() throws Exception {
        if (MqttService.client != null) {
            // Forced with 100 ms timeouts, so a slow disconnect does not hold up the next test.
            if (MqttService.client.isConnected()) MqttService.client.disconnectForcibly(100, 100);
            MqttService.client.close(true);
            MqttService.client = null;
        }
    }

    // Debian's mosquitto on a free loopback port, which MqttService reads from "mqtt.port".
    public static Process startBroker() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File config = File.createTempFile("mosquitto", ".conf");
        Files.writeString(config.toPath(), "listener " + port + " 127.0.0.1\nallow_anonymous true\npersistence false\n");
        Process broker = new ProcessBuilder("mosquitto", "-c", config.getPath()).redirectErrorStream(true)
                .redirectOutput(new File(config.getPath() + ".log")).start();
        // Set before the readiness probe, so the app and any peer started afterwards read this
        // port.
        System.setProperty("mqtt.port", String.valueOf(port));
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // A successful connect means the broker is listening; a refused connect is retried
            // every 50 ms for up to 10 s.
            try (java.net.Socket probe = new java.net.Socket("127.0.0.1", port)) {
                return broker;
            } catch (java.io.IOException notYet) {
                Thread.sleep(50);
            }
        }
        broker.destroy();
        throw new IllegalStateException("mosquitto did not start");
    }
}
