package com.garsazo.livevideo.randomvideochat.livetalkvideocall.application;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.ActionCallback;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.AppOpenManager;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.R;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.base.AppState;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.dialog.DialogListener;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.dialog.builder.DialogBuilder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import e.g.b.a.a.b0.c_2;
import e.g.b.a.a.c0.a.w2;
import e.g.b.a.a.c0.a.x;
import e.g.b.a.a.c0.a.x2;
import e.g.b.a.a.c0.a.y2;
import e.g.b.a.a.c0.a.z2;
import e.g.b.a.a.d0.b_2;
import e.g.b.a.a.g_2;
import e.g.b.a.a.m;
import e.g.b.a.a.n;
import e.g.b.a.h.a.be0;
import e.g.b.a.h.a.fu;
import e.g.b.a.h.a.os;
import e.g.b.a.h.a.pd0;
import e.g.b.a.h.a.u30;

import java.util.ArrayList;
import java.util.Set;

import net.idik.lib.cipher.so.CipherClient;

public class MainApplication extends AppState {

    public static MainApplication instance;
    public static e.g.b.a.a.d0.a preloadedAd;
    public static InterstitialAd fanInterstitialAd;
    public static AppOpenManager appOpenManager;
    public static b_2 adLoadCallback;
    public static int interstitialCounter = 0;

    // Load ads (AM/FAN)
    public static void preloadAds(Activity activity) {
        // This callback is shared with every AM load in the class; a successful load replaces
        // preloadedAd and a failed load clears it.
        adLoadCallback = new b_2() {
            @Override
            public void b(Object object) {
                preloadedAd = (e.g.b.a.a.d0.a) object;
            }

            @Override
            public void a(n loadAdError) {
                preloadedAd = null;
            }
        };

        // Load the FAN interstitial, falling back to AM on error
        fanInterstitialAd = new InterstitialAd(activity, activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).getString("FAN_INTERSTITIAL", activity.getResources().getString(R.string.fan_fullscreen_ad)));
        fanInterstitialAd.loadAd();
        fanInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                g_2.a builder = new g_2.a();
                // AM is loaded only when the FAN load fails, so normally no AM ad is held while
                // FAN works.
                e.g.b.a.a.d0.a.b(activity, activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).getString("AM_INTERSTITIAL", activity.getResources().getString(R.string.amintid)), new g_2(builder), adLoadCallback);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    public static boolean showInterstitialAd(ActionCallback actionCallback, Activity activity) {
        // Show interstitial ad on every Nth call
        interstitialCounter++;
        // The threshold comes from shared preferences under the key CipherClient.counter(),
        // defaulting to 1, so with no stored value every call reaches the ad branches. The FAN ad
        // is shown only when the threshold is met and it has finished loading; otherwise the AM ad
        // is the fallback.
        if (interstitialCounter < activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).getInt(CipherClient.counter(), 1) || (fanInterstitialAd == null || !fanInterstitialAd.isAdLoaded())) {
            // Below the threshold no ad is shown: the caller's action runs at once and the counter
            // keeps counting toward the next show.
            if (interstitialCounter < activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).getInt(CipherClient.counter(), 1)) {
                actionCallback.onFinish();
                return false;
            } else {
                // With neither FAN loaded nor an AM ad preloaded, the action runs now and the
                // counter is not reset, so the next call tries again.
                if (preloadedAd == null) {
                    actionCallback.onFinish();
                    return false;
                } else {
                    preloadedAd.e(activity);
                }

            }

            // Only a dismissal runs actionCallback.onFinish(); an error while showing just clears
            // preloadedAd, so the caller's action never runs in that case.
            preloadedAd.c(new m() {
                @Override
                public void c() {
                    // Clearing preloadedAd keeps the same ad object from being shown twice.
                    preloadedAd = null;
                }

                @Override
                public void b(e.g.b.a.a.b_2 error) {
                    // error showing ad.
                    preloadedAd = null;
                }

                @Override
                public void a() {
                    // ad dismissed.
                    preloadedAd = null;

                    actionCallback.onFinish();
                    // Preload the next ad
                    g_2.a builder = new g_2.a();
                    // A fresh AM load starts only after dismissal; the result arrives through
                    // adLoadCallback and refills preloadedAd.
                    e.g.b.a.a.d0.a.b(activity, activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).getString("AM_INTERSTITIAL", activity.getResources().getString(R.string.amintid)), new g_2(builder), adLoadCallback);
                }
            });

        } else {

            fanInterstitialAd.show();
            fanInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The FAN ad is reloaded right after dismissal so that a later call can show
                    // it again.
                    fanInterstitialAd.loadAd();
                    actionCallback.onFinish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    g_2.a builder = new g_2.a();
                    // If FAN fails, an AM ad is loaded as a fallback for a later call, but this
                    // call's action is not finished from here.
                    e.g.b.a.a.d0.a.b(activity, activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).getString("AM_INTERSTITIAL", activity.getResources().getString(R.string.amintid)), new g_2(builder), adLoadCallback);

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });


        }
        // Reached only when an ad was shown, so the count restarts for the next interval.
        interstitialCounter = 0;
        return true;


    }

    // Method for showing a dialog
    public void showDialog(Activity activity, String title, String message) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.title = title;
        builder.message = message;
        builder.cancelableTouchOutside = true;
        builder.positiveButtonListener = new DialogListener() {
            @Override
            public void onAction() {

            }
        };
        builder.show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        c_2 initializationListener =
                new c_2() {
                    @Override
                    public void a(e.g.b.a.a.b0.b_2 initializationStatus) {

                    }
                };

        // Mobile Ads initialization, started only on the first call
        z2 settingManager = z2.c();
        boolean startInitialization = false;
        // Under the settings lock, a run already in progress only gains another listener, a
        // finished one notifies listeners, and only the first caller marks it running and starts
        // the work below.
        synchronized (settingManager.b) {
            if (settingManager.d) {
                settingManager.c.add(initializationListener);
            } else if (settingManager.e_3) {
                settingManager.b();
            } else {
                settingManager.d = true;
                settingManager.c.add(initializationListener);
                startInitialization = true;
            }
        }
        if (startInitialization) {
            synchronized (settingManager.f) {
                try {
                    settingManager.a(this);
                    settingManager.g.c4(new y2(settingManager));
                    settingManager.g.r1(new u30());
                } catch (RemoteException e) {
                    // A failure here is logged and the remaining setup steps still run.
                    be0.h("MobileAdsSettingManager initialization failed", e);
                }
                os.a(this);
                // Both the feature flag and the os.J9 setting must be true to move initialization
                // off the calling thread; in every other case it runs on the main thread during
                // onCreate.
                if ((Boolean) fu.a.e() && (Boolean) x.a.d.a(os.J9)) {
                    be0.b("Initializing on bg thread");
                    pd0.a.execute(new w2(settingManager, this));
                } else if ((Boolean) fu.b.e() && (Boolean) x.a.d.a(os.J9)) {
                    pd0.b.execute(new x2(settingManager, this));
                } else {
                    be0.b("Initializing on calling thread");
                    settingManager.e(this);
                }
            }
        }
        // instance is assigned last, so code that reads MainApplication.instance during this setup
        // still sees null.
        appOpenManager = new AppOpenManager(this);
        instance = this;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network and counts as not connected.
        return ni != null && ni.isConnected();
    }

    public static boolean isTextAllowed(String text) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        // With no stored word set, every text is allowed.
        Set<String> uiaccount = prefs.getStringSet(CipherClient.invalid(), null);
        boolean result = true;
        if (uiaccount != null) {
            ArrayList<String> invalidWords = new ArrayList<>(uiaccount);
            int i = -1;
            for (String word : invalidWords) {
                i++;
                // Once one stored word is found as a substring, ignoring case, result stays false
                // for the rest of the loop. For example, with the set {"abc"}, "xABCx" is
                // rejected.
                if (result && !text.toLowerCase().contains(invalidWords.get(i).toLowerCase()))
                    result = true;
                else result = false;
            }
        }
        return result;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        d.s.a.e(this);
    }
}
