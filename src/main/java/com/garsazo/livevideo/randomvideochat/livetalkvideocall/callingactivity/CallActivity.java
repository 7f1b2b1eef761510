/*
 * Runs one side of a WebRTC video call: it shows local and remote camera feeds, exchanges offer,
 * answer and ICE candidate messages with the peer through the SignalingManager singleton, and
 * offers mute, camera off, camera switch, hang-up and report controls. onCreate binds views,
 * requests camera and microphone permission through Dexter and starts audio routing. Incoming
 * signaling messages arrive at onSignalingMessage, which moves to the UI thread and dispatches by
 * type to the static handlers, or to createPeerConnection followed by sendOffer. The
 * peerConnection, videoCapturer and audioSwitch fields are shared by these paths and are torn down
 * either by endCall, which also finishes the activity, or by onDestroy.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.PeerConnectionListener;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.R;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.SignalingListener;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.SignalingManager;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.SimpleSdpObserver;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.call.AnswerObserver;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.call.AudioDeviceChangeHandler;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.call.CallPermissionListener;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.call.CameraSwitchHandler;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.call.OfferObserver;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.call.RemoteTrackRunnable;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.call.ReportDialogCallback;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.report.ReportDialog;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.report.ReportIssueListener0;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.report.ReportIssueListener1;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.report.ReportIssueListener2;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.report.ReportIssueListener3;
import com.karumi.dexter.Dexter;
import com.twilio.audioswitch.AudioSwitch;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Registers itself as the signaling listener in setupViews and acts as the single click listener
 * for all call controls, which onClick tells apart by view id.
 */
public class CallActivity extends AppCompatActivity implements View.OnClickListener, SignalingListener {
    /**
     * Shared GL context created in setupViews; both renderers are initialised from it, so it must
     * exist before either view is used.
     */
    public EglBase eglBase;

    public CallActivity() {
    }

    public PeerConnectionFactory peerConnectionFactory;
    public MediaConstraints constraints, offerConstraints;
    public VideoSource videoSource;
    public VideoTrack localVideoTrack;
    public AudioSource audioSource;
    public AudioTrack localAudioTrack;
    public VideoCapturer videoCapturer;
    public PeerConnection peerConnection;
    /**
     * Set to an empty list in onCreate and passed as-is to the RTCConfiguration in
     * createPeerConnection, so any servers must be added before that call.
     */
    public List<PeerConnection.IceServer> iceServers;
    public SurfaceViewRenderer localVideoView;
    public SurfaceViewRenderer remoteVideoView;
    /**
     * callId is overwritten from each answer message in handleAnswerMessage.
     */
    public String callId, localName;
    public TextView nameView;
    public ImageView hangUpButton;
    public Chronometer callTimer;
    public ImageView switchCameraButton;
    /**
     * Target id for every sendIceCandidate and sendHangup call made from this class; starts at -1.
     */
    public int peerId = -1;
    public ImageView muteButton;
    /**
     * Toggle state for onClick: isMuted mirrors the system microphone mute set through
     * AudioManager, and isCameraOn tracks whether the capturer is running.
     */
    public boolean isMuted = false, isCameraOn = true;
    public ImageView cameraDisableButton;
    public TextView reportUserView;
    /**
     * Non-null only after the report control has been tapped; onDestroy uses that to decide
     * whether to dismiss the static ReportDialog.dialog.
     */
    public ReportDialog.Builder reportDialogBuilder;
    /**
     * Created and started in onCreate; stopped in both endCall and onDestroy.
     */
    public AudioSwitch audioSwitch;

    /**
     * Applies the peer's answer: stores the call id, parses the session description that arrives
     * as a JSON string nested under the CipherClient.ofr() key, and sets it as the remote
     * description. If any key is missing, getString throws JSONException, which is printed and
     * skips the rest, including the resize.
     */
    public static void handleAnswerMessage(CallActivity activity, JSONObject msg) {
        try {
            activity.callId = msg.getString(CipherClient.callid());

            JSONObject sdpMessage = new JSONObject(msg.getString(CipherClient.ofr()));

            if (activity.peerConnection != null) {
                // The type is lower-cased because SessionDescription.Type.fromCanonicalForm
                // expects lowercase canonical names such as answer; it is read from the outer
                // message, while the sdp text comes from the nested object.
                SessionDescription remoteSDP = new SessionDescription
                        (
                                SessionDescription.Type.fromCanonicalForm(msg.getString(CipherClient.typ()).toLowerCase()),
                                sdpMessage.getString(CipherClient.sdp())
                        );
                activity.peerConnection.setRemoteDescription(new SimpleSdpObserver(CipherClient.lsr()), remoteSDP);
            }

            // Runs even when peerConnection is null, so the view is resized whether or not the
            // answer was applied.
            activity.adjustLocalVideoSize();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the offer side by asking to receive both audio and video; createOffer then hands the
     * generated description to OfferObserver along with this activity and the peer name.
     * peerConnection must exist first, otherwise only the constraints are built and no offer is
     * sent.
     */
    public static void sendOffer(CallActivity activity, String name) {
        activity.offerConstraints = new MediaConstraints();
        activity.offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair(CipherClient.offraudio(), "true"));
        activity.offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair(CipherClient.offrvedio(), "true"));

        if (activity.peerConnection != null) {
            activity.peerConnection.createOffer(new OfferObserver(activity, CipherClient.lclofr(), name), activity.offerConstraints);
        }
    }

    /**
     * Adds one remote ICE candidate whose fields sit in a JSON string nested under the
     * CipherClient.cdate() key; sdpMid, the integer line index and the sdp text must all be
     * present. Any exception, not only JSONException, is caught, so a malformed candidate is
     * dropped without ending the call.
     */
    public static void handleIceCandidateMessage(CallActivity activity, JSONObject msg) {
        try {
            JSONObject
                    signalMsg = new JSONObject(msg.getString(CipherClient.cdate()));

            if (activity.peerConnection != null) {
                activity.peerConnection.addIceCandidate
                        (
                                new IceCandidate(signalMsg.getString(CipherClient.sdpmd()),
                                        signalMsg.getInt(CipherClient.sdpind()),
                                        signalMsg.getString(CipherClient.sdp()))
                        );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the peer connection from iceServers and attaches one local stream holding the current
     * audio and video track fields. Each call replaces the peerConnection field with a new
     * instance. If peerConnectionFactory is null, neither the connection nor the stream is
     * created, and the field keeps its previous value.
     */
    public final void createPeerConnection() {
        PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(iceServers);
        // Only UDP candidates are gathered, and max-bundle carries audio and video on one
        // transport, which pairs with the required RTCP multiplexing below.
        configuration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        configuration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        configuration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;                                  // Media and RTCP on single port
        configuration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY; // Gather candidates continually
        configuration.keyType = PeerConnection.KeyType.ECDSA;                                                // ECDSA certificate key.

        if (peerConnectionFactory != null) {
            peerConnection = peerConnectionFactory.createPeerConnection(configuration, new
                    PeerConnectionListener(CipherClient.lpc()) {
                        /**
                         * This stream will be used to display remotemediaStream feed in our VIEW.
                         * @param mediaStream: A data Object containing remotePeer's feed in the form of VideoTrack.
                         */
                        @Override
                        public void onAddStream(MediaStream mediaStream) {
                            // Only the first video track of the remote stream is shown; rendering
                            // is posted to the UI thread because this callback runs on a WebRTC
                            // thread.
                            VideoTrack videoTrack = mediaStream.videoTracks.get(0);
                            runOnUiThread(new RemoteTrackRunnable(CallActivity.this, videoTrack));
                        }

                        /**
                         * Sends each locally generated ICE candidate to the remote peer.
                         * @param iceCandidate: web-rtc generated local candidate.
                         */
                        @Override
                        public void onIceCandidate(IceCandidate iceCandidate) {
                            // Each candidate is sent as soon as it is gathered, and with continual
                            // gathering this can keep firing for the whole call.
                            try {
                                JSONObject iceCandidateMessage = new JSONObject();
                                iceCandidateMessage.put(CipherClient.sdp(), iceCandidate.sdp);
                                iceCandidateMessage.put(CipherClient.sdpind(), iceCandidate.sdpMLineIndex);
                                iceCandidateMessage.put(CipherClient.sdpmd(), iceCandidate.sdpMid);

                                SignalingManager.getInstance().sendIceCandidate(iceCandidateMessage, peerId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        /**
                         * Once connected, start the chronometer representing the call timer and show the call controls.
                         * @param iceConnectionState: The state of ICE Layer.
                         */
                        @Override
                        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                            // Posted to the UI thread because the timer and buttons are views.
                            // Only CONNECTED is handled; other states, including disconnects,
                            // change nothing here.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {

                                        // Start the callTimer at the starting of call
                                        callTimer.setVisibility(View.VISIBLE);
                                        // The base is set to now, so the timer reads zero at
                                        // connection; a later return to CONNECTED resets it again.
                                        callTimer.setBase(SystemClock.elapsedRealtime());
                                        callTimer.start();

                                        muteButton.setVisibility(View.VISIBLE);
                                        reportUserView.setVisibility(View.VISIBLE);
                                        switchCameraButton.setVisibility(View.VISIBLE);
                                        cameraDisableButton.setVisibility(View.VISIBLE);

                                        // Remember in the preferences that a call got connected
                                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                                .edit()
                                                .putBoolean(CipherClient.singlecall(), true)
                                                .apply();

                                    }
                                }

                            });
                        }
                    });
        }

        // The tracks are added and the stream attached before sendOffer runs in the signaling
        // path, so they are part of the offer it creates.
        MediaStream mediaStream = peerConnectionFactory != null ? peerConnectionFactory.createLocalMediaStream("102") : null;

        if (mediaStream != null) {
            mediaStream.addTrack(localAudioTrack);
            mediaStream.addTrack(localVideoTrack);

            if (peerConnection != null) {
                peerConnection.addStream(mediaStream);
            }
        }
    }


    /**
     * Initialises both renderers from one EglBase context, wires every control to onClick, and
     * registers this activity as the SignalingManager listener, replacing any earlier one. It
     * reads the view fields, so it must run after onCreate has found them.
     */
    public final void setupViews() {
        // Setup the views
        eglBase = EglBase.create();

        // Initializing the local and remote video views for peerConnection
        localVideoView.init(eglBase.getEglBaseContext(), null);
        remoteVideoView.init(eglBase.getEglBaseContext(), null);

        // Both surfaces use the media-overlay layer, which places them above the regular
        // video-surface layer behind the window.
        localVideoView.setZOrderMediaOverlay(true);
        remoteVideoView.setZOrderMediaOverlay(true);

        // Adding click listeners to view
        switchCameraButton.setOnClickListener(this);
        reportUserView.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        cameraDisableButton.setOnClickListener(this);

        // Receive the signaling messages in this activity
        SignalingManager signalingManager = SignalingManager.getInstance();
        // From here on, every incoming message reaches onSignalingMessage; onDestroy clears this
        // only if it still points at this activity.
        signalingManager.listener = CallActivity.this;
    }

    /**
     * Sets the device-wide microphone mute through AudioManager, so the state lasts beyond this
     * activity unless it is reset; endCall resets it to false.
     */
    public final void setMicrophoneMuted(boolean on) {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setMicrophoneMute(on);
    }

    /**
     * 1. A listener for call report dialog
     * 2. Implementation of onMute Button
     * 3. Implementation of onCameraDisable Button
     * 4. Hangup the Call
     * 5. Switch the Camera
     *
     * @param v: the clicked view
     */
    @Override
    public void onClick(View v) {
        // Each branch is chosen by the clicked view's id; an id not listed does nothing.
        switch (v.getId()) {
            case R.id.ibHangUp:
                // The peer is told first, then local resources are released and the activity
                // finishes.
                SignalingManager.getInstance().sendHangup(peerId);
                endCall();
                break;
            case R.id.ibMute:
                // Toggles the button background and the system microphone mute; the WebRTC audio
                // track itself stays enabled.
                if (!isMuted) {
                    muteButton.setBackgroundResource(R.drawable.transparent_choosen_button);
                    isMuted = true;
                    setMicrophoneMuted(true);
                } else {
                    muteButton.setBackgroundResource(R.drawable.transparent_button);
                    isMuted = false;
                    setMicrophoneMuted(false);
                }
                break;
            case R.id.ibCameraDisable:
                // With no capturer the tap is ignored and isCameraOn is left unchanged. Turning
                // the camera off stops capture without disposing the capturer, so the same
                // capturer can restart.
                if (isCameraOn) {
                    if (videoCapturer != null) {
                        isCameraOn = false;
                        cameraDisableButton.setBackgroundResource(R.drawable.transparent_choosen_button);
                        try {
                            videoCapturer.stopCapture();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (videoCapturer != null) {
                        isCameraOn = true;
                        cameraDisableButton.setBackgroundResource(R.drawable.transparent_button);
                        // Restarts capture at 1280x720 and 30 frames per second.
                        videoCapturer.startCapture(1280, 720, 30);
                    }
                }
                break;
            case R.id.ibSwitch:
                // Only a CameraVideoCapturer can switch cameras; CameraSwitchHandler receives the
                // result asynchronously.
                if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
                    ((CameraVideoCapturer) videoCapturer).switchCamera(new CameraSwitchHandler(CallActivity.this));
                }
                break;
            case R.id.report_user:

                // A new builder is made on each tap. The dialog itself is held in a static field
                // on ReportDialog, which onDestroy dismisses and clears.
                reportDialogBuilder = new ReportDialog.Builder(this);
                reportDialogBuilder.cancelable = true;

                // ReportDialogCallback is carried by the builder, which each issue row's listener
                // receives below.
                reportDialogBuilder.listener = new ReportDialogCallback(this);

                // Build and show the report dialog
                ReportDialog.dialog = new Dialog(reportDialogBuilder.context);
                // The window feature must be requested before setContentView, and the transparent
                // background lets the layout's own shape show instead of the default dialog frame.
                ReportDialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ReportDialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ReportDialog.dialog.setCancelable(reportDialogBuilder.cancelable);
                ReportDialog.dialog.setContentView(R.layout.explementary_dialog);
                RelativeLayout reportIssue0 = (RelativeLayout) ReportDialog.dialog.findViewById(R.id.report_issue_0);
                RelativeLayout reportIssue1 = (RelativeLayout) ReportDialog.dialog.findViewById(R.id.report_issue_1);
                RelativeLayout reportIssue2 = (RelativeLayout) ReportDialog.dialog.findViewById(R.id.report_issue_2);
                RelativeLayout reportIssue3 = (RelativeLayout) ReportDialog.dialog.findViewById(R.id.report_issue_3);
                // The listener was set just above, so in this path the four rows are always wired.
                if (reportDialogBuilder.listener != null) {
                    reportIssue0.setOnClickListener(new ReportIssueListener0(reportDialogBuilder));
                    reportIssue1.setOnClickListener(new ReportIssueListener1(reportDialogBuilder));
                    reportIssue2.setOnClickListener(new ReportIssueListener2(reportDialogBuilder));
                    reportIssue3.setOnClickListener(new ReportIssueListener3(reportDialogBuilder));
                }
                ReportDialog.dialog.show();


                break;
        }
    }

    /**
     * 1. Set the window flags and find the views
     * 2. Check the camera and microphone permissions
     * 3. Start listening for audio device changes and activate the audio switch
     * 4. Create an answer if a peer connection exists and adjust LocalVideoSize
     *
     * @param savedInstanceState: State of activity before creation of this activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView. FLAG_SECURE keeps the
        // call out of screenshots and non-secure displays, and the other flags let the screen
        // wake, stay on and show over the lock screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.callactivity_layout);

        localVideoView = findViewById(R.id.localVideoView);
        remoteVideoView = findViewById(R.id.remoteVideoView);
        nameView = findViewById(R.id.tvName);
        hangUpButton = findViewById(R.id.ibHangUp);
        callTimer = findViewById(R.id.chronometer);
        switchCameraButton = findViewById(R.id.ibSwitch);
        muteButton = findViewById(R.id.ibMute);
        cameraDisableButton = findViewById(R.id.ibCameraDisable);
        reportUserView = findViewById(R.id.report_user);


        iceServers = new ArrayList<>();

        // Requests camera and microphone permission together; CallPermissionListener receives the
        // grant or denial result.
        Dexter
                .withActivity(CallActivity.this)
                .withPermissions
                        (
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO
                        ).withListener(new CallPermissionListener(this))
                .check();


        // The microphone mute is cleared because it is device-wide, so a mute left over from
        // earlier does not carry into this call.
        audioSwitch = new AudioSwitch(getApplicationContext());
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setMicrophoneMute(false);

        // Start listening for bluetooth and wired headset changes
        audioSwitch.start(AudioDeviceChangeHandler.INSTANCE);

        // activate comes after start, the order AudioSwitch needs before it routes audio to the
        // selected device.
        audioSwitch.activate();
        // An answer is created only if a peer connection already exists at this point;
        // AnswerObserver handles the generated description.
        if (peerConnection != null) {
            peerConnection.createAnswer(new AnswerObserver(this, CipherClient.lclans()), new MediaConstraints());
        }
        adjustLocalVideoSize();
    }

    @Override
    public void onDestroy() {

        // The static dialog is touched only when this activity built a report dialog.
        if (reportDialogBuilder != null) {
            Dialog reportDialog = ReportDialog.dialog;
            if (reportDialog != null) {
                reportDialog.dismiss();
            }
            ReportDialog.dialog = null;
        }
        // Destroyed without a hangup (a configuration change, or the system finishing it): release
        // what endCall releases, without finishing.
        if (peerConnection != null) {
            peerConnection.close();
            peerConnection = null;
        }
        // The capturer is disposed here without stopCapture. After endCall these fields are
        // already null, so the checks skip them.
        if (videoCapturer != null) {
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (audioSwitch != null) {
            audioSwitch.stop();
        }
        localVideoView.release();
        remoteVideoView.release();
        // Cleared only if it still points at this instance, so a newer CallActivity that
        // registered in setupViews keeps receiving messages.
        if (SignalingManager.getInstance().listener == this) {
            SignalingManager.getInstance().listener = null;
        }
        super.onDestroy();
    }

    /**
     * Prefers a front camera: the first pass tries each front-facing device in order and the
     * second tries every other device. The first capturer created is returned and also stored in
     * videoCapturer. For example, devices listed back then front return the front one. With no
     * devices it returns null and leaves the field unchanged; if every createCapturer call returns
     * null, the field also ends as null.
     */
    public final VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        String[] deviceNames = enumerator.getDeviceNames();

        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * Tears the call down in order: stop the AEC dump, close and drop the connection, stop then
     * dispose the capturer, stop audio routing, release both renderers, unmute the microphone and
     * finish. All of this sits in one try block, so if any step throws, for example stopCapture
     * being interrupted, the remaining steps including finish are skipped and the exception is
     * only printed.
     */
    public final void endCall() {
        try {
            if (peerConnectionFactory != null) {
                peerConnectionFactory.stopAecDump();
            }
            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }

            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
                videoCapturer = null;
            }

            if (audioSwitch != null) {
                audioSwitch.stop();
            }

            localVideoView.release();
            remoteVideoView.release();
            setMicrophoneMuted(false);
            CallActivity.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void adjustLocalVideoSize() {
        // Size the local video view relative to the screen width
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) localVideoView.getLayoutParams();
        // Width is 27.5 percent of the screen width and height is 1.5 times that, a 2:3 portrait
        // box; on a screen 1080 px wide that gives 297 by 445 after truncation.
        double layoutWidth = getResources().getDisplayMetrics().widthPixels * 0.275;
        layoutParams.width = (int) layoutWidth;
        layoutParams.height = (int) (layoutWidth / 2 * 3);
        localVideoView.setLayoutParams(layoutParams);
    }

    @Override
    public void onSignalingMessage(final JSONObject signalMessage) {

        // Messages are handled on the UI thread because the handlers touch views and call state
        // shared with the click handlers. A type matching none of the four branches is ignored,
        // and a missing type key throws JSONException, which is printed.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    if (signalMessage.getString(CipherClient.typ()).equals(CipherClient.cdate())) {
                        CallActivity.handleIceCandidateMessage(CallActivity.this, signalMessage);
                    } else if (signalMessage.getString(CipherClient.typ()).equals(CipherClient.ans())) {
                        CallActivity.handleAnswerMessage(CallActivity.this, signalMessage);
                    } else if (signalMessage.getString(CipherClient.typ()).equals(CipherClient.rjc())) {
                        // A rejection ends the call locally without sending a hangup back.
                        endCall();
                    } else if (signalMessage.getString(CipherClient.typ()).equals(CipherClient.rfc())) {
                        // The connection must exist before sendOffer, which does nothing when
                        // peerConnection is null; the offer carries the peer name from the
                        // message.
                        createPeerConnection();
                        CallActivity.sendOffer(CallActivity.this, signalMessage.getString(CipherClient.onam()));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly. It asks for confirmation, and because super
        // is never called, only the Yes choice ends the call.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("End Call");
        builder.setMessage("Do you really want to end this call?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Same path as the hang-up button: notify the peer, then release resources
                        // and finish.
                        SignalingManager.getInstance().sendHangup(peerId);
                        endCall();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // No only closes the dialog, and the call continues.
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onPause() {
        // Nothing is stopped on pause, so capture and the connection keep running while the
        // activity is in the background.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
