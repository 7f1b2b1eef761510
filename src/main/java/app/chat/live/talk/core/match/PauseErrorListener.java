/*
 * Volley error callback that only logs the failure, tagged FindingMatchChat, as "presence failed";
 * nothing is retried and no activity state changes.
 */
package app.chat.live.talk.core.match;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.FindingMatchChat;

public class PauseErrorListener implements Response.ErrorListener {

    public PauseErrorListener(FindingMatchChat activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("FindingMatchChat", "presence failed: " + error);
    }
}
