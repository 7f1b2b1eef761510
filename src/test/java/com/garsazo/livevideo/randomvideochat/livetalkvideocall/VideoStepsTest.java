/*
 * Robolectric tests that walk the setup screens in order: age, then marital status, then the name
 * screen that opens the search. Each test builds a screen with setup() and clicks its buttons as a
 * user would. It then checks the result through the showing dialog's title, values read back
 * through prefs(), or the next started activity. Preferences saved in one test stay visible to
 * screens built later in that same test, which the age test relies on.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

import static com.garsazo.livevideo.randomvideochat.livetalkvideocall.AppRun.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.LoginActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.NewBannerAgeActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.NewBannerMaritalActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.SearchActivity;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoStepsTest {

    /**
     * Reads the title of the most recent dialog and fails first if that dialog is not showing, so
     * each call checks the dialog raised by the click just before it.
     */
    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Opens the name screen as the marital screen would, with vcall_marital set to "2". The search
     * test expects that same value to be passed on.
     */
    private static LoginActivity login() {
        Intent intent = new Intent(AppRun.app(), LoginActivity.class).putExtra("vcall_marital", "2");
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void ageStartsAtTheSavedAgeAndNextSavesThePickedOne() {
        NewBannerAgeActivity age = Robolectric.buildActivity(NewBannerAgeActivity.class).setup().get();
        // With no age saved yet, the picker starts at 22. The ad container stays empty because the
        // native ad loader used here loads nothing.
        assertEquals(22, age.agePicker.getValue());
        assertEquals(0, ((CardView) age.findViewById(R.id.native_ad_container)).getChildCount());
        age.agePicker.setValue(31);
        age.nextImage.performClick();
        assertEquals(31, prefs().getInt("ageofuser", 0));
        AppRun.next(age, NewBannerMaritalActivity.class);

        // A fresh screen shows the 31 saved above, so the pick is kept in preferences rather than
        // on the first instance.
        NewBannerAgeActivity again = Robolectric.buildActivity(NewBannerAgeActivity.class).setup().get();
        assertEquals(31, again.agePicker.getValue());
        again.letsGoButton.performClick();
        AppRun.next(again, NewBannerMaritalActivity.class);
    }

    @Test
    public void maritalStatusIsRequiredAndPassedOnToTheNameScreen() {
        NewBannerMaritalActivity marital = Robolectric.buildActivity(NewBannerMaritalActivity.class).setup().get();
        // With no status chosen, the button raises a dialog and starts nothing.
        marital.letsGoButton.performClick();
        assertEquals("Marital Status Requires", dialogTitle());
        assertNull(shadowOf(marital).getNextStartedActivity());

        // Choosing divorced and then married must leave only married checked, so the rows behave
        // as one radio group.
        marital.divorcedCard.performClick();
        marital.marriedCard.performClick();
        assertEquals(R.drawable.radio_check, shadowOf(marital.marriedImage.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.radio_notcheck, shadowOf(marital.divorcedImage.getDrawable()).getCreatedFromResId());
        marital.nextImage.performClick();
        // The married choice reaches the name screen as "1" in vcall_marital.
        assertEquals("1", AppRun.next(marital, LoginActivity.class).getIntent().getStringExtra("vcall_marital"));

        // Back finishes the screen once the preference keyed by CipherClient.back_flag() is set to
        // true.
        prefs().edit().putBoolean(CipherClient.back_flag(), true).apply();
        marital.backImage.performClick();
        assertTrue(marital.isFinishing());
    }

    @Test
    public void theNameScreenChecksNameAndNetworkThenOpensTheSearch() {
        LoginActivity login = login();
        login.letsGoButton.performClick();
        assertEquals("Username Requires", dialogTitle());

        login.userNameInput.setText("Asha");
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored after the offline case.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network counts as offline: the next click must show the internet dialog
        // and start nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login.nextImage.performClick();
        assertEquals("Internet Requires!", dialogTitle());
        assertNull(shadowOf(login).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        login.letsGoButton.performClick();
        // The name is saved only on this successful path. Both values then reach SearchActivity:
        // the typed name as vcall_self and the "2" from login() as vcall_marital.
        assertEquals("Asha", prefs().getString("username", null));
        Intent search = shadowOf(login).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Asha", search.getStringExtra("vcall_self"));
        assertEquals("2", search.getStringExtra("vcall_marital"));
    }

    @Test
    public void genderRowsSwapTheirChecksAndTheTextBoxClearsAndClosesTheKeyboard() {
        LoginActivity login = login();
        login.femaleLayout.performClick();
        // Female selects 0 and male selects 1. Each click checks its own image and unchecks the
        // other.
        assertEquals(0, login.selectedGender);
        assertEquals(R.drawable.radio_check, shadowOf(login.femaleImage.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.radio_notcheck, shadowOf(login.maleImage.getDrawable()).getCreatedFromResId());
        login.maleLayout.performClick();
        assertEquals(1, login.selectedGender);
        assertEquals(R.drawable.radio_check, shadowOf(login.maleImage.getDrawable()).getCreatedFromResId());

        login.userNameInput.setText("Asha");
        login.textFieldBoxes.getEndIconImageButton().performClick();
        assertEquals("", login.userNameInput.getText().toString());

        InputMethodManager keyboard = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so the test can prove that Enter hides it. dispatchKeyEvent
        // returning true means the screen consumed the key.
        keyboard.showSoftInput(login.userNameInput, 0);
        assertTrue(login.userNameInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
