/*
 * Collects a name, a gender and a country for a profile, prefilling them from stored preferences.
 * They are saved back only when both name and country are filled in and the interstitial step
 * completes. Gender is held in the int field (1 male, 0 female), and countryCode is set either
 * from preferences or by the country picker's callback. Ad ids come from the package's shared
 * preferences. When neither banner id equals "xxx", a Facebook banner is requested once the
 * container has been laid out, with an AdMob banner as the fallback. The lifecycle methods pause,
 * resume and destroy those banners.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.R;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.application.MainApplication;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.ActionCallback;
import com.app.video.chat.common.ads.BannerAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import com.google.android.gms.ads.AdRequest;

import common.util.AppUtils;

import e.n.a.a;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

public class DPActivity extends AppCompatActivity
{

    public ExtendedEditText nameField;
    public TextFieldBoxes textFieldBoxes;
    public ConstraintLayout maleLayout;
    public ConstraintLayout femaleLayout;
    public ImageView  maleImage;
    public ImageView  femaleImage;
    public ImageView  nextButton;
    public ImageView  backButton;
    public LinearLayout fabBannerContainer;
    public LinearLayout bannerParent;

    /**
     * Starts at 1 (male). The click handlers and the restore step only swap the radio images when
     * the value actually changes, so tapping the option that is already selected does nothing.
     */
    public int gender = 1;
    /**
     * An empty string means no country has been chosen, and the next button refuses to save while
     * it stays empty.
     */
    public String countryCode = "";
    public static final int FEMALE_GENDER = 0;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_profile_activity);
        nameField = findViewById(R.id.user_name);
        textFieldBoxes = findViewById(R.id.text_field_boxes);
        maleLayout = findViewById(R.id.maletch);
        femaleLayout = findViewById(R.id.femaletch);
        maleImage = findViewById(R.id.maleimg);
        femaleImage = findViewById(R.id.femaleimg);
        nextButton = findViewById(R.id.next);
        backButton = findViewById(R.id.back);

        // Each option sets gender and swaps the checked and unchecked radio images between the two
        // choices.
        maleLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final int selected = gender;
                if (selected != 1)
                {
                    gender = 1;
                    maleImage.setImageResource(R.drawable.radio_check);
                    femaleImage.setImageResource(R.drawable.radio_notcheck);
                }
            }
        });
        femaleLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final int selected = gender;
                if (selected != FEMALE_GENDER)
                {
                    gender = FEMALE_GENDER;
                    femaleImage.setImageResource(R.drawable.radio_check);
                    maleImage.setImageResource(R.drawable.radio_notcheck);
                }
            }
        });

        textFieldBoxes = (TextFieldBoxes) findViewById(R.id.text_field_boxes);
        textFieldBoxes.requestFocus();
        // Only an Enter key-down is consumed to close the keyboard; returning false for every
        // other event leaves normal typing to the default handling.
        nameField.setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    // Enter key pressed, hide the soft keyboard
                    InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
                    return true;
                }
                return false;
            }

        });


        // "nm", "gndr" and "ctr" are the same keys the next button writes, so reopening the screen
        // shows the last saved profile. This local gender string shadows the int field, which is
        // why the restore step below writes DPActivity.this.gender.
        String name = AppUtils.getPref(this, "nm", "");
        String gender = AppUtils.getPref(this, "gndr", "1");
        countryCode = AppUtils.getPref(this, "ctr", "");

        // Each id is read from shared preferences, falling back to the string resource.
        // Interstitials are preloaded only when neither the AdMob id nor the Facebook id equals
        // "xxx".
        if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("AM_INTERSTITIAL", getResources().getString(R.string.amintid)).equals("xxx") && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("FAN_INTERSTITIAL", getResources().getString(R.string.fan_fullscreen_ad)).equals("xxx"))
        {
            MainApplication.preloadAds(this);
        }

        bannerParent = findViewById(R.id.banner_set_parent);
        fabBannerContainer = findViewById(R.id.fabbancontainer);

        // This is the same "xxx" check, applied to the two banner ids. Without a match, no banner
        // view is created and both banner fields stay null.
        if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("AM_BANNER", getResources().getString(R.string.ambanid)).equals("xxx") && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("FAN_BANNER", getResources().getString(R.string.fan_adaptive_ad)).equals("xxx"))
        {
            // Waiting for a global layout lets getAdSize read the container's real width instead
            // of 0.
            fabBannerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // The listener is removed first so the banner is built only once, since global
                    // layout fires again on every later layout pass.
                    fabBannerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    int adHeight = getAdSize().getHeightInPixels(DPActivity.this);
                    // Raising the minimum height to the adaptive ad's height reserves the space
                    // before any ad arrives.
                    if (adHeight > fabBannerContainer.getHeight())
                    {
                        fabBannerContainer.setMinimumHeight(adHeight);
                    }

                    // The Facebook banner uses the stored FAN_BANNER id, or the resource default,
                    // at the fixed 90-high size.
                    facebookBanner = new AdView(DPActivity.this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("FAN_BANNER", getResources().getString(R.string.fan_adaptive_ad)), AdSize.BANNER_HEIGHT_90);
                    // Create a listener to get ad status
                    AdListener listener = new AdListener()
                    {
                        @Override
                        public void onError(Ad ad, AdError error)
                        {
                            // Fall back to an AdMob banner
                            adMobBanner = new com.google.android.gms.ads.AdView(DPActivity.this);
                            // The fallback uses the stored AM_BANNER id and the same adaptive size
                            // computed for the container.
                            adMobBanner.setAdUnitId(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("AM_BANNER", getResources().getString(R.string.ambanid)));
                            com.google.android.gms.ads.AdSize adSize = getAdSize();
                            adMobBanner.setAdSize(adSize);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adMobBanner.loadAd(adRequest);
                            adMobBanner.setAdListener(new BannerAdListener(DPActivity.this));
                        }

                        @Override
                        public void onAdLoaded(Ad ad)
                        {
                            // Ad loaded callback
                            bannerParent.setVisibility(View.VISIBLE);
                            // Earlier children are cleared so the container holds only this
                            // banner.
                            fabBannerContainer.removeAllViews();
                            fabBannerContainer.addView(facebookBanner);
                        }

                        @Override
                        public void onAdClicked(Ad ad)
                        {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad)
                        {
                            // Ad impression logged callback
                        }
                    };

                    // Request an ad
                    facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(listener).build());
                }
            });
        }

        try
        {
            if (!TextUtils.isEmpty(name))
            {
                nameField.setText(name);
            }

            // A stored "1" selects male, which changes nothing while the field is already 1. Any
            // other non-empty value, such as the "0" saved for a female profile, selects female.
            if (!TextUtils.isEmpty(gender))
            {
                if (gender.equalsIgnoreCase("1"))
                {
                    final int selected = DPActivity.this.gender;
                    if (selected != 1)
                    {
                        DPActivity.this.gender = 1;
                        maleImage.setImageResource(R.drawable.radio_check);
                        femaleImage.setImageResource(R.drawable.radio_notcheck);
                    }
                } else
                {
                    final int selected = DPActivity.this.gender;
                    if (selected != FEMALE_GENDER)
                    {
                        DPActivity.this.gender = FEMALE_GENDER;
                        femaleImage.setImageResource(R.drawable.radio_check);
                        maleImage.setImageResource(R.drawable.radio_notcheck);
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String name = nameField.getText().toString();
                // The name is checked before the country, so with both missing only the name
                // dialog appears. Each return leaves the stored preferences untouched.
                if (TextUtils.isEmpty(name))
                {
                    MainApplication.instance.showDialog(DPActivity.this, "Enter Name", "Enter your original Name to create profile");
                    return;
                }

                if (TextUtils.isEmpty(countryCode))
                {
                    MainApplication.instance.showDialog(DPActivity.this, "Select Country", "Select your country where do you belong in");
                    return;
                }

                // The three values are written, and the screen finished, only inside onComplete.
                // Gender is stored as text, so 0 becomes "0", which the restore step reads back as
                // female.
                MainApplication.showInterstitialAd(new ActionCallback()
                {
                    @Override
                    public void onComplete()
                    {
                        AppUtils.setPref(DPActivity.this, "nm", name);
                        AppUtils.setPref(DPActivity.this, "gndr", DPActivity.this.gender + "");
                        AppUtils.setPref(DPActivity.this, "ctr", countryCode + "");
                        finish();
                    }
                }, DPActivity.this);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        CardView countryLayout = findViewById(R.id.country);
        ImageView flagView = findViewById(R.id.flag);
        TextView countryNameView = findViewById(R.id.counrty);


        try
        {
            // The stored code is compared, ignoring case, against each entry from a.a(), and a
            // match fills the flag and name views. With an empty code the views keep their layout
            // state until a country is picked.
            if (!TextUtils.isEmpty(countryCode))
            {
                for (a country : a.a())
                {
                    if (countryCode.equalsIgnoreCase(country.c))
                    {
                        flagView.setVisibility(View.VISIBLE);
                        flagView.setImageResource(country.f);
                        countryNameView.setText(country.d);
                    }
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }


        // The listener receives this activity and both views so the picker's callback can update
        // countryCode and the display together.
        countryLayout.setOnClickListener(new CountryPickerClickListener(this, flagView, countryNameView));

        // The end icon of the text field box clears the typed name.
        textFieldBoxes.getEndIconImageButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                nameField.setText("");
            }
        });
    }

    /**
     * Returns an anchored adaptive AdMob size for the container's width in dp. For example, a
     * container 1080 px wide at density 2.75 gives 1080 / 2.75 = 392.7, which the cast truncates
     * to 392 dp.
     */
    public final com.google.android.gms.ads.AdSize getAdSize()
    {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Before layout the container's width is 0, which triggers the fallback to the full
        // display width below.
        float adWidthPixels = fabBannerContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0)
        {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels are turned into dp because the adaptive size takes dp; the cast drops the
        // fraction.
        int adWidth = (int) (adWidthPixels / density);

        com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        return adSize;
    }

    @Override
    public void onDestroy()
    {
        // Either banner may never have been created. The Facebook one exists only after layout
        // with both banner ids set, and the AdMob one only after the Facebook banner reports an
        // error.
        if (adMobBanner != null)
        {
            adMobBanner.destroy();
        }

        if (facebookBanner != null)
        {
            facebookBanner.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action bar's home button behaves like the back button.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both banners are assigned only inside the layout callback and its error handler, so they
     * stay null when banners are off; each lifecycle method checks for that.
     */
    public com.facebook.ads.AdView facebookBanner;
    public com.google.android.gms.ads.AdView adMobBanner;

    /**
     * Only the AdMob banner is paused here and resumed in onResume. The Facebook banner is handled
     * only by the destroy call in onDestroy.
     */
    @Override
    public void onPause()
    {
        if (adMobBanner != null)
        {
            adMobBanner.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adMobBanner != null)
        {
            adMobBanner.resume();
        }
    }

}
