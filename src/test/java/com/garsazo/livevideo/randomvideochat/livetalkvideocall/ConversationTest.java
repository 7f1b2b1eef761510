/*
 * Robolectric tests for the one-to-one chat screen. Each test gets a ChattingActivity from chat(),
 * which seeds the chat database with a users row for peer-1 and a per-peer message table, then
 * opens the screen with the peer's uuid, name, country and gender extras. The tests press the
 * screen's public views and check the adapter, the views, the toasts and the rows left in the
 * database, which count() reads back. The report test also reads the reports collected in
 * standIns.chat.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.app.video.chat.core.data.ChatDatabaseHelper;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.ChattingActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.MqttService;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.report.ReportDialog;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import common.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest extends WithStandIns {

    @Before
    public void newDevice() throws Exception {
        AppRun.resetMqtt();
    }

    // A chat with "Meera" as the match left it, holding her message and one of ours.
    private static ChattingActivity chat(boolean withMessages) {
        SQLiteDatabase db = new ChatDatabaseHelper(AppRun.app()).getWritableDatabase();
        // The table name is "user" plus the peer's uuid, and it must be quoted because a hyphen is
        // not allowed in a bare SQLite identifier. isread defaults to 0, so rows inserted without
        // it start unread.
        db.execSQL("CREATE TABLE \"userpeer-1\" (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
        ContentValues user = new ContentValues();
        user.put("fuuid", "peer-1");
        user.put("fname", "Meera");
        db.insert("users", null, user);
        if (withMessages) {
            // As the first test's asserts show, type 1 appears on our side and type 2 on the
            // peer's. Times are epoch milliseconds held as text. The peer's 'hello' is left unread
            // so the test can see that opening the chat marks it read.
            db.execSQL("INSERT INTO \"userpeer-1\" (type, message, time, isread) VALUES (1, 'hi', '1700000000000', 1), (2, 'hello', '1700000060000', 0)");
        }
        db.close();
        // The first test expects ctr "IN" to become the India flag and name, and gndr "0" to
        // become the female placeholder image.
        Intent intent = new Intent(AppRun.app(), ChattingActivity.class)
                .putExtra("uuid", "peer-1").putExtra("nm", "Meera").putExtra("ctr", "IN").putExtra("gndr", "0");
        // setup() takes the activity through create, start and resume, so the list is already
        // filled when chat() returns.
        return Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
    }

    /**
     * Returns the first column of the first row, so it suits single-value queries such as
     * COUNT(*), which always yield one row. Try-with-resources closes both the cursor and the
     * database.
     */
    private static int count(String sql) {
        try (SQLiteDatabase db = new ChatDatabaseHelper(AppRun.app()).getReadableDatabase(); Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void messagesLoadOnTheirSidesAreMarkedReadAndOnlyThisPeersRefreshReloads() {
        ChattingActivity chat = chat(true);
        assertEquals("Meera", chat.usernameView.getText().toString());
        assertEquals(R.drawable.gender_fml_rounded, shadowOf(chat.profileImage.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.flag_in, shadowOf(chat.countryFlag.getDrawable()).getCreatedFromResId());
        assertEquals("India", chat.countryName.getText().toString());
        assertEquals(View.GONE, chat.emptyChatView.getVisibility());
        // There is one row per inserted message, in insertion order: row 0 is our 'hi' and row 1
        // is the peer's 'hello'.
        assertEquals(2, chat.chatAdapter.getCount());
        View mine = chat.chatAdapter.getView(0, null, chat.chatList);
        View theirs = chat.chatAdapter.getView(1, null, chat.chatList);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.sentLayout).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.receivedLayout).getVisibility());
        assertEquals("hello", ((TextView) theirs.findViewById(R.id.message_their)).getText().toString());
        assertEquals(AppUtils.formatTime("1700000060000"), ((TextView) theirs.findViewById(R.id.time2)).getText().toString());
        // No unread rows remain, so opening the chat alone marked the peer's 'hello', inserted
        // with isread 0, as read.
        assertEquals(0, count("SELECT COUNT(*) FROM \"userpeer-1\" WHERE isread != 1"));

        SQLiteDatabase db = new ChatDatabaseHelper(chat).getWritableDatabase();
        db.execSQL("INSERT INTO \"userpeer-1\" (type, message, time) VALUES (2, 'there?', '1700000120000')");
        db.close();
        // A refresh naming peer-2 must leave the count at two even though the new row is already
        // in the table, so the receiver filters on the uuid extra.
        chat.sendBroadcast(new Intent("CONNECTION_CHAT_REFRESH").putExtra("uuid", "peer-2").putExtra("ms", "x"));
        AppRun.waitUntil("the broadcast", () -> true);
        assertEquals(2, chat.chatAdapter.getCount());
        chat.sendBroadcast(new Intent("CONNECTION_CHAT_REFRESH").putExtra("uuid", "peer-1").putExtra("ms", "there?"));
        // The same broadcast for peer-1 reloads from the table, which brings the count to three.
        AppRun.waitUntil("the reload", () -> chat.chatAdapter.getCount() == 3);
    }

    @Test
    public void sendChecksTheTextTheNetworkTheWordListAndTheConnection() {
        ChattingActivity chat = chat(false);
        chat.sendButton.performClick();
        assertEquals("Enter message.", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the send keeps the text. shownToastCount staying at one shows
        // this path adds no toast of its own. The original network is restored for the later
        // steps.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        chat.messageInput.setText("hi there");
        chat.sendButton.performClick();
        assertEquals("hi there", chat.messageInput.getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // The word list is read from preferences under CipherClient.invalid(). The stored
        // "badword" catches "BadWord", so matching ignores case, and a blocked message is cleared
        // from the input.
        AppRun.prefs().edit().putStringSet(CipherClient.invalid(), Set.of("badword")).apply();
        chat.messageInput.setText("a BadWord here");
        chat.sendButton.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You can't send this message"));
        assertEquals("", chat.messageInput.getText().toString());

        // Text that passes every local check still fails with the not-connected toast, and nothing
        // is written to the peer's table.
        chat.messageInput.setText("hi there");
        chat.sendButton.performClick();
        assertEquals("You are not connected to our server. Try again.", ShadowToast.getTextOfLatestToast());
        assertNotNull(MqttService.client);
        assertEquals(0, count("SELECT COUNT(*) FROM \"userpeer-1\""));
    }

    @Test
    public void clearingTheChatEmptiesItsTable() {
        ChattingActivity chat = chat(true);
        chat.deleteButton.performClick();
        // The delete button first asks for confirmation, and only the positive button clears the
        // chat.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clearing finishes later, so the test waits for the empty view. The COUNT query then
        // succeeding shows the table is emptied but kept.
        AppRun.waitUntil("the cleared chat", () -> chat.emptyChatView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chat.chatList.getVisibility());
        assertEquals(0, count("SELECT COUNT(*) FROM \"userpeer-1\""));
    }

    @Test
    public void aReportReachesTheServerBlocksThePeerAndDeletesTheChat() throws Exception {
        ChattingActivity chat = chat(true);
        chat.reportButton.performClick();
        assertTrue(ReportDialog.dialog.isShowing());
        // Picking the first issue finishes the chat, marks peer-1 blocked, removes its users row
        // and drops its message table, all before the server's reply arrives.
        ReportDialog.dialog.findViewById(R.id.report_issue_1).performClick();
        assertTrue(chat.isFinishing());
        assertTrue(AppUtils.isUserBlocked(chat, "peer-1", false));
        assertEquals(0, count("SELECT COUNT(*) FROM users"));
        assertEquals(0, count("SELECT COUNT(*) FROM sqlite_master WHERE name = 'userpeer-1'"));
        // String.valueOf turns a null latest-toast text into "null", so the condition cannot throw
        // before any toast has appeared.
        AppRun.waitUntil("the server's answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("User Reported"));
        assertEquals("peer-1", standIns.chat.reports.get(0).getString("uuid"));
        assertEquals("Chat_Sexual_Content", standIns.chat.reports.get(0).getString("type"));
    }

    @Test
    public void theEmojiButtonTogglesTheEmojiPopup() {
        ChattingActivity chat = chat(false);
        chat.emojiButton.performClick();
        // The test hands the popup the keyboard result itself, that the input method is shown and
        // unchanged, and then waits for the popup.
        chat.emojiPopup.onReceiveResult(InputMethodManager.RESULT_UNCHANGED_SHOWN, null);
        AppRun.waitUntil("the emoji popup", chat.emojiPopup::isShowing);
        chat.emojiButton.performClick();
        assertFalse(chat.emojiPopup.isShowing());
    }
}
