/*
 * Chat list screen. Every time it resumes, it rebuilds an in-memory copy of the users table,
 * newest first. It then binds that copy to a two-line list and shows the empty view when there are
 * no rows. A row tap reads the same copy by position and opens that peer's conversation with the
 * peer's uuid, name, country and gender as extras.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.app.video.chat.core.data.ChatDatabaseHelper;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.util.AppUtils;

/**
 * The chats with matched strangers, newest first; a tap opens the conversation. From here the
 * user finds a new stranger or edits the profile.
 */
public class ChatMainListActivity extends AppCompatActivity {

    public ListView usersList;
    public View noChatsView;
    /**
     * Backs the adapter; list positions index straight into it.
     */
    public final List<Map<String, String>> users = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_main_list);
        usersList = findViewById(R.id.chat_users);
        noChatsView = findViewById(R.id.no_chats);
        findViewById(R.id.find_stranger).setOnClickListener(v -> startActivity(new Intent(this, FindingMatchChat.class)));
        findViewById(R.id.edit_profile).setOnClickListener(v -> startActivity(new Intent(this, DPActivity.class)));
        // Positions match the users list from the latest onResume, so the map holds that row's
        // columns.
        usersList.setOnItemClickListener((parent, view, position, id) -> {
            Map<String, String> user = users.get(position);
            startActivity(new Intent(this, ChattingActivity.class)
                    .putExtra("uuid", user.get("fuuid"))
                    .putExtra("nm", user.get("fname"))
                    .putExtra("ctr", user.get("fcountry"))
                    .putExtra("gndr", user.get("fgender")));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first, so returning to the screen does not add the rows twice.
        users.clear();
        ChatDatabaseHelper helper = new ChatDatabaseHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();
        // time is a TEXT column, so it sorts as a string. Millisecond strings of equal length, as
        // MqttService stores them, sort like their numbers.
        try (Cursor cursor = db.query("users", null, null, null, null, null, "time DESC")) {
            while (cursor.moveToNext()) {
                Map<String, String> user = new HashMap<>();
                // Each column is copied under its own name, so keys such as fuuid, fname and
                // message match the table.
                for (String column : cursor.getColumnNames()) user.put(column, cursor.getString(cursor.getColumnIndexOrThrow(column)));
                // Joins the last message, two spaces and the formatted time; a null message shows
                // as "null".
                user.put("preview", user.get("message") + "  " + AppUtils.formatTime(user.get("time")));
                users.add(user);
            }
        }
        // Closing before the adapter is built is fine, because each row is already copied into a
        // map.
        db.close();
        helper.close();
        // Line one shows fname and line two the preview.
        usersList.setAdapter(new SimpleAdapter(this, users, android.R.layout.simple_list_item_2,
                new String[]{"fname", "preview"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The empty view shows only when the query returned no rows.
        noChatsView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
