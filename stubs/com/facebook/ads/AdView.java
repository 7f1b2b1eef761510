// Stand-in for the Facebook Audience Network SDK (not served here): no ad network, so every load fails with no fill.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    public final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public AdLoadConfig buildLoadAdConfig() {
        return new AdLoadConfig();
    }

    /**
     * Fails at once, where the SDK loads asynchronously.
     */
    public void loadAd(AdLoadConfig config) {
        if (config.listener != null) config.listener.onError(this, AdError.NO_FILL);
    }

    public void destroy() {
    }
}
