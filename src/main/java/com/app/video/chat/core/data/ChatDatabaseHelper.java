package com.app.video.chat.core.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat database: the "users" list of matched peers, and one "user"+uuid message table a peer,
 * made when the match is made.
 */
public class ChatDatabaseHelper extends SQLiteOpenHelper {

    public ChatDatabaseHelper(Context context) {
        super(context, "chat.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only the peer list is made here. Per-peer message tables are created when a match is
        // made, so a fresh database has none.
        db.execSQL("CREATE TABLE users (fuuid TEXT, fname TEXT, fgender TEXT, fcountry TEXT, time TEXT, message TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
