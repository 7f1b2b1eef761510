// Stand-in for the WebRTC media engine (org.webrtc, not served here): no media flows.
package org.webrtc;

public class IceCandidate {

    public final String sdpMid, sdp;
    public final int sdpMLineIndex;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }
}
