/*
 * Shows a one-to-one chat with the user whose uuid arrives in the launching intent. Each
 * conversation is stored in its own SQLite table, named "user" plus that uuid, and read back
 * through MessageLoader into MessageAdapter. Sending checks the text, writes it to that table and
 * to the user's row in the users table, publishes it through MqttService, then reloads the list.
 * New incoming messages show up when a CONNECTION_CHAT_REFRESH broadcast for this uuid reruns
 * loadMessages and markMessagesRead. Header buttons clear the table, report the user with Volley
 * and remove their data, or leave through an optional interstitial ad.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.R;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.application.MainApplication;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.ActionCallback;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.UrlDecoder;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.base.AppState;
import com.app.video.chat.core.data.ChatDatabaseHelper;
import com.app.video.chat.core.data.ChatMessage;
import com.app.video.chat.core.data.MessageLoader;
import com.app.video.chat.core.data.ScrollToBottom;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.report.ReportDialog;
import com.app.video.chat.core.dialog.ReportIssueOne;
import com.app.video.chat.core.dialog.ReportIssueThree;
import com.app.video.chat.core.dialog.ReportIssueTwo;
import com.app.video.chat.core.dialog.ReportListener;

import com.vanniktech.emoji.EmojiPopup;

import common.util.AppUtils;
import common.util.JsonParamsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;

/*
    Chat screen with a single user.
    It contains Message loader and Sender
 */

public class ChattingActivity extends AppCompatActivity {

    /**
     * Uuid of the other user; it is the suffix of the per-user chat table, the key of their row in
     * users, the first argument of MqttService.publish and the id sent with reports.
     */
    public String userUuid;

    public EditText messageInput;
    public ImageView sendButton;
    public ListView chatList;
    public TextView usernameView;
    public ImageView profileImage,backButton;
    public ImageView deleteButton,reportButton, emojiButton;
    /**
     * Created on the first loadMessages call; later calls only swap its message list.
     */
    public MessageAdapter chatAdapter;
    public LinearLayout rootLayout;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only refreshes while this
     * activity exists.
     */
    public ChattingActivity.ConnectionReceiver connectionReceiver;
    public String displayName;
    public String gender,countryCode;
    public ScrollView emptyChatView;
    public ImageView countryFlag;
    public TextView countryName;
    public EmojiPopup emojiPopup;
    /**
     * Rebuilt on every tap of the report button, so each dialog gets a fresh listener.
     */
    public ReportDialog.Builder reportDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);

        Bundle extra=getIntent().getExtras();
        // Without extras, all four values stay null; Java string concatenation then makes the
        // table name "usernull", and the header shows the female avatar with no flag.
        if (extra!=null)
        {
            userUuid=extra.getString("uuid");
            displayName=extra.getString("nm");
            countryCode=extra.getString("ctr");
            gender=extra.getString("gndr");
        }

        countryFlag=findViewById(R.id.country);
        countryName=findViewById(R.id.cname);
        messageInput = findViewById(R.id.myEditText);
        sendButton = findViewById(R.id.sendtext);
        chatList = findViewById(R.id.chatListview);
        emptyChatView = findViewById(R.id.whenchatempty);
        usernameView = findViewById(R.id.username);
        profileImage = findViewById(R.id.profile);
        deleteButton = findViewById(R.id.delete);
        reportButton = findViewById(R.id.report_user);
        backButton = findViewById(R.id.backnav);
        LinearLayout profileLayout = findViewById(R.id.infoudser);
        emojiButton=findViewById(R.id.emojiopen);
        rootLayout = findViewById(R.id.layout_root);

        // The popup is anchored to the root layout and types into messageInput, so emoji go into
        // the same text the send button reads.
        emojiPopup = EmojiPopup.Builder.fromRootView(rootLayout).build(messageInput);


        SharedPreferences prfs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        String amInterstitialId = prfs.getString("AM_INTERSTITIAL", getResources().getString(R.string.amintid));
        String fanInterstitialId = prfs.getString("FAN_INTERSTITIAL",getResources().getString(R.string.fan_fullscreen_ad));

        // Ads are preloaded only when neither stored interstitial ID equals the string "xxx"; if
        // the preferences hold no values, the resource defaults are compared instead.
        if ((!amInterstitialId.equals("xxx")) && !fanInterstitialId.equals("xxx")) {MainApplication.preloadAds(this);}


        // Emoji popup open on emoji button click
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                emojiPopup.toggle();
            }
        });

        // Set listener to keyboard Ontouch
        messageInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only a touch-down while the emoji popup is open is intercepted: the popup closes
                // and the soft keyboard opens in its place.
                if (event.getAction() == MotionEvent.ACTION_DOWN && emojiPopup.isShowing()) {
                    emojiPopup.dismiss();
                    messageInput.requestFocus();
                    messageInput.setFocusableInTouchMode(true);
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
                    // Returning true consumes this tap so the EditText does not process it too; in
                    // every other case false lets normal editing go ahead.
                    return true;

                }
                return false;
            }
        });

        // backbutton when user click back from header
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Delete chat when user click on delete button from header
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ChattingActivity.this)
                        .setMessage("Do you Want to clear Chat with "+displayName+" ?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The uuid is quoted because it becomes part of a table name,
                                // which cannot be passed as a bound argument.
                                String tableName = quoteIdentifier("user" + userUuid);

                                SQLiteOpenHelper openHelper =  new ChatDatabaseHelper(getApplicationContext());
                                SQLiteDatabase db = openHelper.getWritableDatabase();
                                // Passing null as the where clause deletes every row but keeps the
                                // table, so later sends can still insert into it.
                                db.delete(tableName, null, null);
                                db.close();
                                openHelper.close();
                                // Reloading after the wipe gives an empty dataset, which switches
                                // the screen to the empty-chat view.
                                loadMessages();
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).show();


            }
        });

        // Report dialog open on report button click
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Initializing dialog
                reportDialog = new ReportDialog.Builder(ChattingActivity.this);
                reportDialog.cancelable = true;
                reportDialog.listener = new ReportListener() {
                    @Override
                    public void onReport(final int index) {
                        // Everything in this handler shares one catch, so an exception in any step
                        // skips the steps after it, including finish().
                        try {

                            // Both the preference key and its default come from CipherClient; the
                            // stored value is decoded by UrlDecoder before the report path from
                            // CipherClient.ru2() is appended.
                            String chatBaseUrl = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                    .getString(CipherClient.livetalk(), CipherClient.ip());

                            String url = UrlDecoder.decode(chatBaseUrl) + CipherClient.ru2();

                            JsonParamsRequest stringRequest = new JsonParamsRequest
                                    (Request.Method.POST, url, new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            // Volley calls this asynchronously, normally after
                                            // finish() below has already run, so the toast is
                                            // shown through MainApplication.instance rather than
                                            // through the activity.
                                            Toast.makeText(MainApplication.instance, "User Reported & Deleted Successfully, It will never connect with you again.", Toast.LENGTH_LONG).show();
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Toast.makeText(MainApplication.instance, "User Deleted, but the report could not be sent.", Toast.LENGTH_LONG).show();
                                        }
                                    }) {
                                @Override
                                public Map<String, String> getParams() throws AuthFailureError {
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("uuid", userUuid);
                                    // The index passed by the chosen dialog row is mapped to a
                                    // report type: 4, 5 and 6 each have their own string, and any
                                    // other value falls back to Chat_Inappropriate.
                                    switch (index)
                                    {
                                        case 4:
                                            hashMap.put("type", "Chat_Inappropriate");
                                            break;
                                        case 5:
                                            hashMap.put("type", "Chat_Sexual_Content");
                                            break;
                                        case 6:
                                            hashMap.put("type", "Chat_HarrasNRepulsive");
                                            break;
                                        default:
                                            hashMap.put("type", "Chat_Inappropriate");
                                    }
                                    return hashMap;
                                }
                            };
                            // The request is only queued here; the local removal below runs at
                            // once and does not wait for the server's answer.
                            AppUtils.getRequestQueue(ChattingActivity.this).add(stringRequest);

                            // Removing report user from chatlist upon report
                            AppUtils.setUserAllowed(ChattingActivity.this, userUuid, false);
                            // Delete User from User List
                            Context context = ChattingActivity.this;
                            SQLiteOpenHelper openHelper = new ChatDatabaseHelper(context);
                            SQLiteDatabase db = openHelper.getWritableDatabase();
                            // Removes this user's row from the users table, using a bound argument
                            // for the uuid.
                            db.delete("users", "fuuid = ?", new String[] {userUuid});
                            db.close();
                            openHelper.close();

                            // Delete Chat Table
                            String tableName = quoteIdentifier("user" + userUuid);
                            SQLiteOpenHelper dbHelper = new ChatDatabaseHelper(ChattingActivity.this);
                            SQLiteDatabase DB = dbHelper.getWritableDatabase();
                            // Unlike the delete button, reporting drops the whole chat table; IF
                            // EXISTS keeps this from failing when the table was never created.
                            DB.execSQL("DROP TABLE IF EXISTS "+tableName);
                            DB.close();
                            dbHelper.close();
                            // Closes the chat, because its table and users row no longer exist.
                            finish();
                        }   catch (Exception e){e.printStackTrace();}
                    }
                };

                // The dialog is kept in a static field of ReportDialog, and the ReportIssue
                // handlers get the builder that holds the listener.
                ReportDialog.dialog = new Dialog(reportDialog.context);
                ReportDialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ReportDialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ReportDialog.dialog.setCancelable(reportDialog.cancelable);
                ReportDialog.dialog.setContentView(R.layout.dialog_chat_report);
                RelativeLayout issueZero = ReportDialog.dialog.findViewById(R.id.report_issue_0);
                RelativeLayout issueOne = ReportDialog.dialog.findViewById(R.id.report_issue_1);
                RelativeLayout issueTwo = ReportDialog.dialog.findViewById(R.id.report_issue_2);
                // The listener was assigned just above, so all three rows get their click
                // handlers.
                if (reportDialog.listener != null) {
                    issueZero.setOnClickListener(new ReportIssueOne(reportDialog));
                    issueOne.setOnClickListener(new ReportIssueTwo(reportDialog));
                    issueTwo.setOnClickListener(new ReportIssueThree(reportDialog));
                }
                ReportDialog.dialog.show();
            }
        });

        // If User is Male show boys profile otherwise show girls profile
        int drawableId=0;
        // Gender "1", compared ignoring case, gets the male avatar; any other value, including
        // null or empty, gets the female one.
        if (!TextUtils.isEmpty(gender))
        { if (gender.equalsIgnoreCase("1")) {drawableId = R.drawable.gender_ml_rounded;}
            else {drawableId = R.drawable.gender_fml_rounded;} }
        else {drawableId = R.drawable.gender_fml_rounded;}
        profileImage.setImageResource(drawableId);

        // Show name on Header view
        usernameView.setText(displayName);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimming first means a message made only of spaces counts as empty and shows the
                // "Enter message." toast.
                String text = messageInput.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    AppUtils.toast(ChattingActivity.this,
                            "Enter message.", 1);
                    return;
                }

                // While offline, the tap does nothing and the text stays in the box.
                if (!AppUtils.isOnline(ChattingActivity.this)) {
                    // Nothing happens
                    return;
                }

                // Text rejected by MainApplication.isTextAllowed is cleared from the box and is
                // never stored or sent.
                boolean status = MainApplication.isTextAllowed(text);
                if (!status){
                    // When user try to send profane text message.
                    Toast.makeText(ChattingActivity.this, "You can't send this message as it contains some text that violates our policy.", Toast.LENGTH_SHORT).show();
                    messageInput.setText("");
                    return;
                }

                // Stop sending and try to reconnect when not connected to the server
                if (MqttService.client == null || !MqttService.client.isConnected()) {
                    Toast.makeText(ChattingActivity.this, "You are not connected to our server. Try again.", Toast.LENGTH_SHORT).show();
                    // A reconnect is started, but this message is not queued, so the user has to
                    // press send again once connected.
                    try { AppState.mqttConnector.connect(true); } catch (Exception e) { e.printStackTrace();}
                    return;
                }

                // write in database
                String tableName = quoteIdentifier("user" + userUuid);
                // The row is written before publishing, with type "1", so MessageAdapter shows it
                // as a sent message.
                SQLiteOpenHelper dbHelper = new ChatDatabaseHelper(ChattingActivity.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // One timestamp string is shared by the message row and the users row, so the
                // list's last-message time matches the stored message exactly.
                String timestamp = System.currentTimeMillis() + "";

                ContentValues cv = new ContentValues();
                cv.put("type", "1");
                cv.put("message", text);
                cv.put("time", timestamp);
                cv.put("isread", 1); // Mark message as read as it's our message

                // The insert is made only after every check has passed; nothing is written for
                // rejected or offline sends.
                db.insert(tableName, null, cv);
                db.close();
                dbHelper.close();

                Context context = getApplicationContext();
                SQLiteOpenHelper openHelper = new ChatDatabaseHelper(context);
                SQLiteDatabase DB = openHelper.getWritableDatabase();
                String userId = userUuid;

                ContentValues cv2 = new ContentValues();
                cv2.put("message", text);
                cv2.put("time", timestamp);

                // Updates the last message and time in this user's users row; if no row has this
                // fuuid, nothing changes.
                DB.update("users", cv2, "fuuid = ?", new String[] {userId});
                DB.close();
                openHelper.close();


                // The box is cleared before publishing; if publishing fails, the stored copy still
                // exists, but the typed text is gone.
                messageInput.setText("");

                send(text);
                // Reloads from the database, so the message just inserted appears and the list
                // scrolls to the bottom.
                loadMessages();


            }
        });

        // Broadcast receiver to refresh Chat View on receiving an Incoming Message
        connectionReceiver = new ChattingActivity.ConnectionReceiver();
        // The action string must match the one tested in ConnectionReceiver.onReceive.
        registerReceiver(connectionReceiver, new IntentFilter("CONNECTION_CHAT_REFRESH"));

        //Load chat messages
        loadMessages();
        // Opening the chat marks all stored incoming messages as read.
        markMessagesRead();

        // Set Country Flag to Header
        if (!TextUtils.isEmpty(countryCode))
        {
            // Each entry whose field c matches countryCode, ignoring case, sets the flag image and
            // the country name; the loop does not stop, so a later match would overwrite an
            // earlier one.
            for (e.n.a.a country : e.n.a.a.a()) {
                if (countryCode.equalsIgnoreCase(country.c))
                {
                    countryFlag.setImageResource(country.f);
                    countryName.setText(country.d);
                }
            }
        }
    }

    // method used to Sends new message to interlocuter via Server
    private void send(String text) {

        JSONObject data = new JSONObject();

        try {
            // The payload carries the text under "ms" and the sender's own AppState.uuid under
            // "uuid", the same key names ConnectionReceiver reads from refresh broadcasts.
            data.put("c", "ch");
            data.put("ms", text);
            data.put("uuid", AppState.uuid);
            String json = data.toString();
            // The recipient's uuid is passed as the first argument, so the message is addressed to
            // them rather than to this device.
            MqttService.publish(userUuid, json, 1, false);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(ChattingActivity.this, "Message not sent. Try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /*
        This method performs two functions
        1. Load previous chat messages and show on Chat screen.
        2. Update new incoming messages
         */
    public void loadMessages() {
        try {
            // The loader is built per call and closed once the list is taken, so no database
            // handle stays open between reloads.
            MessageLoader loader = new MessageLoader(ChattingActivity.this, userUuid);
            List<ChatMessage> dataset = loader.load();

            // On later calls the same adapter is kept and only its list is replaced, so the
            // ListView is not re-bound on every refresh.
            if (chatAdapter == null) {
                chatAdapter = new MessageAdapter(ChattingActivity.this, dataset);
                chatList.setAdapter(chatAdapter);
            } else {
                chatAdapter.messages = dataset;
                chatAdapter.notifyDataSetChanged();
            }

            loader.close();
            // Posting the scroll defers it until the ListView has handled the new data, so it
            // reaches the real last row.
            chatList.post(new ScrollToBottom(ChattingActivity.this));

            // An empty conversation hides the list and shows the empty-chat view; one or more
            // messages does the opposite.
            if (dataset.size() == 0) {
                emptyChatView.setVisibility(View.VISIBLE);
                chatList.setVisibility(View.GONE);
            } else {
                emptyChatView.setVisibility(View.GONE);
                chatList.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Mark message as read when user seen new receive message
    public void markMessagesRead() {
        // Called on open and on each refresh broadcast for this user, so messages that arrive
        // while the screen is open are marked read at once.
        String userId = userUuid;
        String tableName = quoteIdentifier("user" + userId);

        SQLiteOpenHelper openHelper = new ChatDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = openHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("isread", "1");

        // Only rows whose isread is not "1" are rewritten, so messages already read are left
        // alone.
        db.update(tableName, cv, "isread != ?", new String[] {"1"});
        db.close();
        openHelper.close();
    }

    // Quotes a table name for use as an SQL identifier
    public static String quoteIdentifier(String name) {
        // Embedded double quotes are doubled and the whole name is wrapped in quotes; for example,
        // user"x becomes "user""x".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    // Message Adapter
    public class MessageAdapter extends BaseAdapter {

        public Context context;
        public List<ChatMessage> messages = new ArrayList<ChatMessage>();

        public MessageAdapter(Context context, List<ChatMessage> messages) {
            this.context = context;
            this.messages = messages;
        }


        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int i) {
            return messages.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Recycled rows reuse their holder from the tag, so findViewById runs only when a new
            // row is inflated.
            View row = convertView;
            ChattingActivity.ChatViewHolder holder;

            if (row == null) {
                holder = new ChattingActivity.ChatViewHolder();
                LayoutInflater messageInflater = LayoutInflater.from(context);
                row = messageInflater.inflate(R.layout.itemview_message, null);

                holder.sentLayout = row.findViewById(R.id.sentLayout);
                holder.receivedLayout = row.findViewById(R.id.receivedLayout);
                holder.sentMessage = row.findViewById(R.id.message_body);
                holder.sentTime = row.findViewById(R.id.time1);
                holder.receivedMessage = row.findViewById(R.id.message_their);
                holder.receivedTime = row.findViewById(R.id.time2);

                // Stores the holder on the row so the else branch can get it back when the row is
                // recycled.
                row.setTag(holder);
            } else {
                holder = (ChattingActivity.ChatViewHolder) row.getTag();
            }

            ChatMessage message = messages.get(i);

            // Each row has both bubbles, and one is hidden; type "1" (written by the send button)
            // is shown as sent, and any other type is shown as received.
            if (message.type.equalsIgnoreCase("1")) {
                holder.sentLayout.setVisibility(View.VISIBLE);
                holder.receivedLayout.setVisibility(View.GONE);
                holder.sentMessage.setText(message.text);
                holder.sentTime.setText(AppUtils.formatTime(message.time));
            } else {
                holder.sentLayout.setVisibility(View.GONE);
                holder.receivedLayout.setVisibility(View.VISIBLE);
                holder.receivedMessage.setText(message.text);
                holder.receivedTime.setText(AppUtils.formatTime(message.time));
            }

            return row;
        }
    }

    /**
     * Holds the views of one message row, so a recycled row can be filled without looking its
     * views up again.
     */
    public class ChatViewHolder {
        public LinearLayout sentLayout;
        public LinearLayout receivedLayout;
        public TextView sentMessage;
        public TextView sentTime;
        public TextView receivedMessage;
        public TextView receivedTime;
    }

    // handle interstitial ads on back pressed
    @Override
    public void onBackPressed() {

        SharedPreferences prefe= getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // The flag is a boolean preference whose key comes from CipherClient.back_flag(); when it
        // is false or absent, back finishes at once.
        if (prefe.getBoolean(CipherClient.back_flag(),false))
        {
            ActionCallback actionCallback = new ActionCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            };
            // The activity finishes only in the ad callback, so it stays open until the ad flow
            // reports that it is complete.
            MainApplication.showInterstitialAd(actionCallback,ChattingActivity.this);
        } else {finish();}
    }

    // Getting Broadcast message to update Chat screen
    public class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Checks the action again, even though the filter allows only this one, before reading
            // the extras.
            if (action.equals("CONNECTION_CHAT_REFRESH")) {

                Bundle params = intent.getExtras();
                if (params != null) {
                    if (params.containsKey("uuid")) {
                        String uuid = params.getString("uuid");
                        String message = params.getString("ms");

                        // Only broadcasts whose uuid matches this chat's user, ignoring case,
                        // reload the list and mark it read; broadcasts for other users are
                        // dropped.
                        if (uuid.equalsIgnoreCase(userUuid)) {
                            loadMessages();
                            markMessagesRead();
                        } else {
                            // Ignore when someone else other than this chat posting message
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so refresh broadcasts stop reaching this screen
        // after it is destroyed.
        unregisterReceiver(connectionReceiver);
    }

    @Override
    public void onPause() {
        // Nothing is paused here; the receiver stays registered until onDestroy.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
