package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads the app-open ad with the stored unit id and holds it until SplashActivity shows it.
 */
public class AppOpenManager {

    public final Application application;
    public AppOpenAd appOpenAd;
    public boolean isShowingAd = false;

    public AppOpenManager(Application application) {
        this.application = application;
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public void fetchAd() {
        // "xxx" stands for no stored unit id, and no load starts until a real one is saved.
        String unitId = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE).getString("AM_APPOPEN", "xxx");
        // A held ad blocks new loads, which is why refresh() clears it before fetching.
        if (isAdAvailable() || unitId.equals("xxx")) return;
        AppOpenAd.load(application, unitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves nothing held, so the next fetchAd() tries again.
                appOpenAd = null;
            }
        });
    }

    // Drops the held ad and loads one with the unit id just stored.
    public void refresh() {
        appOpenAd = null;
        fetchAd();
    }
}
