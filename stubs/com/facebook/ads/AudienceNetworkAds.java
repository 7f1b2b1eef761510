// Stand-in for the Facebook Audience Network SDK (not served here): no ad network, so every load fails with no fill.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /**
     * Does nothing here, unlike the SDK.
     */
    public static void initialize(Context context) {
    }
}
