/*
 * Answer-side SDP callback. When WebRTC has created the answer, it becomes this call's local
 * description and goes to the peer through the signaling server.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.call;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.SignalingManager;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.SimpleSdpObserver;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.CallActivity;

import org.webrtc.SessionDescription;

/**
 * Sets a created answer as the local description and sends it to the call server.
 */
public class AnswerObserver extends SimpleSdpObserver {

    public final CallActivity activity;

    public AnswerObserver(CallActivity activity, String tag) {
        super(tag);
        this.activity = activity;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // A fresh log-only observer reports the result of setting the description. The send on the
        // next line is queued right away and does not wait for that result.
        activity.peerConnection.setLocalDescription(new SimpleSdpObserver(tag), sessionDescription);
        SignalingManager.getInstance().sendDescription(sessionDescription);
    }
}
