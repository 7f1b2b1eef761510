package app.chat.live.talk.core.match;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.FindingMatchChat;

public class PauseErrorListener implements Response.ErrorListener {

    public final FindingMatchChat activity;

    public PauseErrorListener(FindingMatchChat activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("FindingMatchChat", "presence failed: " + error);
    }
}
