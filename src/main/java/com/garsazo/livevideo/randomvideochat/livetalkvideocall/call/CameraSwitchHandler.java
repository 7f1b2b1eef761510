/*
 * Camera switch callback. After a switch, the local preview is mirrored for the front camera and
 * not for the back one, as a selfie view expects.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.call;

import android.util.Log;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.CallActivity;

import org.webrtc.CameraVideoCapturer;

/**
 * Mirrors the local preview while the front camera is in use.
 */
public class CameraSwitchHandler implements CameraVideoCapturer.CameraSwitchHandler {

    public final CallActivity activity;

    public CameraSwitchHandler(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
        // The switch result may arrive off the UI thread, so the view update is posted to it.
        activity.runOnUiThread(() -> activity.localVideoView.setMirror(isFrontCamera));
    }

    @Override
    public void onCameraSwitchError(String error) {
        // On failure only the error is logged; the mirror setting stays as it was.
        Log.e("CameraSwitchHandler", error);
    }
}
