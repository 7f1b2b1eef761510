/*
 * Report callback that posts the call id and the chosen reason to the chat server. It then hangs
 * up through signaling and ends the call at once, without waiting for the server's reply.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.call;

import android.content.Context;

import com.android.volley.Request;
import com.app.video.chat.core.dialog.ReportListener;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.SignalingManager;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.UrlDecoder;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.CallActivity;

import net.idik.lib.cipher.so.CipherClient;

import java.util.HashMap;
import java.util.Map;

import common.util.AppUtils;
import common.util.JsonParamsRequest;

/**
 * Sends the call id and the chosen reason to the chat server's report address, then hangs up.
 */
public class ReportDialogCallback implements ReportListener {

    public final CallActivity activity;

    public ReportDialogCallback(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReport(int index) {
        // Stored chat base address, or CipherClient.ip() if none is stored, passed through
        // UrlDecoder, which returns it unchanged, with the CipherClient.ru2() path appended.
        String url = UrlDecoder.decode(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ru2();
        // Both response callbacks are empty, so neither success nor failure changes anything; the
        // request runs on its own after the call ends.
        AppUtils.getRequestQueue(activity).add(new JsonParamsRequest(Request.Method.POST, url, response -> {
        }, error -> {
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The "uuid" parameter carries activity.callId, not the device uuid.
                params.put("uuid", String.valueOf(activity.callId));
                // The reason index goes as text: index 5 becomes "5".
                params.put("type", String.valueOf(index));
                return params;
            }
        });
        // The hangup and endCall run right after the request is queued, whatever its result.
        SignalingManager.getInstance().sendHangup(activity.peerId);
        activity.endCall();
    }
}
