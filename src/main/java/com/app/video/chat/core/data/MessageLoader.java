/*
 * Opens a readable chat database when constructed, and keeps it open across load() calls until
 * close() releases it.
 */
package com.app.video.chat.core.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.ChattingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the messages of one peer's table, oldest first.
 */
public class MessageLoader {

    public final ChatDatabaseHelper helper;
    public final SQLiteDatabase db;
    public final String tableName;

    public MessageLoader(Context context, String uuid) {
        helper = new ChatDatabaseHelper(context);
        db = helper.getReadableDatabase();
        // Quoted with ChattingActivity.quoteIdentifier, as MqttService does when it inserts, so
        // reader and writer name the same table.
        tableName = ChattingActivity.quoteIdentifier("user" + uuid);
    }

    public List<ChatMessage> load() {
        List<ChatMessage> messages = new ArrayList<>();
        // Column order type, message, time matches ChatMessage's constructor order through indices
        // 0 to 2. Try-with-resources closes the cursor even if reading throws.
        try (Cursor cursor = db.query(tableName, new String[]{"type", "message", "time"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                messages.add(new ChatMessage(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return messages;
    }

    public void close() {
        // The database handle closes first, then the helper that opened it.
        db.close();
        helper.close();
    }
}
