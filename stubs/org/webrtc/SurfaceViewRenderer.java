// Stand-in for the WebRTC media engine (org.webrtc, not served here): no media flows.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

// A view that would draw frames: it keeps whether it is set up, mirrored or released.
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {

    public boolean initialized, mirror, released;

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets a flag only; WebRTC sets up EGL.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        initialized = true;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void release() {
        released = true;
    }
}
