// Stand-in for Google Mobile Ads (not served here): no ad network, so every load fails with no fill.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
