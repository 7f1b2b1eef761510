package app.chat.live.talk.core.match;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.base.AppState;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the chat server that this user waits for a match, by the own uuid in a "uuid" header.
 */
public class PresenceRequest extends JsonObjectRequest {

    public PresenceRequest(Context context, int method, String url, JSONObject body,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // This runs on each call, so the header carries whatever AppState.uuid holds when the
        // request is sent. The context passed in is never used.
        headers.put("uuid", AppState.uuid);
        return headers;
    }
}
