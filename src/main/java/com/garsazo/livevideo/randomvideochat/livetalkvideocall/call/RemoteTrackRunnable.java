/*
 * Attaches a given remote video track to the remote view. As a Runnable, the caller chooses the
 * thread it runs on.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.call;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.CallActivity;

import org.webrtc.VideoTrack;

/**
 * Shows the remote peer's video track in the remote video view.
 */
public class RemoteTrackRunnable implements Runnable {

    public final CallActivity activity;
    public final VideoTrack videoTrack;

    public RemoteTrackRunnable(CallActivity activity, VideoTrack videoTrack) {
        this.activity = activity;
        this.videoTrack = videoTrack;
    }

    @Override
    public void run() {
        // From here on, the track's frames render in remoteVideoView.
        videoTrack.addSink(activity.remoteVideoView);
    }
}
