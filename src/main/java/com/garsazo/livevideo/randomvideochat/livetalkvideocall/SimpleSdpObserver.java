/*
 * SDP observer that logs each of the four outcomes under its tag: successes at debug level, and
 * failures at error level with the error text. AnswerObserver and OfferObserver extend it and
 * override only onCreateSuccess, so they keep this failure logging.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * An SDP observer that only logs, under its tag.
 */
public class SimpleSdpObserver implements SdpObserver {

    public final String tag;

    public SimpleSdpObserver(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d(tag, "onCreateSuccess");
    }

    @Override
    public void onSetSuccess() {
        Log.d(tag, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String error) {
        Log.e(tag, "onCreateFailure " + error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.e(tag, "onSetFailure " + error);
    }
}
