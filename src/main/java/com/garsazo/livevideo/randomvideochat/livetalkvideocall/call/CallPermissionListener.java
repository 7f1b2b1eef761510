/*
 * Dexter callback for the camera and microphone request. On full grant it builds the call's media
 * pipeline in dependency order: views, peer connection factory, camera capturer, video source and
 * track, then audio source and track. It then joins the call, so the peer learns of this user only
 * once local media exists. Any denial closes the call screen without building anything.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.call;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.SignalingManager;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.CallActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import org.webrtc.Camera1Enumerator;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnectionFactory;

import java.util.List;

/**
 * With camera and microphone granted, sets up the call's views, camera and local tracks and joins
 * the call; denied, the call screen closes.
 */
public class CallPermissionListener implements MultiplePermissionsListener {

    public final CallActivity activity;

    public CallPermissionListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // One denied permission is enough to close the screen.
        if (!report.areAllPermissionsGranted()) {
            activity.finish();
            return;
        }
        activity.setupViews();
        activity.peerConnectionFactory = PeerConnectionFactory.builder().createPeerConnectionFactory();
        // Must run before startCapture below, which uses activity.videoCapturer. The false
        // argument turns off capture to texture.
        activity.createCameraCapturer(new Camera1Enumerator(false));
        // The false argument marks the source as camera video, not a screencast.
        activity.videoSource = activity.peerConnectionFactory.createVideoSource(false);
        // Asks for 1280x720 frames at 30 fps.
        activity.videoCapturer.startCapture(1280, 720, 30);
        // "100" and "101" are the local video and audio track ids.
        activity.localVideoTrack = activity.peerConnectionFactory.createVideoTrack("100", activity.videoSource);
        // Local frames render into the local preview view.
        activity.localVideoTrack.addSink(activity.localVideoView);
        activity.constraints = new MediaConstraints();
        // The audio source uses the empty constraints kept on the activity.
        activity.audioSource = activity.peerConnectionFactory.createAudioSource(activity.constraints);
        activity.localAudioTrack = activity.peerConnectionFactory.createAudioTrack("101", activity.audioSource);
        // Queued on the signaling executor behind the connect that SearchActivity queued, so it is
        // written after that socket opens.
        SignalingManager.getInstance().join();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues the request without showing the user any explanation.
        token.continuePermissionRequest();
    }
}
