// Stand-in for the ad kit's banner listener (not served here): the AdMob stand-in never fills, so it
// only logs.
package com.app.video.chat.common.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdListener extends AdListener {

    public final Activity activity;

    public BannerAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("BannerAdListener", loadAdError.message);
    }
}
