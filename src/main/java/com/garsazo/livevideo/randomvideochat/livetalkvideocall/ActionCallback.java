package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

/**
 * What a screen does once the interstitial flow lets it go on.
 */
public interface ActionCallback {
    /**
     * Holds the screen's next step, which runs only once the flow lets it go on.
     */
    void onComplete();
}
