/*
 * Offer-side SDP callback. When WebRTC has created the offer, it becomes the local description and
 * goes to the signaling server. Only then does the peer's name, given at construction, appear on
 * the call screen.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.call;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.SignalingManager;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.SimpleSdpObserver;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.CallActivity;

import org.webrtc.SessionDescription;

/**
 * Sets a created offer as the local description, sends it and shows the peer's name.
 */
public class OfferObserver extends SimpleSdpObserver {

    public final CallActivity activity;
    public final String peerName;

    public OfferObserver(CallActivity activity, String tag, String peerName) {
        super(tag);
        this.activity = activity;
        this.peerName = peerName;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // Setting the description and sending it both start at once; neither waits for the other.
        activity.peerConnection.setLocalDescription(new SimpleSdpObserver(tag), sessionDescription);
        SignalingManager.getInstance().sendDescription(sessionDescription);
        // SDP callbacks can arrive off the UI thread, so the TextView is set through
        // runOnUiThread.
        activity.runOnUiThread(() -> activity.nameView.setText(peerName));
    }
}
