/*
 * Shows a screen offering a choice between video chat and text chat. Both choices are gated behind
 * a stored terms-acceptance flag, and video chat also needs the phone-state, camera and audio
 * permissions; an interstitial ad runs before each navigation. In onCreate, shared preferences
 * (always the file named after the package) decide whether to show a blocking dialog, an update
 * dialog, or ad preloading plus a bottom banner. The banner tries Facebook first and falls back to
 * an AdMob adaptive banner on error. Only in that last case does onCreate go on to send a Volley
 * GET carrying a uuid header, storing the response's "error" boolean in the same preferences.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.ActionCallback;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.R;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.UrlDecoder;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.application.MainApplication;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.ChatMainListActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.base.AppState;
import com.app.video.chat.common.ads.BannerAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import common.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen for picking a chat mode; the inner dialog classes reach the activity's preferences,
 * toasts and finish() through the enclosing instance.
 */
public class SelectiobnActivity extends AppCompatActivity {

    /**
     * Holds the most recently created instance; onCreate assigns it and onDestroy clears it.
     */
    public static Activity currentActivity;

    /**
     * Endpoint for the blocked-user check, assembled in onCreate from a decoded stored base plus
     * the CipherClient.iub2() suffix.
     */
    public String url;

    /**
     * bannerParent is made visible only once the Facebook banner loads; fabBannerContainer hosts
     * whichever banner view ends up loaded and gets a minimum height from the adaptive size.
     */
    public LinearLayout bannerParent, fabBannerContainer;
    /**
     * Created only in createAdaptiveBanner, so it stays null unless the Facebook banner failed,
     * which is why the lifecycle methods null-check it.
     */
    public com.google.android.gms.ads.AdView adMobView;
    public AdView fanAdView;

    /**
     * The permission request on the video click only fires while this still holds -1.
     */
    public int permissionState = -1;


    /**
     * Starts at 1 and is replaced by the installed versionCode; a stored version greater than it
     * triggers the update dialog, e.g. stored 7 against installed 5.
     */
    public int appVersionCode = 1;

    /**
     * Back never pops this screen through the default handling because super is not called; it
     * opens ThankingActivity instead, behind an interstitial when the stored back flag is true
     * (default false).
     */
    @Override
    public void onBackPressed() {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        if (sharedPreferences.getBoolean(CipherClient.back_flag(), false)) {
            MainApplication.showInterstitialAd(new ActionCallback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(SelectiobnActivity.this, ThankingActivity.class));
                }
            }, SelectiobnActivity.this);
        } else {
            startActivity(new Intent(SelectiobnActivity.this, ThankingActivity.class));
        }


    }

    /**
     * Convenience launcher; any Context works since only startActivity is used.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SelectiobnActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectionb);
        currentActivity = this;

        // The two image buttons drive both navigation paths; each re-reads preferences on every
        // click so a just-accepted terms flag is seen.
        ImageView videocall = (ImageView) findViewById(R.id.videochat);
        ImageView messagecall = (ImageView) findViewById(R.id.messagechat);
        videocall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences2 = getSharedPreferences(SelectiobnActivity.this.getPackageName(), Context.MODE_PRIVATE);

                // Flag defaults to false, so a first-time user always sees the terms dialog;
                // accepting it only stores the flag, and the user must tap again to proceed.
                if (!sharedPreferences2.getBoolean(CipherClient.tcondpar(), false)) {
                    // Window attributes are copied from the dialog, widened to full width with
                    // content height, and applied after show() so they take effect on the created
                    // window.
                    final Dialog dtc = new TermsDialog(SelectiobnActivity.this);
                    final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dtc.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dtc.show();
                    dtc.getWindow().setAttributes(lp);
                    dtc.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                    // A transparent window background lets the layout's own shape show, with the
                    // rest of the screen dimmed to 0.7.
                    dtc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dtc.getWindow().setDimAmount(0.7f);

                    dtc.setCanceledOnTouchOutside(false);
                } else {

                    boolean hasPer = isAllPermissionGranted(SelectiobnActivity.this);
                    if (!hasPer) {
                        // Request code 3 must match the case handled in
                        // onRequestPermissionsResult; this click does not navigate, so the user
                        // taps again after granting.
                        if (permissionState == -1) {
                            ActivityCompat.requestPermissions(SelectiobnActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 3);
                        }

                    } else {
                        // Navigation happens only in the ad callback, so NewBannerAgeActivity
                        // opens after the interstitial flow completes.
                        MainApplication.showInterstitialAd(new ActionCallback() {
                            @Override
                            public void onComplete() {
                                startActivity(new Intent(SelectiobnActivity.this, NewBannerAgeActivity.class));

                            }
                        }, SelectiobnActivity.this);
                    }
                }
            }

        });


        // Text chat uses the same terms gate as video chat but skips the permission check, since
        // it needs no camera or microphone.
        messagecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences2 = getSharedPreferences(SelectiobnActivity.this.getPackageName(), Context.MODE_PRIVATE);

                if (!sharedPreferences2.getBoolean(CipherClient.tcondpar(), false)) {
                    final Dialog dtc = new TermsDialog(SelectiobnActivity.this);
                    final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dtc.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dtc.show();
                    dtc.getWindow().setAttributes(lp);
                    dtc.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                    dtc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dtc.getWindow().setDimAmount(0.7f);

                    dtc.setCanceledOnTouchOutside(false);
                } else {
                    MainApplication.showInterstitialAd(new ActionCallback() {
                        @Override
                        public void onComplete() {
                            startActivity(new Intent(SelectiobnActivity.this, ChatMainListActivity.class));

                        }
                    }, SelectiobnActivity.this);
                }
            }
        });

        try {
            // On NameNotFoundException appVersionCode keeps its default of 1.
            PackageInfo packagInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            appVersionCode = packagInfo.versionCode;


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // When the service flag is set, a non-cancellable blocking dialog is shown and the early
        // return skips ads, banner and the blocked-user request.
        if (preferences.getBoolean(CipherClient.servicefg(), false)) {
            final Dialog dialog = new BlockServiceDialog(this);

            final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setDimAmount(0.6f);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setCancelable(false);

            dialog.setCanceledOnTouchOutside(false);
            return;

        } else {


            // The stored version defaults to -1, so with no stored value the update dialog never
            // shows for a positive versionCode.
            if (preferences.getInt(CipherClient.version_cd(), -1) > appVersionCode) {

                // The up_priority flag selects forced mode: the dialog hides its close button and
                // cannot be dismissed by back or outside touch.
                final Dialog dialog = new UpdateDialog(this, SelectiobnActivity.this.getSharedPreferences(SelectiobnActivity.this.getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.up_priority(), false));

                final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.show();
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setDimAmount(0.6f);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (!SelectiobnActivity.this.getSharedPreferences(SelectiobnActivity.this.getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.up_priority(), false)) {
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                } else {
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }
                // Returning here also skips ad setup and the blocked-user request while an update
                // is offered.
                return;


            } else {

                // A stored ad id of "xxx" disables that ad type; interstitials are preloaded only
                // when both the AdMob and Facebook ids differ from it, with string resources as
                // defaults.
                if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("AM_INTERSTITIAL", getResources().getString(R.string.amintid)).equals("xxx") &&
                        !getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("FAN_INTERSTITIAL", getResources().getString(R.string.fan_fullscreen_ad)).equals("xxx")) {
                    MainApplication.preloadAds(this);

                }


                bannerParent = findViewById(R.id.banner_set_parent);
                fabBannerContainer = findViewById(R.id.fabbancontainer);

                // The same "xxx" rule applies to banners; without braces this if guards only the
                // listener registration below.
                if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("AM_BANNER", getResources().getString(R.string.ambanid)).equals("xxx") &&
                        !getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("FAN_BANNER", getResources().getString(R.string.fan_adaptive_ad)).equals("xxx"))

                    fabBannerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first so the banner is built once, after
                            // the container has a measured width for getAdSize.
                            fabBannerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            com.google.android.gms.ads.AdSize adSize = getAdSize();
                            int fabBottomBannerSize = adSize.getHeightInPixels(SelectiobnActivity.this);
                            // Reserves the adaptive banner height in advance, e.g. a 150 px
                            // adaptive height against a 0 px container sets the minimum to 150.
                            if (fabBottomBannerSize > fabBannerContainer.getHeight()) {
                                fabBannerContainer
                                        .setMinimumHeight(fabBottomBannerSize);
                            }
                            // The Facebook banner uses the stored id, falling back to the string
                            // resource, at the fixed 90 dp height.
                            fanAdView = new AdView(SelectiobnActivity.this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("FAN_BANNER", getResources().getString(R.string.fan_adaptive_ad)), AdSize.BANNER_HEIGHT_90);

                            AdListener adListener = new AdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {

                                    // Any Facebook load error swaps to an AdMob adaptive banner in
                                    // the same container.
                                    createAdaptiveBanner();
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    bannerParent.setVisibility(View.VISIBLE);
                                    // Clearing first keeps a single banner in the container.
                                    fabBannerContainer.removeAllViews();
                                    fabBannerContainer.addView(fanAdView);
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            };

                            fanAdView.loadAd(
                                    fanAdView.buildLoadAdConfig()
                                            .withAdListener(adListener)
                                            .build());


                        }

                    });

            }


        }


        try {

            // The stored base string (default CipherClient.ip()) is decoded and suffixed; any
            // exception is only printed.
            url = UrlDecoder.decode(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        /*
         * Checks whether the user is blocked.
         */

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {


                            // A missing "error" field throws JSONException, leaving the previously
                            // stored blocked flag unchanged; network errors are ignored entirely.
                            final boolean blockedCheck = response.getBoolean("error");
                            SelectiobnActivity.this.getSharedPreferences(SelectiobnActivity.this.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.blckedcheck(), blockedCheck).apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("uuid", AppState.uuid);
                return map;
            }
        };

        // The request is queued on the shared queue from AppUtils and its response arrives
        // asynchronously after onCreate returns.
        AppUtils.getRequestQueue(this).add(jsonObjectRequest);

    }


    /**
     * Update prompt whose forceUpdate flag chooses between an optional and a compulsory variant of
     * the text and close button.
     */
    public class UpdateDialog extends Dialog {

        public ImageView closeButton;
        public Button updateNowButton;
        public TextView dialogText;
        public Activity activity;
        public boolean forceUpdate;

        public UpdateDialog(Activity a, boolean forceUpdate) {
            super(a);
            this.activity = a;
            this.forceUpdate = forceUpdate;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.latest_download);
            updateNowButton = (Button) findViewById(R.id.update_now);
            closeButton = (ImageView) findViewById(R.id.closedialog);
            dialogText = (TextView) findViewById(R.id.dialog_text);

            if (!forceUpdate) {
                closeButton.setVisibility(View.VISIBLE);
                dialogText.setText(R.string.notcompul);
            } else {
                closeButton.setVisibility(View.GONE);
                dialogText.setText(R.string.compul);
            }


            updateNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The market: scheme opens the store app; if no activity handles it, the
                        // https store page is opened instead.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                    dismiss();
                    // finish() resolves to the enclosing activity, so pressing update also closes
                    // the selection screen.
                    finish();
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();

                }
            });
        }
    }

    /**
     * Terms-of-use dialog that stores acceptance only when both checkboxes are ticked.
     */
    public class TermsDialog extends Dialog implements View.OnClickListener {

        public ProgressBar progressBar;
        public WebView termsWeb;
        public CheckBox firstCheck, secondCheck;
        public Button acceptButton;

        public TermsDialog(Activity activity) {
            super(activity);

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_termsofuse);
            acceptButton = (Button) findViewById(R.id.acceptBtn);
            firstCheck = (CheckBox) findViewById(R.id.first_check);
            secondCheck = (CheckBox) findViewById(R.id.second_check);
            acceptButton.setOnClickListener(this);
            termsWeb = (WebView) findViewById(R.id.termsweb);
            progressBar = (ProgressBar) findViewById(R.id.processweb);

            // Loads the bundled asset page; JavaScript and other settings are applied right after
            // the load call.
            termsWeb.loadUrl("file:///android_asset/tnc.html");

            termsWeb.getSettings().setJavaScriptEnabled(true);
            termsWeb.getSettings().setSaveFormData(true);
            termsWeb.getSettings().setBuiltInZoomControls(false);


            termsWeb.setWebViewClient(new TermsWebViewClient());

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.acceptBtn) {
                // Either box unticked leaves the flag unset and shows a toast; both ticked store
                // tcondpar as true, which the click handlers read on the next tap.
                if (!firstCheck.isChecked() || !secondCheck.isChecked()) {
                    Toast.makeText(SelectiobnActivity.this, "Select Above Options to Continue", Toast.LENGTH_SHORT).show();

                } else {
                    getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.tcondpar(), true).apply();

                    dismiss();
                }

            }
        }

        /**
         * Shows the progress bar while a page loads and hides it on finish or error, so it never
         * stays visible after a failed load.
         */
        public class TermsWebViewClient extends WebViewClient {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Links open inside the same WebView instead of an external browser; returning
                // true tells the WebView the load was handled.
                webView.loadUrl(url);
                return true;
            }
        }
    }


    /**
     * Returns true only when all three runtime permissions are granted; below Android M they are
     * granted at install, so it returns true without checking.
     */
    private static boolean isAllPermissionGranted(Context mContext) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int readPhoneStatePermission = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.READ_PHONE_STATE);

            int cameraPermission = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.CAMERA);


            int recordAudioPermission = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.RECORD_AUDIO);

            if (
                    readPhoneStatePermission == PackageManager.PERMISSION_GRANTED &&
                            recordAudioPermission == PackageManager.PERMISSION_GRANTED &&
                            cameraPermission == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // After the system prompt, any still-denied permission opens an explanatory dialog
            // whose buttons are handled by the two listener classes.
            case 3: {
                boolean hasPer = isAllPermissionGranted(getApplicationContext());
                if (!hasPer) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectiobnActivity.this);
                    builder.setTitle("Permissions Access");
                    builder.setMessage("Please allow these permissions for working this app");
                    builder.setPositiveButton("Grant", new PermissionGrantListener(SelectiobnActivity.this));
                    builder.setNegativeButton("Cancel", new PermissionCancelListener(SelectiobnActivity.this));
                    builder.create().show();
                }
                break;
            }
        }

        // The superclass call is kept after handling so fragments and other delegates still
        // receive the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Blocking dialog used when the service flag is set; it only plays its Lottie animation at
     * normal speed.
     */
    public class BlockServiceDialog extends Dialog {
        public LottieAnimationView lottieView;

        public BlockServiceDialog(Activity activity) {
            super(activity);
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.block_service);
            lottieView = findViewById(R.id.lottieview);
            lottieView.setSpeed(1.0f);
            lottieView.playAnimation();

        }

    }


    /**
     * Converts the container width from pixels to dp, e.g. 1080 px at density 2.625 gives 411 dp,
     * and asks AdMob for the anchored adaptive size for that width.
     */
    public final com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = fabBannerContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Loads an AdMob adaptive banner, used when the Facebook banner fails to load.
     */
    private void createAdaptiveBanner() {

        adMobView = new com.google.android.gms.ads.AdView(this);
        // The ad unit id follows the same stored-or-resource rule as the banner check in onCreate.
        adMobView.setAdUnitId(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("AM_BANNER", getResources().getString(R.string.ambanid)));

        // Request an anchored adaptive banner as wide as the banner container.

        final com.google.android.gms.ads.AdSize adSize = getAdSize();
        adMobView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adMobView.loadAd(adRequest);
        // The listener is attached after loadAd is called; BannerAdListener receives this
        // activity.
        adMobView.setAdListener(new BannerAdListener(SelectiobnActivity.this));
    }

    @Override
    public void onDestroy() {
        // Both banner views are released here; either may be null depending on which path ran.
        if (adMobView != null) adMobView.destroy();
        if (fanAdView != null) fanAdView.destroy();
        // Only clears the static reference if it still points here, so a newer instance created
        // before this one is destroyed stays registered.
        if (currentActivity == this) currentActivity = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only the AdMob view is paused and resumed with the activity; the Facebook view gets no
        // such calls.
        if (adMobView != null) adMobView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobView != null) adMobView.resume();
    }
}
