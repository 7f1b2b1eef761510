/*
 * Shows a splash screen while two GET requests fetch remote configuration from the same decoded
 * address. Their results go into the app's private SharedPreferences, named after the package:
 * chat and RTC endpoint choices, update flags, ad unit ids, a diversion flag and a set of invalid
 * entries. A Runnable posted six seconds after each resume reads the diversion flag back from
 * those preferences, so the path it takes depends on whether the config response arrived first.
 * With the flag set, a button shows an interstitial before opening SelectiobnActivity; otherwise a
 * loaded app open ad is shown, or SelectiobnActivity opens at once.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.ActionCallback;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.R;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.UrlDecoder;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.application.MainApplication;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import common.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.idik.lib.cipher.so.CipherClient;

public class SplashActivity extends AppCompatActivity {

    public Button introButton;
    public ProgressBar progressBar;
    public Handler handler;
    /**
     * Built at the end of onCreate and posted from onResume; onPause cancels it, so the six-second
     * wait starts over each time the screen comes back.
     */
    public Runnable navigateRunnable;
    /**
     * Set as the first step of the Runnable; onResume checks it so the delayed navigation is
     * posted only until it has fired once.
     */
    public boolean navigated = false;

    /**
     * Stays null if decoding throws, because the exception is only printed and onCreate carries
     * on.
     */
    public String configUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window feature and flags are set before super.onCreate and setContentView, since
        // requestWindowFeature must run before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splah);

        introButton = findViewById(R.id.acintro_button);
        progressBar = findViewById(R.id.acintro_progress);

        try {
            configUrl = UrlDecoder.decode(CipherClient.adtype());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Remote configuration: chat and RTC endpoints, update flags and ad unit ids
        AppUtils.getRequestQueue(this).add(new JsonArrayRequest(Request.Method.GET, configUrl, null,
                response -> {
                    // Only elements whose value field is non-empty are decoded. An exception at
                    // any step ends the loop, so later elements are skipped while keys already
                    // written stay saved.
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonResponse = response.getJSONObject(i);

                            if (!jsonResponse.get("value").toString().equals("")) {
                                JSONObject jsonObject = new JSONObject(UrlDecoder.decode(jsonResponse.get("value").toString()));

                                // One entry is picked at random with nextInt(length()). An empty list
                                // makes nextInt throw, which ends the whole loop through the outer
                                // catch.
                                JSONArray chatalist = jsonObject.getJSONArray(CipherClient.info_chat());
                                // Each setting uses its own edit and apply, so every key is
                                // written on its own and a failure midway leaves the earlier keys
                                // stored.
                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                        .edit()
                                        .putString(CipherClient.livetalk(),
                                                UrlDecoder.decodeItem(chatalist.getString(new Random().nextInt(chatalist.length()))))
                                        .apply();

                                JSONArray rtcalist = jsonObject.getJSONArray(CipherClient.info_rtc());
                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                        .edit()
                                        .putString(CipherClient.vcptcc(),
                                                UrlDecoder.decodeItem(rtcalist.getString(new Random().nextInt(rtcalist.length()))))
                                        .apply();

                                // The update array is read by position. Index 0 is stored as an
                                // int, and indexes 1 and 2 each become a boolean that is true only
                                // when the value equals 1, so 0, 2 or any other number stores
                                // false.
                                JSONArray updateInfo = jsonObject.getJSONArray(CipherClient.up_info());
                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                        .edit().putInt(CipherClient.version_cd(), updateInfo.getInt(0)).apply();

                                if (updateInfo.getInt(1) == 1)
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                            .edit().putBoolean(CipherClient.up_priority(), true).apply();
                                else
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                            .edit().putBoolean(CipherClient.up_priority(), false).apply();


                                if (updateInfo.getInt(2) == 1)
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                            .edit().putBoolean(CipherClient.servicefg(), true).apply();
                                else
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                            .edit().putBoolean(CipherClient.servicefg(), false).apply();


                                // Ad unit ids are copied under fixed key names. A missing field
                                // throws and skips every remaining setting for this element,
                                // including the region lookup below.
                                JSONObject key_admob = jsonObject.getJSONObject(CipherClient.admob_Ids());
                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                        .edit()
                                        .putString("AM_INTERSTITIAL", key_admob.getString(CipherClient.interstitial()))
                                        .apply();

                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                        .edit()
                                        .putString("AM_BANNER", key_admob.getString(CipherClient.banner()))
                                        .apply();

                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                        .edit()
                                        .putString("AM_NATIVE", key_admob.getString(CipherClient.nativead()))
                                        .apply();

                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                        .edit()
                                        .putString("AM_APPOPEN", key_admob.getString(CipherClient.appopen()))
                                        .apply();


                                // Same pattern for the second ad network, which supplies
                                // interstitial, banner and native ids but no app open id.
                                JSONObject key_fan = jsonObject.getJSONObject(CipherClient.key_fan_platform());
                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                        .edit()
                                        .putString("FAN_INTERSTITIAL", key_fan.getString(CipherClient.interstitial()))
                                        .apply();

                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                        .edit()
                                        .putString("FAN_BANNER", key_fan.getString(CipherClient.banner()))
                                        .apply();

                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                        .edit()
                                        .putString("FAN_NATIVE", key_fan.getString(CipherClient.nativead()))
                                        .apply();

                                // A diversion value of 0 stores true and any other number stores
                                // false, so the stored flag is the inverse of the number. The
                                // Runnable shows the intro button only when the stored flag is
                                // true.
                                if (jsonObject.getInt(CipherClient.diversion()) == 0) {
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                            .edit()
                                            .putBoolean(CipherClient.diversion(), true)
                                            .apply();

                                    // Preload only when both interstitial ids are configured
                                    if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("AM_INTERSTITIAL",
                                            getResources().getString(R.string.amintid)).equals("xxx")
                                            && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("FAN_INTERSTITIAL",
                                            getResources().getString(R.string.fan_fullscreen_ad)).equals("xxx"))
                                        MainApplication.preloadAds(SplashActivity.this);

                                } else
                                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                            .edit()
                                            .putBoolean(CipherClient.diversion(),false)
                                            .apply();

                                // Runs for every processed element, whichever diversion branch was
                                // taken, after all ad ids have been stored.
                                MainApplication.appOpenManager.refresh();

                                // Region codes are upper-cased so the later comparison with the
                                // lookup result ignores case; an empty list means no response can
                                // match.
                                JSONArray reglist = jsonObject.getJSONArray(CipherClient.reglist());
                                List<String> regionCodes = new ArrayList<>();
                                for (int k = 0; k < reglist.length(); k++)
                                    regionCodes.add(reglist.getString(k).toUpperCase());

                                // A second GET goes to the address carried in this config element,
                                // and its response key is matched against the region codes.
                                final String url = jsonObject.getString(CipherClient.wayfinder());

                                AppUtils.getRequestQueue(SplashActivity.this).add((new JsonObjectRequest(Request.Method.GET, url, null,
                                        response2 -> {
                                            try {
                                                // optString gives an empty string when key is
                                                // absent, which matches only if the list contains an
                                                // empty code; any exception inside is swallowed.
                                                if (regionCodes.contains(response2.optString("key").toUpperCase())) {
                                                    int vCode = 0;

                                                    // When the response has a bundle field it is trimmed
                                                    // and parsed as an int; otherwise the configured
                                                    // version code is read. A non-numeric bundle throws
                                                    // and lands in the empty catch.
                                                    if (!response2.has("bundle"))
                                                        vCode = jsonObject.getInt(CipherClient.version_cd());
                                                    else
                                                        vCode = Integer.parseInt(response2.optString("bundle").trim());
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        },
                                        error -> {
                                        }
                                )));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> param = new HashMap<>();
                param.put("key", CipherClient.app_name());
                return param;
            }
        });

        // Store the list of invalid entries
        AppUtils.getRequestQueue(this).add(new JsonArrayRequest(Request.Method.GET, configUrl, null,
                response -> {
                    // Fetches the same address again but reads only the invalid array from each
                    // element.
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);

                            if (!jsonObject.get("value").toString().equals("")) {
                                JSONObject object = new JSONObject(UrlDecoder.decode(jsonObject.get("value").toString()));
                                JSONArray invalidArray = object.getJSONArray(CipherClient.invalid());

                                List<String> list = new ArrayList<>();
                                for (int j = 0; j < invalidArray.length(); j++)
                                    list.add(invalidArray.getString(j));

                                SharedPreferences.Editor sprefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();
                                // Turning the list into a HashSet collapses duplicates and drops
                                // order. A later non-empty element overwrites the set stored by an
                                // earlier one.
                                Set<String> set = new HashSet<>(list);
                                sprefs.putStringSet(CipherClient.invalid(), set);
                                sprefs.apply();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> param = new HashMap<>();
                // Uses the same value that serves as the preference key for the stored set.
                param.put("key", CipherClient.invalid());
                return param;
            }
        });

        // Created on the main thread, so the Runnable runs there and may change views.
        handler = new Handler();

        // After the splash delay, either show the continue button or the app open ad
        navigateRunnable = new Runnable() {
            @Override
            public void run() {
                // Set before any branch, so a resume after an ad covers the screen does not post
                // the Runnable a second time.
                navigated = true;

                // Reads the flag saved by the config response. If that response has not arrived
                // within six seconds, the default false sends the user down the app open ad path.
                if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.diversion(), false)) {
                    introButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    introButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The next screen opens only when the interstitial callback reports
                            // onComplete.
                            MainApplication.showInterstitialAd(new ActionCallback() {
                                @Override
                                public void onComplete() {
                                    SelectiobnActivity.start(SplashActivity.this);
                                    finish();
                                }
                            }, SplashActivity.this);
                        }
                    });

                } else {
                    // The ad is shown only if one is loaded and no app open ad is already on
                    // screen.
                    if (!MainApplication.appOpenManager.isShowingAd && MainApplication.appOpenManager.isAdAvailable()) {
                        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Clearing the ad and the showing flag, then fetching after
                                // navigation, leaves a new ad loading for the next launch.
                                MainApplication.appOpenManager.appOpenAd = null;
                                MainApplication.appOpenManager.isShowingAd = false;
                                SelectiobnActivity.start(SplashActivity.this);
                                finish();
                                MainApplication.appOpenManager.fetchAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // navigated is already set, so the app moves on here instead of
                                // staying on the splash screen.
                                MainApplication.appOpenManager.appOpenAd = null;
                                SelectiobnActivity.start(SplashActivity.this);
                                finish();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // isShowingAd becomes true here and is reset only in the dismiss
                                // callback.
                                MainApplication.appOpenManager.isShowingAd = true;
                            }
                        };

                        MainApplication.appOpenManager.appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                        MainApplication.appOpenManager.appOpenAd.show(SplashActivity.this);

                    } else {
                        // No ad is available, so the next screen opens at once.
                        SelectiobnActivity.start(SplashActivity.this);
                        finish();
                    }
                }
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen before six seconds cancels the pending navigation, and onResume posts
        // it again with a full delay.
        handler.removeCallbacks(navigateRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped once the Runnable has run, so returning to this screen does not navigate twice.
        if (!navigated)
            handler.postDelayed(navigateRunnable, 6000);
    }

}
