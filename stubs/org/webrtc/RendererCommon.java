// Stand-in for the WebRTC media engine (org.webrtc, not served here): no media flows.
package org.webrtc;

public class RendererCommon {

    public interface RendererEvents {
    }
}
