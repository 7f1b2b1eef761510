/*
 * Robolectric tests for the launch path. SplashActivity starts from the launcher intent and stores
 * the settings served through standIns.config in preferences; after six seconds it opens
 * SelectiobnActivity and finishes. Tests change those settings, or the app-open ad held by
 * MainApplication.appOpenManager, and check where the screen ends up. Changes to the shared
 * standIns.config are undone in finally blocks so that later tests see the defaults.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

import static com.garsazo.livevideo.randomvideochat.livetalkvideocall.AppRun.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.application.MainApplication;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.base.AppState;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.SelectiobnActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.SplashActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends WithStandIns {

    private SplashActivity launch() {
        // The launcher intent for the package starts the splash screen as a tap on the app icon
        // would.
        Intent launcher = AppRun.app().getPackageManager().getLaunchIntentForPackage(AppRun.app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The two keys are awaited together, so launch() returns only once both settings have been
        // stored.
        AppRun.waitUntil("the settings", () -> prefs().contains(CipherClient.invalid()) && prefs().contains(CipherClient.diversion()));
        return splash;
    }

    @Test
    public void launcherStoresTheSettingsAndOpensTheSelectionScreenAfterSixSeconds() {
        // The uuid is read before launch so that the test can check that exactly this value was
        // saved.
        String uuid = AppState.uuid;
        SplashActivity splash = launch();

        assertEquals(uuid, prefs().getString("uuid", null));
        assertEquals(CipherClient.server(), prefs().getString(CipherClient.livetalk(), null));
        assertEquals(standIns.call.address(), prefs().getString(CipherClient.vcptcc(), null));
        assertEquals(1, prefs().getInt(CipherClient.version_cd(), -1));
        assertFalse(prefs().getBoolean(CipherClient.up_priority(), true));
        assertFalse(prefs().getBoolean(CipherClient.servicefg(), true));
        assertEquals("am-interstitial", prefs().getString("AM_INTERSTITIAL", null));
        assertEquals("am-appopen", prefs().getString("AM_APPOPEN", null));
        assertEquals("fan-banner", prefs().getString("FAN_BANNER", null));
        assertFalse(prefs().getBoolean(CipherClient.diversion(), true));
        assertEquals(Set.of("badword", "spamlink"), prefs().getStringSet(CipherClient.invalid(), null));

        // Five seconds in, nothing has started. The sixth second brings the selection screen and
        // finishes the splash screen.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        AppRun.next(splash, SelectiobnActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anAppOpenAdThatFailsToShowStillOpensTheSelectionScreen() {
        SplashActivity splash = launch();
        // The replacement ad records the callback it is given and reports a failure as soon as
        // show is called. The splash screen must still move on when the six seconds pass.
        MainApplication.appOpenManager.appOpenAd = new AppOpenAd() {
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown"));
            }
        };
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        AppRun.next(splash, SelectiobnActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withDiversionOnTheContinueButtonOpensTheSelectionScreen() throws Exception {
        // A served diversion of 0 is stored as true, while the default 1 is stored as false, as
        // the first test shows.
        standIns.config.settings.put("diversion", 0);
        try {
            SplashActivity splash = launch();
            assertTrue(prefs().getBoolean(CipherClient.diversion(), false));
            ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
            // With diversion on, no timed move happens. The intro button appears instead, and
            // tapping it opens the selection screen.
            assertNull(shadowOf(splash).peekNextStartedActivity());
            assertEquals(View.VISIBLE, splash.introButton.getVisibility());
            splash.introButton.performClick();
            AppRun.next(splash, SelectiobnActivity.class);
        } finally {
            standIns.config.settings.put("diversion", 1);
        }
    }

    @Test
    public void anEntryWithAnEmptyValueIsSkipped() {
        // A null entry is placed at the head of the list. The call address is still stored
        // afterwards, so the bad entry is skipped and the rest of the list is still read.
        standIns.config.entries.add(0, null);
        try {
            launch();
            assertEquals(standIns.call.address(), prefs().getString(CipherClient.vcptcc(), null));
        } finally {
            standIns.config.entries.remove(0);
        }
    }
}
