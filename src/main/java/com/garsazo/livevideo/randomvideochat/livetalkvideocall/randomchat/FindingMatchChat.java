/*
 * Runs a random-match search screen: a tap on the search button, once online checks, a broker
 * reconnect and an every-other-tap interstitial gate pass, swaps the button for a loader and POSTs
 * this user's uuid to a match endpoint. A returned peer uuid gets a "new" message published
 * through MqttService, and the match completes only when ConnectionReceiver gets a
 * CONNECTION_ESTABLISH or CONNECTION_ACKNOWLEDGE broadcast. That receiver stores the peer, creates
 * its message table and opens ChattingActivity, and on ESTABLISH it also replies with an "ack".
 * The matchFound flag is shared by the response listener, the receiver and onPause, and a resume
 * counter kept in preferences decides when onResume refreshes the blocked flag that the tap
 * handler reads.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.R;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.application.MainApplication;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tuyenmonkey.mkloader.MKLoader;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.ActionCallback;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.UrlDecoder;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.base.AppState;
import com.app.video.chat.core.data.ChatDatabaseHelper;

import common.util.AppUtils;
import common.util.JsonParamsRequest;

import appkit.ads.support.common.helper.NativeAdLoader;
import app.chat.live.talk.core.match.NoUserDialogListener;
import app.chat.live.talk.core.match.PauseErrorListener;
import app.chat.live.talk.core.match.PauseResponseListener;
import app.chat.live.talk.core.match.PresenceRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindingMatchChat extends AppCompatActivity {

    /**
     * Registered for both broadcast actions in onCreate and unregistered once in onDestroy, so it
     * lives exactly as long as the activity.
     */
    public ConnectionReceiver receiver;
    /**
     * The search button; disabled while a search runs and enabled again by the request error
     * listener and by onPause.
     */
    public Button splashimage;
    public LinearLayout searchingLayout;
    public LinearLayout searchButtonLayout;
    public TextView infoText;
    /**
     * Overwritten by each request builder (match, presence, blocked check), so it only holds the
     * address of the most recent request.
     */
    public String serverUrl;
    public MKLoader loader;
    /**
     * Set true only when the match endpoint returns an empty candidate list; cleared when a peer
     * connects or a blocked peer is skipped, and read by onPause to decide whether to send the
     * presence request.
     */
    public boolean matchFound = false;

    /**
     * Editor on the same preferences file as prefs, used for the interstitial gate flag.
     */
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs = null;


    @Override
    public void onBackPressed() {
        // Finishing is delayed until the interstitial callback only when the stored back flag is
        // true; otherwise the activity closes at once with no ad.
        if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.back_flag(), false)) {
            MainApplication.showInterstitialAd(new ActionCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            }, FindingMatchChat.this);
        } else
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finding_match_chat);

        loader = findViewById(R.id.mkloader);
        searchButtonLayout = findViewById(R.id.searchbutt);
        searchingLayout = findViewById(R.id.searching);

        splashimage = findViewById(R.id.splashimage);

        infoText = findViewById(R.id.info);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        /*** flag to check if interstitial ad is shown on splashimage tap***/
        prefsEditor.putBoolean("adshownpref", false);
        // Resetting the flag on every creation means the first tap after opening the screen always
        // tries to show an interstitial before searching.
        prefsEditor.apply();
        // Loads the profile into the shared AppState fields, with gender defaulting to "1" and
        // name and country to empty when nothing is stored.
        AppState.name = AppUtils.getPref(getApplicationContext(), "nm", "");
        AppState.gender = AppUtils.getPref(getApplicationContext(), "gndr", "1");
        AppState.country = AppUtils.getPref(getApplicationContext(), "ctr", "");

        CardView adContainer = (CardView) findViewById(R.id.native_ad_container);

        // A stored id equal to "xxx" turns a network off; the native ad is loaded only if neither
        // the AdMob nor the Facebook id carries that marker.
        boolean admob = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("AM_NATIVE", getResources().getString(R.string.amnatid)).equals("xxx");
        boolean fb = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("FAN_NATIVE", getResources().getString(R.string.fan_native_ad)).equals("xxx");
        if (!admob && !fb) {
            new NativeAdLoader(this).load(adContainer);
        }


        // Same "xxx" marker check for the interstitial ids; ads are preloaded only when both are
        // set, so later showInterstitialAd calls have something ready.
        boolean amintad = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("AM_INTERSTITIAL", getResources().getString(R.string.amintid)).equals("xxx");
        boolean fbintad = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("FAN_INTERSTITIAL", getResources().getString(R.string.fan_fullscreen_ad)).equals("xxx");

        if (!amintad && !fbintad) {
            MainApplication.preloadAds(FindingMatchChat.this);
        }

        splashimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With no connection the tap is ignored and the screen stays idle, with no message
                // shown.
                if (!AppUtils.isOnline(FindingMatchChat.this)) {
                    return;
                }

                // Reconnects the broker when there is no client or it has dropped; a failure is
                // only logged and the search still goes on.
                if (MqttService.client == null || !MqttService.client.isConnected()) {
                    try {
                        AppState.mqttConnector.connect(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Alternating gate: flag false and an ad shown sets the flag true and consumes the
                // tap; the next tap sees true, resets it and searches. If no ad could be shown,
                // the flag stays false and this tap searches at once. The empty onComplete means
                // closing the ad does not start a search.
                if (!prefs.getBoolean("adshownpref", false)) {

                    if (MainApplication.showInterstitialAd(new ActionCallback() {
                        @Override
                        public void onComplete() {


                        }
                    }, FindingMatchChat.this)) {
                        // interstitial ad was shown
                        prefsEditor.putBoolean("adshownpref", true);
                        // commit writes synchronously so the flag is stored before the handler
                        // returns.
                        prefsEditor.commit();
                        return;
                    }
                } else {
                    prefsEditor.putBoolean("adshownpref", false);
                    prefsEditor.commit();
                }

                // This flag is written by the periodic check in onResume; while it is true the tap
                // only shows the violation dialog and no search runs.
                boolean isUserBlocked = getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(CipherClient.blckedcheck(), false);
                if (isUserBlocked) {
                    MainApplication.instance.showDialog(FindingMatchChat.this, getResources().getString(R.string.violation_title), getResources().getString(R.string.violation_description));
                } else {
                    // Disabling the button keeps repeated taps from queueing several match
                    // requests while one is pending.
                    splashimage.setEnabled(false);
                    searchingLayout.setVisibility(View.VISIBLE);
                    searchButtonLayout.setVisibility(View.GONE);
                    loader.setVisibility(View.VISIBLE);
                    requestMatch();

                }
            }

        });
        receiver = new ConnectionReceiver();
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("CONNECTION_ESTABLISH"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("CONNECTION_ACKNOWLEDGE"), ContextCompat.RECEIVER_NOT_EXPORTED);


        if (AppUtils.isOnline(FindingMatchChat.this)) {
            if (MqttService.client == null || !MqttService.client.isConnected()) {
                try {
                    AppState.mqttConnector.connect(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the server for a candidate peer with a POST of this user's uuid to the stored base
     * address plus a fixed path. The outcome arrives only through the listener; a failure puts
     * the search button back.
     */
    public void requestMatch() {
        try {
            SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            // The base address is the stored value, or the default when none is stored, run
            // through UrlDecoder, with the match path appended.
            serverUrl = UrlDecoder.decode(prefs.getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.cturlg();
            JsonObjectRequest request = new JsonParamsRequest(Request.Method.POST, serverUrl, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray array = response.getJSONArray("data");
                        // An empty list leaves the loader running, shows the info text and sets
                        // matchFound so that onPause will send the presence request.
                        if (array.length() == 0) {
                            infoText.setVisibility(View.VISIBLE);
                            matchFound = true;
                        } else {
                            // Only the first candidate is used; any others in the array are
                            // ignored.
                            String uuid = array.getJSONObject(0).get("uuid").toString();
                            // A blocked candidate is skipped by asking the server again, and this
                            // repeats for as long as blocked candidates come back.
                            if (AppUtils.isUserBlocked(FindingMatchChat.this, uuid, false)) {
                                requestMatch();
                            } else {
                                // The server can return this user's own uuid; in that case a
                                // no-user dialog is shown instead of publishing to ourselves.
                                if (!uuid.equalsIgnoreCase(AppState.uuid)) {
                                    // Publishes the "new" message; the search screen then waits
                                    // for a broadcast to arrive, since nothing here changes the
                                    // UI.
                                    sendNewRequest(uuid);
                                } else {
                                    new AlertDialog.Builder(FindingMatchChat.this)
                                            .setMessage("Right Now We didn't find any online user please try in sometime.")
                                            .setPositiveButton("OK", new NoUserDialogListener(FindingMatchChat.this))
                                            .show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A response without a "data" array or without a uuid only logs, so the
                        // loader stays visible until onPause resets it.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The search failed: back to the idle search button, as onPause leaves it.
                    searchingLayout.setVisibility(View.GONE);
                    searchButtonLayout.setVisibility(View.VISIBLE);
                    splashimage.setEnabled(true);
                    loader.setVisibility(View.GONE);
                }
            }) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("uuid", AppState.uuid);
                    return map;
                }
            };
            // Queued on the shared request queue; the listeners above run on the main thread when
            // it completes.
            AppUtils.getRequestQueue(FindingMatchChat.this).add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both actions carry a JSON "data" extra with uuid, nm, ctr and gndr and do the same storage
     * and launch; only ESTABLISH checks the block list and answers with an ack.
     */
    public class ConnectionReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the two actions registered in onCreate reach this receiver, so any other action
            // falls through both branches and is ignored.
            String action = intent.getAction();
            if (action.equals("CONNECTION_ESTABLISH")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("data")) {
                        String uuid, nm, ctr, gndr, time;
                        // A missing key or malformed JSON throws inside the try, which is caught
                        // and logged, so no row is written and no chat is opened.
                        String data = bundle.getString("data");

                        try {
                            JSONObject obj = new JSONObject(data);
                            uuid = obj.get("uuid").toString();
                            nm = obj.get("nm").toString();
                            ctr = obj.get("ctr").toString();
                            gndr = obj.get("gndr").toString();
                            // Stored as epoch milliseconds in text form.
                            time = System.currentTimeMillis() + "";
                            // A blocked peer is not stored or answered; matchFound is cleared and
                            // a fresh match request goes out.
                            if (AppUtils.isUserBlocked(FindingMatchChat.this, uuid, false)) {
                                matchFound = false;
                                requestMatch();
                                return;
                            }
                            // Names rejected by isTextAllowed are replaced by "User" plus a number
                            // from 0 to 9998, for example "User42".
                            if (!MainApplication.isTextAllowed(nm)) {
                                int num = new Random().nextInt(9999);
                                nm = "User" + String.valueOf(num);
                            }

                            ChatDatabaseHelper helper = new ChatDatabaseHelper(context);
                            SQLiteDatabase db = helper.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("fuuid", uuid);
                            values.put("fname", nm);
                            values.put("fgender", gndr);
                            values.put("fcountry", ctr);
                            values.put("time", time);
                            values.put("message", "");
                            String selection = "fuuid = ?";
                            String[] selectionArgs = new String[]{uuid};
                            // Deleting before inserting keeps a single users row per fuuid, so
                            // reconnecting with the same peer replaces its name, time and empty
                            // message.
                            db.delete("users", selection, selectionArgs);
                            db.insert("users", null, values);
                            db.close();
                            helper.close();
                            // The ack is published before the table is created and the chat opens,
                            // so the peer is answered even if a later step throws.
                            sendAck(uuid);
                            // per-user message table
                            String tableName = "user" + uuid;
                            ChatDatabaseHelper tableHelper = new ChatDatabaseHelper(getApplicationContext());
                            SQLiteDatabase tableDb = tableHelper.getWritableDatabase();
                            // The uuid is wrapped in double quotes with any embedded quote
                            // doubled, so a uuid of a"b gives the table name "usera""b"; IF NOT
                            // EXISTS keeps earlier history with the same peer.
                            tableDb.execSQL("CREATE TABLE IF NOT EXISTS \"" + tableName.replace("\"", "\"\"")
                                    + "\" (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
                            tableDb.close();
                            tableHelper.close();
                            // Cleared before startActivity, because launching the chat pauses this
                            // activity and onPause would otherwise send the presence request.
                            matchFound = false;
                            Intent mIntent = new Intent(FindingMatchChat.this, ChattingActivity.class);
                            mIntent.putExtra("uuid", uuid);
                            mIntent.putExtra("nm", nm);
                            mIntent.putExtra("ctr", ctr);
                            mIntent.putExtra("gndr", gndr);
                            startActivity(mIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (action.equals("CONNECTION_ACKNOWLEDGE")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("data")) {
                        String uuid, nm, ctr, gndr, time;
                        String data = bundle.getString("data");
                        try {
                            JSONObject obj = new JSONObject(data);
                            uuid = obj.get("uuid").toString();
                            nm = obj.get("nm").toString();
                            ctr = obj.get("ctr").toString();
                            gndr = obj.get("gndr").toString();
                            time = System.currentTimeMillis() + "";
                            if (!MainApplication.isTextAllowed(nm)) {
                                int num = new Random().nextInt(9999);
                                nm = "User" + String.valueOf(num);
                            }

                            ChatDatabaseHelper helper = new ChatDatabaseHelper(context);
                            SQLiteDatabase db = helper.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("fuuid", uuid);
                            values.put("fname", nm);
                            values.put("fgender", gndr);
                            values.put("fcountry", ctr);
                            values.put("time", time);
                            values.put("message", "");
                            String selection = "fuuid = ?";
                            String[] selectionArgs = new String[]{uuid};
                            db.delete("users", selection, selectionArgs);
                            db.insert("users", null, values);
                            db.close();
                            helper.close();
                            // per-user message table
                            String tableName = "user" + uuid;
                            ChatDatabaseHelper tableHelper = new ChatDatabaseHelper(getApplicationContext());
                            SQLiteDatabase tableDb = tableHelper.getWritableDatabase();
                            tableDb.execSQL("CREATE TABLE IF NOT EXISTS \"" + tableName.replace("\"", "\"\"")
                                    + "\" (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
                            tableDb.close();
                            tableHelper.close();

                            // Cleared for the same reason as above: the chat launch pauses this
                            // activity.
                            matchFound = false;
                            Intent mIntent = new Intent(FindingMatchChat.this, ChattingActivity.class);
                            mIntent.putExtra("uuid", uuid);
                            mIntent.putExtra("nm", nm);
                            mIntent.putExtra("ctr", ctr);
                            mIntent.putExtra("gndr", gndr);
                            startActivity(mIntent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    /**
     * Reloads the profile into AppState, builds an "ack" JSON with this user's uuid, name, country
     * and gender, and publishes it using the peer uuid as destination. The JSON string is
     * returned; it stays empty only if building the object fails, while a publish failure after
     * that still returns the full string.
     */
    public String sendAck(String uuid) {
        String data = "";
        AppState.name = AppUtils.getPref(getApplicationContext(), "nm", "");
        AppState.gender = AppUtils.getPref(getApplicationContext(), "gndr", "1");
        AppState.country = AppUtils.getPref(getApplicationContext(), "ctr", "");
        JSONObject obj;
        obj = new JSONObject();
        try {
            obj.put("c", "ack");
            obj.put("uuid", AppState.uuid);
            obj.put("nm", AppState.name);
            obj.put("ctr", AppState.country);
            obj.put("gndr", AppState.gender);
            data = obj.toString();
            MqttService.publish(uuid, data, 1, false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Same as sendAck except that the "c" field is "new"; it is called from the match response to
     * start contact with the candidate.
     */
    public String sendNewRequest(String uuid) {
        String data = "";
        AppState.name = AppUtils.getPref(getApplicationContext(), "nm", "");
        AppState.gender = AppUtils.getPref(getApplicationContext(), "gndr", "1");
        AppState.country = AppUtils.getPref(getApplicationContext(), "ctr", "");
        JSONObject obj;
        obj = new JSONObject();
        try {
            obj.put("c", "new");
            obj.put("uuid", AppState.uuid);
            obj.put("nm", AppState.name);
            obj.put("ctr", AppState.country);
            obj.put("gndr", AppState.gender);
            data = obj.toString();
            MqttService.publish(uuid, data, 1, false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One unregister removes the receiver for both filters it was registered with.
        unregisterReceiver(receiver);
    }

    @Override
    public void onPause() {
        super.onPause();

        // matchFound is not cleared here, so every pause after an empty result sends this GET
        // again until a peer connects or a blocked peer is skipped.
        if (matchFound) {
            try {
                SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                serverUrl = UrlDecoder.decode(prefs.getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.cturld();
                // PresenceRequest and its pause listeners receive this activity and the presence
                // path; the request carries no body.
                PresenceRequest request = new PresenceRequest(FindingMatchChat.this, Request.Method.GET, serverUrl, null,
                        new PauseResponseListener(FindingMatchChat.this), new PauseErrorListener(FindingMatchChat.this));
                AppUtils.getRequestQueue(FindingMatchChat.this).add(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Whatever happened, leaving the screen resets it to the idle button and hides the info
        // text, so a return shows no stale search.
        searchingLayout.setVisibility(View.GONE);
        searchButtonLayout.setVisibility(View.VISIBLE);
        splashimage.setEnabled(true);
        loader.setVisibility(View.GONE);
        infoText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // every fifth resume the blocked state is fetched again from the server
        int timeNum = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.checknum(), 0);
        // Starting from 0, resumes one to five raise the counter to 5 and the sixth sends the
        // request and resets it, so the check runs on one resume in six.
        if (timeNum >= 5) {

            try {
                SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                // If building the address throws, serverUrl keeps whichever address was set last
                // and the request below is still sent to it.
                serverUrl = UrlDecoder.decode(prefs.getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();

            } catch (Exception e) {
                e.printStackTrace();
            }

            JsonObjectRequest request = new JsonParamsRequest(Request.Method.POST, serverUrl, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The response's "error" boolean is stored as the blocked flag that the
                        // search tap handler reads.
                        boolean isUserBlocked = response.getBoolean("error");
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(CipherClient.blckedcheck(), isUserBlocked).apply();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Network errors are ignored, leaving the previously stored blocked flag
                // unchanged.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("uuid", AppState.uuid);
                    return map;
                }
            };


            AppUtils.getRequestQueue(FindingMatchChat.this).add(request);
            // The counter resets as soon as the request is queued, whether it later succeeds or
            // not.
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.checknum(), 0).apply();
        } else {
            timeNum = timeNum + 1;
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(CipherClient.checknum(), timeNum).apply();
        }
    }
}
