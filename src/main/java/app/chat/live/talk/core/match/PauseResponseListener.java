/*
 * Volley success callback that only logs the JSON reply, tagged FindingMatchChat, as "presence
 * sent"; the reply is not parsed or stored.
 */
package app.chat.live.talk.core.match;

import android.util.Log;

import com.android.volley.Response;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.FindingMatchChat;

import org.json.JSONObject;

public class PauseResponseListener implements Response.Listener<JSONObject> {

    public PauseResponseListener(FindingMatchChat activity) {
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("FindingMatchChat", "presence sent: " + response);
    }
}
