/*
 * Tests the random text chat under Robolectric against a real MQTT broker that is started once for
 * the class. Before each test the app's MQTT client is dropped and standIns.chat's online list is
 * emptied, so every test begins as a newly connected device. The matching tests store a profile,
 * open FindingMatchChat and wait for the broker connection. They then match a second device
 * running in its own JVM, watch a Paho client for the request sent to it, or check what happens
 * when nobody is online, when this user is first on the list, or when a peer or this user is
 * blocked. The last two tests cover the profile screen and the list of earlier chats read from the
 * local database.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

import static com.garsazo.livevideo.randomvideochat.livetalkvideocall.AppRun.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.app.video.chat.core.data.ChatDatabaseHelper;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.base.AppState;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.ChatMainListActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.ChattingActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.DPActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.FindingMatchChat;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.MqttService;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import common.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends WithStandIns {

    /**
     * Shared by all tests of the class; only the app's client is reset between them.
     */
    static Process broker;

    @BeforeClass
    public static void startBroker() throws Exception {
        // Runs before any test, so mqtt.port is set before an app or peer needs it.
        broker = AppRun.startBroker();
    }

    @AfterClass
    public static void stopBroker() throws Exception {
        // The client goes first, while the broker can still answer its disconnect.
        AppRun.resetMqtt();
        broker.destroy();
    }

    @Before
    public void newDevice() throws Exception {
        AppRun.resetMqtt();
        standIns.chat.online.clear();
    }

    // The search screen with this profile, once connected to the broker.
    static ActivityController<FindingMatchChat> findingMatch(String name, String country, String gender) {
        // These are the same keys DPActivity saves the profile under, as the profile test shows;
        // gender "0" is what choosing female stores.
        AppUtils.setPref(AppRun.app(), "nm", name);
        AppUtils.setPref(AppRun.app(), "ctr", country);
        AppUtils.setPref(AppRun.app(), "gndr", gender);
        ActivityController<FindingMatchChat> controller = Robolectric.buildActivity(FindingMatchChat.class).setup();
        AppRun.waitUntil("the broker", () -> MqttService.client != null && MqttService.client.isConnected());
        return controller;
    }

    static String dialogTitle() {
        // Reads the title through appcompat's alertTitle id, so the latest dialog must be an
        // appcompat alert.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void twoDevicesMatchOverTheBrokerAndWhatOneSendsTheOtherShows() throws Exception {
        AppRun.Peer peer = AppRun.startPeer("chat");
        // The peer prints "WAITING " followed by its uuid, so "WAITING abc" gives "abc".
        String peerUuid = peer.await("WAITING ").substring("WAITING ".length());
        // The peer must be on standIns.chat's online list before the search starts, or there is
        // nobody to match.
        AppRun.waitUntil("the peer on the list", () -> standIns.chat.online.contains(peerUuid));

        FindingMatchChat finding = findingMatch("Asha", "DE", "0").get();
        finding.splashimage.performClick();
        // Peek leaves the intent in place for AppRun.next to take.
        AppRun.waitUntil("the match", () -> shadowOf(finding).peekNextStartedActivity() != null);
        ChattingActivity chat = AppRun.next(finding, ChattingActivity.class);
        // The match screen shows the peer's profile: Ravi from India.
        assertEquals("Ravi", chat.usernameView.getText().toString());
        assertEquals("India", chat.countryName.getText().toString());
        assertEquals("CHATTING Asha", peer.await("CHATTING"));

        chat.messageInput.setText("hello Ravi");
        chat.sendButton.performClick();
        assertEquals("SHOWN hello Ravi", peer.await("SHOWN"));
        peer.finish();
        // The message sent from this device is the first in the adapter, with type "1".
        assertEquals("1", chat.chatAdapter.messages.get(0).type);
    }

    @Test
    public void withNobodyOnlineLeavingTheScreenPutsThisUserOnTheList() {
        ActivityController<FindingMatchChat> controller = findingMatch("Asha", "DE", "0");
        controller.get().splashimage.performClick();
        // With the list empty, the search ends by showing infoText.
        AppRun.waitUntil("nobody online", () -> controller.get().infoText.getVisibility() == View.VISIBLE);
        assertFalse(standIns.chat.online.contains(AppState.uuid));
        controller.pause();
        // The uuid is missing before the pause above, and appears once the looper runs the update
        // that follows it.
        AppRun.waitUntil("the presence", () -> standIns.chat.online.contains(AppState.uuid));
    }

    @Test
    public void theOwnUuidFirstOnTheListShowsThatNobodyWasFound() {
        // This user is put first on the online list, which the screen takes as nobody found.
        standIns.chat.online.add(AppState.uuid);
        FindingMatchChat finding = findingMatch("Asha", "DE", "0").get();
        finding.splashimage.performClick();
        AppRun.waitUntil("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Right Now We didn't find any online user"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button closes the search screen.
        AppRun.waitUntil("the screen to close", finding::isFinishing);
    }

    @Test
    public void blockedPeersAreSkippedAndABlockedUserIsStopped() throws Exception {
        // Stored as not allowed, so isUserBlocked gives true for blocked-peer.
        AppUtils.setUserAllowed(AppRun.app(), "blocked-peer", false);
        standIns.chat.online.add("other-peer");
        standIns.chat.online.add("blocked-peer");
        List<String> received = new ArrayList<>();
        // A second broker client acting as other-peer, listening on a topic named after its own
        // uuid.
        MqttClient other = new MqttClient("tcp://127.0.0.1:" + System.getProperty("mqtt.port"), "other-peer", new MemoryPersistence());
        other.connect();
        other.subscribe("other-peer", (topic, message) -> received.add(new String(message.getPayload())));
        ActivityController<FindingMatchChat> controller = findingMatch("Asha", "DE", "0");
        controller.get().splashimage.performClick();
        // The list is filled on the Paho callback thread while this thread idles the looper.
        AppRun.waitUntil("the request to the other peer", () -> !received.isEmpty());
        other.disconnect();
        // The request has c set to "new" and names the sender by its uuid.
        assertEquals("new", new JSONObject(received.get(0)).getString("c"));
        assertEquals(AppState.uuid, new JSONObject(received.get(0)).getString("uuid"));

        // Every sixth visit asks the chat server again whether this user is blocked.
        standIns.chat.reported.add(AppState.uuid);
        // Starting from 4, the first pause and resume only raises the counter to 5; the second
        // runs the check and resets it to 0.
        prefs().edit().putInt(CipherClient.checknum(), 4).apply();
        controller.pause().resume();
        assertEquals(5, prefs().getInt(CipherClient.checknum(), 0));
        controller.pause().resume();
        // The chat server lists this uuid as reported, so the check stores true.
        AppRun.waitUntil("the block check", () -> prefs().getBoolean(CipherClient.blckedcheck(), false));
        assertEquals(0, prefs().getInt(CipherClient.checknum(), -1));
        // Clearing the server's record does not undo the stored flag: the next click still shows
        // the violation dialog.
        standIns.chat.reported.remove(AppState.uuid);
        controller.get().splashimage.performClick();
        assertEquals(AppRun.app().getString(R.string.violation_title), dialogTitle());
        // While blocked, the search layout stays hidden.
        assertEquals(View.GONE, controller.get().searchingLayout.getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, AppUtils.isOnline gives false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowDialog.getLatestDialog().dismiss();
        controller.get().splashimage.performClick();
        // Offline, a click opens no dialog: the latest dialog is still the one dismissed above.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theProfileNeedsANameAndACountryFromThePickerAndIsSaved() {
        DPActivity profile = Robolectric.buildActivity(DPActivity.class).setup().get();
        // The name is checked first, then the country.
        profile.nextButton.performClick();
        assertEquals("Enter Name", dialogTitle());
        profile.nameField.setText("Asha");
        profile.nextButton.performClick();
        assertEquals("Select Country", dialogTitle());

        // The "country" id opens the picker; "counrty" below is the label that shows the choice.
        profile.findViewById(R.id.country).performClick();
        AppRun.waitUntil("the picker", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && dialogTitle().equals("Select Country"));
        android.widget.ListView countries = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 2 of the picker is India, stored as code IN with its flag.
        countries.performItemClick(null, 2, 2);
        assertEquals("IN", profile.countryCode);
        assertEquals("India", ((TextView) profile.findViewById(R.id.counrty)).getText().toString());
        assertEquals(R.drawable.flag_in, shadowOf(((android.widget.ImageView) profile.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId());

        // Female is saved as gender "0".
        profile.femaleLayout.performClick();
        profile.nextButton.performClick();
        assertTrue(profile.isFinishing());
        assertEquals("Asha", AppUtils.getPref(profile, "nm", null));
        assertEquals("0", AppUtils.getPref(profile, "gndr", null));
        assertEquals("IN", AppUtils.getPref(profile, "ctr", null));

        // A second screen shows the saved profile again, with the gender read back as the int 0.
        DPActivity again = Robolectric.buildActivity(DPActivity.class).setup().get();
        assertEquals("Asha", again.nameField.getText().toString());
        assertEquals(0, again.gender);
        assertEquals("India", ((TextView) again.findViewById(R.id.counrty)).getText().toString());
    }

    @Test
    public void theChatListShowsTheMatchedStrangersAndOpensTheirChats() {
        ChatMainListActivity list = Robolectric.buildActivity(ChatMainListActivity.class).setup().get();
        // With no rows in the chats database, the empty-state view shows.
        assertEquals(View.VISIBLE, list.noChatsView.getVisibility());
        list.findViewById(R.id.find_stranger).performClick();
        // getNextStartedActivity removes each intent, so the later checks see only newer starts.
        assertEquals(FindingMatchChat.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.edit_profile).performClick();
        assertEquals(DPActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // A row is written straight into the users table, as a past match would be stored.
        SQLiteDatabase db = new ChatDatabaseHelper(list).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("fuuid", "peer-1");
        row.put("fname", "Ravi");
        row.put("fgender", "1");
        row.put("fcountry", "IN");
        // Milliseconds as a string, the form that AppUtils.formatTime parses.
        row.put("time", "1700000000000");
        row.put("message", "see you");
        db.insert("users", null, row);
        db.close();
        // A new list screen is built so that the inserted row is read.
        list = Robolectric.buildActivity(ChatMainListActivity.class).setup().get();
        assertEquals(View.GONE, list.noChatsView.getVisibility());
        assertEquals(1, list.usersList.getAdapter().getCount());
        // The preview begins with the last message and may carry more after it.
        assertTrue(list.users.get(0).get("preview").startsWith("see you"));
        list.usersList.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), open.getComponent().getClassName());
        // The chat opens with the row's fields under the profile keys uuid, nm, ctr and gndr.
        assertEquals("peer-1", open.getStringExtra("uuid"));
        assertEquals("Ravi", open.getStringExtra("nm"));
        assertEquals("IN", open.getStringExtra("ctr"));
        assertEquals("1", open.getStringExtra("gndr"));
        // One click starts exactly one chat.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
