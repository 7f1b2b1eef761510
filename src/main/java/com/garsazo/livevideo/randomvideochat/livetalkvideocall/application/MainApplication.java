/*
 * Loads and shows full-screen interstitial ads for the app, preferring an Audience Network (FAN)
 * ad and falling back to an AdMob (AM) ad, and also holds app-wide startup and helper methods.
 * preloadAds starts the FAN load and prepares the shared AM load callback. showInterstitialAd
 * later reads those static ads and only shows one after a call-count threshold stored in shared
 * preferences is reached. Each path ends by running the caller's ActionCallback, either at once or
 * after the ad closes. onCreate initializes both ad SDKs, emoji support and the AppOpenManager
 * before publishing the instance.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.application;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.multidex.MultiDex;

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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import java.util.ArrayList;
import java.util.Set;

import net.idik.lib.cipher.so.CipherClient;

public class MainApplication extends AppState {

    /**
     * Assigned only as the last step of onCreate, so it stays null until the application has
     * finished creating.
     */
    public static MainApplication instance;
    /**
     * Non-null only while a loaded AM interstitial is waiting to be shown; the load and show
     * callbacks set it back to null once it fails, shows or is dismissed.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd preloadedAd;
    public static InterstitialAd fanInterstitialAd;
    public static AppOpenManager appOpenManager;
    /**
     * Shared by every AM load in this class, so each load result lands in preloadedAd; a new
     * preloadAds call replaces it.
     */
    public static InterstitialAdLoadCallback adLoadCallback;
    /**
     * Counts showInterstitialAd calls since an ad was last shown, and is reset to 0 only on the
     * paths that show an ad.
     */
    public static int interstitialCounter = 0;

    // Load ads (AM/FAN)
    public static void preloadAds(Activity activity) {
        // A failed load clears preloadedAd, so a stale ad is never kept after a newer load fails.
        adLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                preloadedAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                preloadedAd = null;
            }
        };

        // Load the FAN interstitial, falling back to AM on error. The static ad and its listener
        // hold the application context, not the activity, which may be destroyed before the next
        // preload.
        Context appContext = activity.getApplicationContext();
        // The placement id comes from the preferences key "FAN_INTERSTITIAL", with the string
        // resource as the default when the key is absent.
        fanInterstitialAd = new InterstitialAd(appContext, activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).getString("FAN_INTERSTITIAL", activity.getResources().getString(R.string.fan_fullscreen_ad)));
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

            // On a FAN load error, an AM interstitial is requested instead; its result reaches
            // preloadedAd through adLoadCallback.
            @Override
            public void onError(Ad ad, AdError adError) {
                AdRequest.Builder builder = new AdRequest.Builder();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(appContext, appContext.getSharedPreferences(appContext.getPackageName(), Activity.MODE_PRIVATE).getString("AM_INTERSTITIAL", appContext.getResources().getString(R.string.amintid)), builder.build(), adLoadCallback);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Returns true when an ad was shown, and false when the callback ran at once. For example,
     * with a stored threshold of 3, calls 1 and 2 return false. Call 3 shows the FAN ad if it is
     * loaded, otherwise preloadedAd. With neither ready, the counter stays at 3, so call 4 tries
     * again.
     */
    public static boolean showInterstitialAd(ActionCallback actionCallback, Activity activity) {
        // Show interstitial ad on every Nth call
        interstitialCounter++;
        // The FAN branch below is taken only when the threshold is reached and a FAN ad is loaded;
        // every other case is sorted out inside this block.
        if (interstitialCounter < activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).getInt(CipherClient.counter(), 1) || (fanInterstitialAd == null || !fanInterstitialAd.isAdLoaded())) {
            if (interstitialCounter < activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).getInt(CipherClient.counter(), 1)) {
                actionCallback.onComplete();
                return false;
            } else {
                // Threshold reached but FAN not ready, so the AM ad is used if one was preloaded;
                // without either, no ad is shown.
                if (preloadedAd == null) {
                    actionCallback.onComplete();
                    return false;
                } else {
                    preloadedAd.show(activity);
                }

            }

            // Only a dismissal runs actionCallback.onComplete(); an error while showing just clears
            // preloadedAd, so the caller's action never runs in that case.
            preloadedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    preloadedAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                    // error showing ad.
                    preloadedAd = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // ad dismissed.
                    preloadedAd = null;

                    actionCallback.onComplete();
                    // Preload the next ad
                    AdRequest.Builder builder = new AdRequest.Builder();
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).getString("AM_INTERSTITIAL", activity.getResources().getString(R.string.amintid)), builder.build(), adLoadCallback);
                }
            });

        } else {

            // The listener attached here replaces the one from preloadAds, so closing this ad
            // reloads FAN and runs the caller's action.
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
                    // Starts loading the next FAN ad before running the caller's action, so a
                    // later threshold hit can find one ready.
                    fanInterstitialAd.loadAd();
                    actionCallback.onComplete();
                }

                // An error here only requests an AM ad for a later call; it does not run
                // actionCallback.
                @Override
                public void onError(Ad ad, AdError adError) {

                    AdRequest.Builder builder = new AdRequest.Builder();
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).getString("AM_INTERSTITIAL", activity.getResources().getString(R.string.amintid)), builder.build(), adLoadCallback);

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });


        }
        // Reached only after an ad was shown, which starts the count toward the next threshold
        // again.
        interstitialCounter = 0;
        return true;


    }

    // Method for showing a dialog
    public void showDialog(Activity activity, String title, String message) {
        // Shows a dialog that can be cancelled by touching outside; its positive button has an
        // empty handler.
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
        // Both ad SDKs are initialized before AppOpenManager is created, so it can use them from
        // the start.
        AudienceNetworkAds.initialize(this);
        OnInitializationCompleteListener initializationListener =
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {

                    }
                };

        // Mobile Ads initialization, started only on the first call
        MobileAds.initialize(this, initializationListener);
        EmojiManager.install(new GoogleEmojiProvider());
        appOpenManager = new AppOpenManager(this);
        // Published last, so code reading MainApplication.instance sees a fully initialized
        // application.
        instance = this;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, so the method returns false
        // rather than failing.
        return ni != null && ni.isConnected();
    }

    /**
     * Returns false when the text contains any stored word as a case-insensitive substring. It
     * returns true when no word set is stored or the set is empty.
     */
    public static boolean isTextAllowed(String text) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        Set<String> storedWords = prefs.getStringSet(CipherClient.invalid(), null);
        boolean result = true;
        if (storedWords != null) {
            ArrayList<String> invalidWords = new ArrayList<>(storedWords);
            int i = -1;
            for (String word : invalidWords) {
                i++;
                // Once result becomes false it stays false for the remaining words. For example,
                // with the stored words {"abc"}, the text "xABCx" lowercases to "xabcx", which
                // contains "abc", so it gives false.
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
        // Installs the secondary dex files right after the base context is attached, before
        // onCreate runs code that may live in them.
        MultiDex.install(this);
    }
}
