/*
 * Robolectric tests for the selection screen, SelectiobnActivity, and the screens reached from it.
 * Each test first stores preferences under CipherClient keys or changes the standIns.chat data,
 * then builds a fresh activity with open(), because the screen reads those values while it is set
 * up. Results are read from dialogs, toasts, permission requests, saved preferences and the next
 * activity started, fetched with AppRun.next.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

import static com.garsazo.livevideo.randomvideochat.livetalkvideocall.AppRun.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.base.AppState;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.NewBannerAgeActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.SelectiobnActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.TNCActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.ThankingActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.ChatMainListActivity;
import com.app.video.chat.common.ads.BannerAdListener;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest extends WithStandIns {

    /**
     * Each call builds a new activity through create, start and resume, so preferences stored
     * before the call are seen by its setup.
     */
    private static SelectiobnActivity open() {
        return Robolectric.buildActivity(SelectiobnActivity.class).setup().get();
    }

    /**
     * Stores the same flag that accepting the terms dialog saves, so a test can skip the dialog.
     */
    private static void acceptTerms() {
        prefs().edit().putBoolean(CipherClient.tcondpar(), true).apply();
    }

    @Test
    public void openingAsksTheChatServerWhetherThisUserIsBlocked() {
        // With this device's uuid among the reported ones, opening stores true under the
        // block-check key.
        standIns.chat.reported.add(AppState.uuid);
        open();
        // The waits use opposite defaults, false here and true at the second check, so a key that
        // was never written satisfies neither.
        AppRun.waitUntil("the block check", () -> prefs().getBoolean(CipherClient.blckedcheck(), false));
        standIns.chat.reported.remove(AppState.uuid);
        open();
        AppRun.waitUntil("the cleared block", () -> !prefs().getBoolean(CipherClient.blckedcheck(), true));
    }

    @Test
    public void termsMustBeAcceptedWithBothBoxesBeforeAChat() {
        SelectiobnActivity selection = open();
        selection.findViewById(R.id.messagechat).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        // The terms dialog shows the bundled asset page rather than a remote one.
        assertEquals("file:///android_asset/tnc.html", shadowOf((WebView) terms.findViewById(R.id.termsweb)).getLastLoadedUrl());
        ((CheckBox) terms.findViewById(R.id.first_check)).setChecked(true);
        // With only the first box checked, accepting is refused: a toast appears, the dialog stays
        // open and nothing is saved.
        terms.findViewById(R.id.acceptBtn).performClick();
        assertEquals("Select Above Options to Continue", ShadowToast.getTextOfLatestToast());
        assertTrue(terms.isShowing());
        assertFalse(prefs().getBoolean(CipherClient.tcondpar(), false));

        ((CheckBox) terms.findViewById(R.id.second_check)).setChecked(true);
        terms.findViewById(R.id.acceptBtn).performClick();
        assertFalse(terms.isShowing());
        assertTrue(prefs().getBoolean(CipherClient.tcondpar(), false));
        // Once the terms are saved, the same button goes straight to ChatMainListActivity with no
        // dialog.
        selection.findViewById(R.id.messagechat).performClick();
        AppRun.next(selection, ChatMainListActivity.class);
    }

    @Test
    public void videoEntryAsksForThePermissionsThenOpensTheAgeScreen() {
        // The terms are accepted up front so the video button reaches the permission request
        // instead of the terms dialog.
        acceptTerms();
        SelectiobnActivity selection = open();
        selection.findViewById(R.id.videochat).performClick();
        // The first request object is kept so that the re-request after the explanation can be
        // told apart by identity, since both use code 3.
        Object asked = shadowOf(selection).getLastRequestedPermission();
        assertEquals(3, shadowOf(selection).getLastRequestedPermission().requestCode);

        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // Denying all three permissions shows an explanation dialog, and its positive button asks
        // again.
        selection.onRequestPermissionsResult(3, permissions, new int[]{-1, -1, -1});
        AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new request is checked only after the main looper has run its pending work.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(asked, shadowOf(selection).getLastRequestedPermission());
        assertEquals(3, shadowOf(selection).getLastRequestedPermission().requestCode);

        selection.onRequestPermissionsResult(3, permissions, new int[]{-1, -1, -1});
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // After a second denial, the negative button only closes the dialog, and no age screen
        // follows.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.waitUntil("the dialog to close", () -> !again.isShowing());

        // With all three permissions granted, the same button opens NewBannerAgeActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        selection.findViewById(R.id.videochat).performClick();
        AppRun.next(selection, NewBannerAgeActivity.class);
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogOptionalOrForced() {
        // A stored value of 2 under the version key makes setup show the optional update dialog,
        // which can be cancelled and has a visible close button.
        prefs().edit().putInt(CipherClient.version_cd(), 2).apply();
        open();
        Dialog optional = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, optional.findViewById(R.id.closedialog).getVisibility());
        assertTrue(shadowOf(optional).isCancelable());
        optional.findViewById(R.id.closedialog).performClick();
        assertFalse(optional.isShowing());

        // Adding the priority flag makes the dialog forced: there is no close button, it cannot be
        // cancelled and the banner is never set up. Updating opens the store page for this package
        // and finishes the screen.
        prefs().edit().putBoolean(CipherClient.up_priority(), true).apply();
        SelectiobnActivity selection = open();
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.closedialog).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
        assertNull(selection.bannerParent);
        forced.findViewById(R.id.update_now).performClick();
        Intent store = shadowOf(selection).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + selection.getPackageName()));
        assertTrue(selection.isFinishing());
    }

    @Test
    public void theServiceFlagCoversTheScreenWithABlockDialog() {
        // The service flag outranks the update dialog even with version 2 stored. The block dialog
        // is the last one shown, and neither the banner nor the url is set up.
        prefs().edit().putBoolean(CipherClient.servicefg(), true).putInt(CipherClient.version_cd(), 2).apply();
        SelectiobnActivity selection = open();
        SelectiobnActivity.BlockServiceDialog dialog = (SelectiobnActivity.BlockServiceDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // The animation's composition loads after the dialog shows, hence the wait.
        AppRun.waitUntil("the animation", () -> dialog.lottieView.getComposition() != null);
        assertNull(selection.bannerParent);
        assertNull(selection.url);
    }

    @Test
    public void theBannerFallsBackFromFacebookToAdMobAndShowsNothing() {
        SelectiobnActivity selection = open();
        // Banner loading starts on a global layout pass, which the test dispatches by hand.
        selection.fabBannerContainer.getViewTreeObserver().dispatchOnGlobalLayout();
        assertNotNull(selection.fanAdView);
        assertNotNull(selection.adMobView);
        assertTrue(selection.adMobView.adListener instanceof BannerAdListener);
        // Both ad views are created, but when neither fills, the banner area is hidden and its
        // container stays empty.
        assertEquals(View.GONE, selection.bannerParent.getVisibility());
        assertEquals(0, selection.fabBannerContainer.getChildCount());
    }

    @Test
    public void backShowsTheThanksScreenWhoseExitClosesBoth() {
        SelectiobnActivity selection = open();
        // Back does not close the selection screen; it opens ThankingActivity. Both the exit
        // button and back on that screen finish both activities.
        selection.onBackPressed();
        ThankingActivity thanks = AppRun.next(selection, ThankingActivity.class);
        thanks.exitButton.performClick();
        assertTrue(thanks.isFinishing());
        assertTrue(selection.isFinishing());

        SelectiobnActivity second = open();
        second.onBackPressed();
        ThankingActivity thanksAgain = AppRun.next(second, ThankingActivity.class);
        thanksAgain.onBackPressed();
        assertTrue(thanksAgain.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void theTermsPageShowsTheBundledTermsWithAnUpButton() {
        TNCActivity terms = Robolectric.buildActivity(TNCActivity.class).setup().get();
        assertEquals("Terms", terms.getSupportActionBar().getTitle());
        assertEquals("file:///android_asset/tnc.html", shadowOf(terms.termsWebView).getLastLoadedUrl());
        MenuItem up = new RoboMenuItem(android.R.id.home);
        // The home item id stands for the action bar's up button, and selecting it finishes the
        // terms page.
        terms.onOptionsItemSelected(up);
        assertTrue(terms.isFinishing());
    }
}
