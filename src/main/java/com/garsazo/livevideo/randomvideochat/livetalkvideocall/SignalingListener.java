/*
 * Callback that receives each parsed JSON message from the signaling connection.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

import org.json.JSONObject;

public interface SignalingListener {
    void onSignalingMessage(JSONObject signalMessage);
}
