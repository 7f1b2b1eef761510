// Stand-in for Google Mobile Ads (not served here): no ad network, so every load fails with no fill.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public static final LoadAdError NO_FILL = new LoadAdError(3, "No fill.");

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
