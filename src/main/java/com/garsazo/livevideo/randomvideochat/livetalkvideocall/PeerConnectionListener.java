/*
 * WebRTC peer connection observer whose three callbacks each log one value: the candidate's SDP
 * line, the new ICE state, or the stream id. Each log line carries the tag given at construction,
 * so output from different connections can be told apart.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

import android.util.Log;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * A peer connection observer that only logs, under its tag; callers override what they handle.
 */
public class PeerConnectionListener implements PeerConnection.Observer {

    public final String tag;

    public PeerConnectionListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.d(tag, "onIceCandidate " + iceCandidate.sdp);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Log.d(tag, "onIceConnectionChange " + iceConnectionState);
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        Log.d(tag, "onAddStream " + mediaStream.id);
    }
}
