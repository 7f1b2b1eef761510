/*
 * Collects a nickname and a gender choice, then opens SearchActivity once the interstitial flow in
 * MainApplication.showInterstitialAd reports completion. onCreate binds the views and wires the
 * gender rows, the clear icon, the Enter key and the forward and back controls. It then loads a
 * native ad and preloads interstitials, depending on ad IDs read from the package-named
 * SharedPreferences. The next arrow calls performClick on the Lets Go button, so both controls go
 * through the same validation, save and navigation path. The marital value this screen received in
 * its own intent is passed on unchanged to SearchActivity.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.R;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.application.MainApplication;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.ActionCallback;
import appkit.ads.support.common.helper.NativeAdLoader;
import appkit.ads.support.common.helper.SessionManager;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

public class LoginActivity extends AppCompatActivity {
    public ExtendedEditText userNameInput;
    public TextFieldBoxes textFieldBoxes;
    public Button letsGoButton;
    public ConstraintLayout maleLayout, femaleLayout;
    public ImageView maleImage, femaleImage,nextImage,backImage;
    /**
     * 1 marks the male row and 0 the female row, as set by the two click handlers below; male is
     * the starting choice.
     */
    public int selectedGender = 1;
    /**
     * Opened in onCreate from the file named after the package, the same file the ad-ID lookups
     * below read from.
     */
    public SharedPreferences prefs = null;

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_tmpin);

        maleLayout = findViewById(R.id.maletch);
        femaleLayout = findViewById(R.id.femaletch);
        maleImage = findViewById(R.id.maleimg);
        femaleImage = findViewById(R.id.femaleimg);
        nextImage=findViewById(R.id.next);
        backImage=findViewById(R.id.back);
        userNameInput = findViewById(R.id.user_name);
        textFieldBoxes = findViewById(R.id.text_field_boxes);
        letsGoButton = findViewById(R.id.ivLetsGO);
        // Gives the name field focus as soon as the screen is built.
        userNameInput.requestFocus();

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        prefs.edit();

        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already chosen does nothing, so the radio images are
                // only swapped on a real change.
                if (selectedGender != 1) {
                    selectedGender = 1;
                    maleImage.setImageResource(R.drawable.radio_check);
                    femaleImage.setImageResource(R.drawable.radio_notcheck);
                }
            }
        });

        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the male handler, using 0; each handler swaps both images so exactly
                // one shows as checked.
                if (selectedGender != 0) {
                    selectedGender = 0;
                    femaleImage.setImageResource(R.drawable.radio_check);
                    maleImage.setImageResource(R.drawable.radio_notcheck);
                }
            }
        });

        // The end icon of the TextFieldBoxes wrapper acts as a clear button for the name field.
        textFieldBoxes.getEndIconImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userNameInput.setText("");
            }
        });

        userNameInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is consumed: it hides the soft keyboard and
                // returns true so the field does not handle Enter itself, while every other key
                // returns false and is processed normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(userNameInput.getWindowToken(), 0);
                        return true;
                    }
                }
                return false;
            }
        });

        letsGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check is exact equality with the empty string, so a name made only of spaces
                // such as "  " passes.
                if (userNameInput.getText().toString().equals("")) {
                    MainApplication.instance.showDialog(LoginActivity.this, "Username Requires", "Please enter username or nickname to meet the strangers.");
                } else {
                    // When offline, a dialog is shown and neither the name is saved nor the next
                    // screen started.
                    boolean isConnected = MainApplication.instance.isNetworkConnected();
                    if (isConnected) {
                        // The name is stored through SessionManager before the interstitial is
                        // requested.
                        SessionManager.getInstance().saveUserName(userNameInput.getText().toString(),LoginActivity.this);
                        MainApplication.showInterstitialAd(new ActionCallback() {
                            @Override
                            public void onComplete() {
                                // Runs only when the ad flow calls onComplete, and reads the name
                                // from the field again at that moment. getStringExtra returns null
                                // when this activity was started without "vcall_marital", so null
                                // is then forwarded.
                                Intent intent = new Intent(LoginActivity.this, SearchActivity.class);
                                intent.putExtra("vcall_self", userNameInput.getText().toString());
                                intent.putExtra("vcall_marital", getIntent().getStringExtra("vcall_marital"));
                                startActivity(intent);
                            }
                        }, LoginActivity.this);
                    } else
                        MainApplication.instance.showDialog(LoginActivity.this, "Internet Requires!", "Internet requires to get connected..");
                }
            }
        });



        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the Lets Go handler so its empty-name and network checks apply here
                // too.
                letsGoButton.performClick();
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon behaves like the system back action.
                LoginActivity.this.onBackPressed();
            }
        });

        //Native Ad
        CardView native_ad_container = (CardView) findViewById(R.id.native_ad_container);
        // Each ID falls back to a string resource when not stored; the native ad loads only when
        // neither ID equals "xxx", so storing "xxx" under FAN_NATIVE alone is enough to skip it.
        String admobNative = this.getSharedPreferences(this.getPackageName(), this.MODE_PRIVATE).getString("AM_NATIVE", this.getResources().getString(R.string.amnatid));
        String fanNative = this.getSharedPreferences(this.getPackageName(), this.MODE_PRIVATE).getString("FAN_NATIVE", this.getString(R.string.fan_native_ad));
        if (!admobNative.equals("xxx") && !fanNative.equals("xxx")) {
            new NativeAdLoader(this).load(native_ad_container);
        }


        //Interstitial Ad
        String admobInter = this.getSharedPreferences(this.getPackageName(), this.MODE_PRIVATE).getString("AM_INTERSTITIAL", this.getResources().getString(R.string.amintid));
        // Same rule for preloading interstitials; the Lets Go handler still calls
        // showInterstitialAd whether or not this preload ran.
        String fanInter = this.getSharedPreferences(this.getPackageName(), this.MODE_PRIVATE).getString("FAN_INTERSTITIAL", this.getString(R.string.fan_fullscreen_ad));
        if (!admobInter.equals("xxx") && !fanInter.equals("xxx")) {
            MainApplication.preloadAds(this);
        }

    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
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
