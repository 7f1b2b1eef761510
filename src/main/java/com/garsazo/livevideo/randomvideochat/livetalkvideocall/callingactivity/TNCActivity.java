/*
 * Shows the bundled terms page from the app assets in a WebView, with an up button in the action
 * bar that closes the screen.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.R;

import androidx.appcompat.app.AppCompatActivity;

public class TNCActivity extends AppCompatActivity {

    public WebView termsWebView;

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tnc);

        // The support action bar can be absent depending on the theme, hence the null check before
        // setting the up button and title.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Terms");

        }

        termsWebView = findViewById(R.id.termsweb);
        termsWebView.loadUrl("file:///android_asset/tnc.html");
        termsWebView.getSettings().setJavaScriptEnabled(true);
        termsWebView.getSettings().setSaveFormData(true);
        termsWebView.getSettings().setBuiltInZoomControls(false);
        // Keeps link taps inside this WebView rather than handing them to another app.
        termsWebView.setWebViewClient(new TermsWebViewClient());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives with the android.R.id.home id; the event is still passed to super
        // after finish.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public class TermsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every clicked url loads in the same view, and returning true marks the click as
            // handled.
            view.loadUrl(url);
            return true;
        }
    }

}
