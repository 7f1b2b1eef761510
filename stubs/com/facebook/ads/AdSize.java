// Stand-in for the Facebook Audience Network SDK (not served here): no ad network, so every load fails with no fill.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    public final int height;

    public AdSize(int height) {
        this.height = height;
    }
}
