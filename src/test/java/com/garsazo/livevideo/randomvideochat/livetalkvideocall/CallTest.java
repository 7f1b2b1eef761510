/*
 * Exercises the video call screen end to end under Robolectric. Three tests enter it from
 * SearchActivity with the permissions already granted and the call server address stored, then
 * wait for the camera; two build CallActivity directly. One test connects to a second device
 * running in its own JVM. The others feed signaling JSON straight into onSignalingMessage, click
 * the on-screen controls, and check the camera, audio mode, microphone, peer connection and what
 * standIns records.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

import static com.garsazo.livevideo.randomvideochat.livetalkvideocall.AppRun.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.CallActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.SearchActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.report.ReportDialog;
import com.karumi.dexter.DexterActivity;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.webrtc.Camera1Enumerator;
import org.webrtc.PeerConnection;

@RunWith(RobolectricTestRunner.class)
public class CallTest extends WithStandIns {

    // From the search screen, with camera and microphone granted, to the set-up call screen.
    static CallActivity call(String callAddress, String name) {
        // Points this run at standIns.call by storing its address under the vcptcc() key before
        // the search screen starts.
        prefs().edit().putString(CipherClient.vcptcc(), callAddress).apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(AppRun.app(), SearchActivity.class).putExtra("vcall_self", name).putExtra("vcall_marital", "0");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // SearchActivity hands over at once: by the end of setup it has started the call screen
        // and is finishing.
        assertTrue(search.isFinishing());
        CallActivity call = AppRun.next(search, CallActivity.class);
        // The capturer is not there right after setup, so the looper is idled until it exists.
        AppRun.waitUntil("the camera", () -> call.videoCapturer != null);
        return call;
    }

    @Test
    public void twoCallersGetConnectedAndAHangupEndsBoth() throws Exception {
        CallActivity call = call(standIns.call.address(), "Asha");
        // The peer runs the "call" job of PeerDevice against the same call server.
        AppRun.Peer peer = AppRun.startPeer("call", "peer.call=" + standIns.call.address());
        // Here the visible call timer is the sign of a connection.
        AppRun.waitUntil("connected", () -> call.callTimer.getVisibility() == View.VISIBLE);
        // Ravi is the name the peer device calls with.
        assertEquals("Ravi", call.nameView.getText().toString());
        for (View control : new View[]{call.muteButton, call.reportUserView, call.switchCameraButton, call.cameraDisableButton}) {
            assertEquals(View.VISIBLE, control.getVisibility());
        }
        assertTrue(prefs().getBoolean(CipherClient.singlecall(), false));
        // Checks that the first remote video track renders into remoteVideoView, not just that a
        // stream arrived.
        AppRun.waitUntil("the remote video", () -> call.peerConnection.remoteStream.videoTracks.get(0).sinks.contains(call.remoteVideoView));
        assertTrue(call.localVideoView.initialized);
        // The peer prints the name it received, so this shows that this side's name crossed over.
        assertEquals("CONNECTED Asha", peer.await("CONNECTED"));

        call.hangUpButton.performClick();
        assertTrue(call.isFinishing());
        assertTrue(call.remoteVideoView.released);
        // The peer sees the hangup and prints ENDED, and then it must exit cleanly.
        peer.await("ENDED");
        peer.finish();
    }

    @Test
    public void theControlsMuteTurnTheCameraOffAndOnSwitchItAndBackEndsTheCall() {
        CallActivity call = call(standIns.call.address(), "Asha");
        AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        call.muteButton.performClick();
        assertTrue(audio.isMicrophoneMute());
        // Each click swaps the button background; the chosen drawable shows while muted.
        assertEquals(R.drawable.transparent_choosen_button, shadowOf(call.muteButton.getBackground()).getCreatedFromResId());
        call.muteButton.performClick();
        assertFalse(audio.isMicrophoneMute());
        assertEquals(R.drawable.transparent_button, shadowOf(call.muteButton.getBackground()).getCreatedFromResId());

        Camera1Enumerator.Capturer camera = (Camera1Enumerator.Capturer) call.videoCapturer;
        assertEquals("front", camera.deviceName);
        call.cameraDisableButton.performClick();
        assertFalse(camera.capturing);
        call.cameraDisableButton.performClick();
        assertTrue(camera.capturing);
        // 1280 × 720 at 30 frames per second gives 27,648,000.
        assertEquals(1280 * 720 * 30, camera.width * camera.height * camera.framerate);
        call.switchCameraButton.performClick();
        assertEquals("back", camera.deviceName);
        call.switchCameraButton.performClick();
        // Mirroring returns with the front camera; the switch completes asynchronously, hence the
        // wait.
        AppRun.waitUntil("the mirrored front camera", () -> call.localVideoView.mirror);
        assertEquals("front", camera.deviceName);

        // Muted from outside, so the end of the call can be seen to unmute it.
        audio.setMicrophoneMute(true);
        call.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("End Call", shadowOf(confirm).getTitle().toString());
        // Confirming ends the call; the asserts below check that it disposed the camera and
        // restored the audio state.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil("the end of the call", call::isFinishing);
        assertTrue(camera.disposed);
        assertFalse(audio.isMicrophoneMute());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }

    @Test
    public void destroyedWithoutAHangupTheCallReleasesTheConnectionCameraAudioAndViews() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // There is no intent and no search screen: the call screen is built on its own.
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class).setup();
        CallActivity call = controller.get();
        AppRun.waitUntil("the camera", () -> call.videoCapturer != null);
        // A "rfc" message with onam "Ravi" is enough for the screen to build its peer connection.
        call.onSignalingMessage(new JSONObject().put("typ", "rfc").put("onam", "Ravi"));
        AppRun.waitUntil("the peer connection", () -> call.peerConnection != null);
        PeerConnection connection = call.peerConnection;
        Camera1Enumerator.Capturer camera = (Camera1Enumerator.Capturer) call.videoCapturer;

        // Destroyed by the lifecycle alone, with no hangup or back press beforehand.
        controller.pause().stop().destroy();
        assertEquals(PeerConnection.IceConnectionState.CLOSED, connection.state);
        assertTrue(camera.disposed);
        assertTrue(call.localVideoView.released);
        assertTrue(call.remoteVideoView.released);
        assertEquals(AudioManager.MODE_NORMAL, ((AudioManager) call.getSystemService(Context.AUDIO_SERVICE)).getMode());
    }

    @Test
    public void aReportSendsTheCallIdAndReasonToTheChatServerAndHangsUp() throws Exception {
        CallActivity call = call(standIns.call.address(), "Asha");
        // The ofr field carries its SDP as a JSON string inside the JSON message.
        call.onSignalingMessage(new JSONObject().put("typ", "answer").put("callid", "call-7").put("ofr", "{\"sdp\":\"v=0\"}"));
        AppRun.waitUntil("the call id", () -> "call-7".equals(call.callId));
        call.reportUserView.performClick();
        Dialog report = ReportDialog.dialog;
        assertTrue(report.isShowing());
        // The row with id report_issue_2 reports reason 2, which arrives below as type "2".
        report.findViewById(R.id.report_issue_2).performClick();
        assertFalse(report.isShowing());
        assertTrue(call.isFinishing());
        AppRun.waitUntil("the report", () -> !standIns.chat.reports.isEmpty());
        // The report's uuid field holds the call id, not a user id.
        assertEquals("call-7", standIns.chat.reports.get(0).getString("uuid"));
        assertEquals("2", standIns.chat.reports.get(0).getString("type"));
    }

    @Test
    public void withoutCameraAndMicrophoneTheCallScreenCloses() {
        // Nothing is granted, so the screen hands off to the Dexter permission activity.
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
        AppRun.waitUntil("the permission screen", () -> shadowOf(call).peekNextStartedActivity() != null);
        Activity dexter = AppRun.next(call, DexterActivity.class);
        AppRun.waitUntil("the permission request", () -> shadowOf(dexter).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED, given here for both requested permissions.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        AppRun.waitUntil("the call screen to close", call::isFinishing);
        // Once denied, the screen closes without ever creating a capturer.
        assertNull(call.videoCapturer);
    }
}
