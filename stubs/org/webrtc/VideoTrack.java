// Stand-in for the WebRTC media engine (org.webrtc, not served here): no media flows.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack {

    public final String id;
    public final List<VideoSink> sinks = new ArrayList<>();

    public VideoTrack(String id) {
        this.id = id;
    }

    /**
     * Only records the sink; no frames reach it.
     */
    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }
}
