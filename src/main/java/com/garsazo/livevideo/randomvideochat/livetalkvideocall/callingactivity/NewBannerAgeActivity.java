/*
 * Asks for the user's age with a NumberPicker and remembers it as the int "ageofuser" in the
 * package-named SharedPreferences. The picker starts from the saved value, or 22 when none exists.
 * Lets Go runs the interstitial flow, and only on its completion writes the picked age and opens
 * NewBannerMaritalActivity. The next arrow reuses the Lets Go handler, and the ad-ID checks follow
 * the same rule as the other screens.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.R;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.application.MainApplication;
import com.shawnlin.numberpicker.NumberPicker;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.ActionCallback;
import appkit.ads.support.common.helper.NativeAdLoader;

public class NewBannerAgeActivity extends AppCompatActivity {
    public ImageView nextImage,backImage;
    public Button letsGoButton;
    public NumberPicker agePicker;
    /**
     * Created once in onCreate and reused for every Lets Go tap.
     */
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs = null;

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_banner_umr);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        prefsEditor = prefs.edit();

        nextImage=findViewById(R.id.next);
        backImage=findViewById(R.id.back);
        agePicker = (NumberPicker) findViewById(R.id.number_picker);
        letsGoButton = findViewById(R.id.ivLetsGO);
        // Restores the last saved age; a first visit shows 22.
        agePicker.setValue(prefs.getInt("ageofuser", 22));
        // The picker's digits use a font loaded from the app's assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"bolder_fnt.otf");
        agePicker.setTypeface(typeface);//Set Typeface

        //Native Ad
        CardView native_ad_container = (CardView) findViewById(R.id.native_ad_container);
        String admobNative = this.getSharedPreferences(this.getPackageName(), this.MODE_PRIVATE).getString("AM_NATIVE", this.getResources().getString(R.string.amnatid));
        String fanNative = this.getSharedPreferences(this.getPackageName(), this.MODE_PRIVATE).getString("FAN_NATIVE", this.getString(R.string.fan_native_ad));
        // The native ad loads only when neither stored ID (or its resource default) equals "xxx".
        if (!admobNative.equals("xxx") && !fanNative.equals("xxx")) {
            new NativeAdLoader(this).load(native_ad_container);
        }


        //Interstitial Ad
        String admobInter = this.getSharedPreferences(this.getPackageName(), this.MODE_PRIVATE).getString("AM_INTERSTITIAL", this.getResources().getString(R.string.amintid));
        String fanInter = this.getSharedPreferences(this.getPackageName(), this.MODE_PRIVATE).getString("FAN_INTERSTITIAL", this.getString(R.string.fan_fullscreen_ad));
        // Interstitial preload follows the same rule; showInterstitialAd below is called
        // regardless.
        if (!admobInter.equals("xxx") && !fanInter.equals("xxx")) {
            MainApplication.preloadAds(this);
        }
        letsGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainApplication.showInterstitialAd(new ActionCallback() {
                    @Override
                    public void onComplete() {
                        // The age is written only inside onComplete, so leaving the screen before
                        // the ad flow finishes keeps the previously saved value. apply updates the
                        // in-memory preferences at once and writes to disk in the background.
                        prefsEditor.putInt("ageofuser", agePicker.getValue());
                        prefsEditor.apply();
                        startActivity(new Intent(NewBannerAgeActivity.this, NewBannerMaritalActivity.class));
                    }
                },NewBannerAgeActivity.this);
            } });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewBannerAgeActivity.this.onBackPressed();
            }
        });

        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to Lets Go so both controls share the ad-then-save path.
                letsGoButton.performClick();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
