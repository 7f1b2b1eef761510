package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.SplashActivity;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.StandIns;

/**
 * Starts the app in its host: the stand-in servers and the MQTT broker come up, the launcher
 * activity starts as Android would start it and runs past the splash, and each screen it reaches
 * is printed. Not part of the tests; README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIns standIns = new StandIns();
        Process broker = AppRun.startBroker();
        try {
            Intent launcher = AppRun.app().getPackageManager().getLaunchIntentForPackage(AppRun.app().getPackageName());
            // Built from the launcher intent, as a tap on the app icon would start it.
            Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            System.out.println("screen: " + AppRun.screen(screen));
            // The "invalid" preference is present only once the settings were stored.
            AppRun.waitUntil("the settings", () -> AppRun.prefs().contains(CipherClient.invalid()));
            // Advances the clock 6 s, so the splash's delayed steps run.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            Intent next;
            // Follows the chain of screens until one starts no other.
            while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // The always-true condition idles the main looper once, so the new screen's posted
                // work runs.
                AppRun.waitUntil("the screen", () -> true);
                System.out.println("screen: " + AppRun.screen(screen));
            }
        } finally {
            // Broker and servers stop even when a step throws.
            broker.destroy();
            standIns.stop();
        }
    }
}
