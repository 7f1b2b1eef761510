// Stand-in for the Facebook Audience Network SDK (not served here): no ad network, so every load fails with no fill.
package com.facebook.ads;

// The load settings an ad builds: only its listener.
public class AdLoadConfig {

    public AdListener listener;

    public AdLoadConfig withAdListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public AdLoadConfig build() {
        return this;
    }
}
