// Stand-in for the WebRTC media engine (org.webrtc, not served here): no media flows.
package org.webrtc;

public class AudioTrack {

    public final String id;

    public AudioTrack(String id) {
        this.id = id;
    }
}
