/*
 * Lets the user choose a marital status from three cards that act as one radio group. The choice
 * is held in selectedMarital and sent to LoginActivity as the string extra "vcall_marital" after
 * the interstitial flow completes. LoginActivity in turn forwards that extra to SearchActivity.
 * Back navigation is overridden: a boolean in the package-named SharedPreferences, looked up by
 * the key CipherClient.back_flag() returns, decides whether an interstitial runs before the
 * activity finishes.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.R;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.application.MainApplication;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.ActionCallback;
import appkit.ads.support.common.helper.NativeAdLoader;

import net.idik.lib.cipher.so.CipherClient;

public class NewBannerMaritalActivity extends AppCompatActivity {
    public CardView singleCard, divorcedCard, marriedCard;
    public ImageView singleImage, divorcedImage, marriedImage,nextImage,backImage;
    /**
     * -1 means no card chosen yet; 0 single, 1 married and 2 divorced are set by the card
     * handlers.
     */
    public int selectedMarital = -1;
    public Button letsGoButton;
    /**
     * The flag defaults to false when absent. Both branches end in finish() instead of the
     * superclass handler; when the flag is true, finish() happens only once the ad flow calls
     * onComplete.
     */
    @Override
    public void onBackPressed() {
        boolean showAdOnBack = NewBannerMaritalActivity.this.getSharedPreferences(NewBannerMaritalActivity.this.getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.back_flag(), false);
        if (showAdOnBack) {
            MainApplication.showInterstitialAd(new ActionCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            }, this);
        } else {

            finish();
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_marital);

        nextImage=findViewById(R.id.next);
        backImage=findViewById(R.id.back);
        letsGoButton = findViewById(R.id.ivLetsGO);

        singleCard = findViewById(R.id.sing_card);
        divorcedCard = findViewById(R.id.div_card);
        marriedCard = findViewById(R.id.marrie_card);

        singleImage = findViewById(R.id.sing_image);
        divorcedImage = findViewById(R.id.div_image);
        marriedImage = findViewById(R.id.marrie_image);

        // Each card handler sets all three images, so repeated taps on the same card leave the
        // same state.
        singleCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMarital = 0;
                singleImage.setImageResource(R.drawable.radio_check);
                marriedImage.setImageResource(R.drawable.radio_notcheck);
                divorcedImage.setImageResource(R.drawable.radio_notcheck);
            }
        });

        marriedCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMarital = 1;
                singleImage.setImageResource(R.drawable.radio_notcheck);
                marriedImage.setImageResource(R.drawable.radio_check);
                divorcedImage.setImageResource(R.drawable.radio_notcheck);
            }
        });

        divorcedCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMarital = 2;
                singleImage.setImageResource(R.drawable.radio_notcheck);
                marriedImage.setImageResource(R.drawable.radio_notcheck);
                divorcedImage.setImageResource(R.drawable.radio_check);
            }
        });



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
        // Interstitial preload follows the same "xxx" rule as the native ad.
        if (!admobInter.equals("xxx") && !fanInter.equals("xxx")) {
            MainApplication.preloadAds(this);
        }



        letsGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks navigation until a card has been tapped, showing a dialog instead.
                if (selectedMarital == -1)
                    MainApplication.instance.showDialog(NewBannerMaritalActivity.this, "Marital Status Requires", "Please select appropriate marital status");
                else {

                    MainApplication.showInterstitialAd(new ActionCallback() {
                        @Override
                        public void onComplete() {
                            // The int becomes a string extra, so choosing married sends "1".
                            Intent intent = new Intent(NewBannerMaritalActivity.this, LoginActivity.class);
                            intent.putExtra("vcall_marital", String.valueOf(selectedMarital));
                            startActivity(intent);
                        }
                    },NewBannerMaritalActivity.this);
                }
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed makes the back icon obey the same ad-on-back flag as
                // the system back action.
                NewBannerMaritalActivity.this.onBackPressed();
            }
        });

        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to Lets Go, so the -1 check also guards the next arrow.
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
