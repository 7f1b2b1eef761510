package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

import static com.garsazo.livevideo.randomvideochat.livetalkvideocall.AppRun.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.base.AppState;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.CallActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.ChattingActivity;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.FindingMatchChat;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The other device of a two-device test, run by AppRun.startPeer in a JVM of its own: one job,
 * with what it sees printed for the test to read.
 */
@RunWith(RobolectricTestRunner.class)
public class PeerDevice {

    /**
     * args[0] names the single test method to run. The exit status is 0 only if it passed, and
     * each failure's trace is printed after "FAILED".
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(PeerDevice.class, args[0]));
        result.getFailures().forEach(failure -> System.out.println("FAILED " + failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    // Joins a call as "Ravi"; prints the peer's name once connected and ENDED when it hangs up.
    @Test
    public void call() throws Exception {
        // The call to join comes from the system property peer.call.
        CallActivity call = CallTest.call(System.getProperty("peer.call"), "Ravi");
        // The call timer only becomes visible once the call is connected.
        waitUntil("connected", () -> call.callTimer.getVisibility() == View.VISIBLE);
        System.out.println("CONNECTED " + call.nameView.getText());
        waitUntil("the hangup", call::isFinishing);
        System.out.println("ENDED");
    }

    // "Ravi" searches with nobody online and waits on the list; once matched, prints the peer's
    // name from the chat screen, then the first message that it shows.
    @Test
    public void chat() throws Exception {
        ActivityController<FindingMatchChat> controller = ChatTest.findingMatch("Ravi", "IN", "1");
        controller.get().splashimage.performClick();
        // The search has to show its nobody-online text before this device counts as waiting.
        waitUntil("nobody online", () -> controller.get().infoText.getVisibility() == View.VISIBLE);
        controller.pause();
        // The uuid goes out only after the search found nobody, so the other device can match with
        // this one.
        System.out.println("WAITING " + AppState.uuid);
        // A match shows up as the next started activity of the paused search screen.
        waitUntil("a match", () -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        ChattingActivity chat = AppRun.next(controller.get(), ChattingActivity.class);
        System.out.println("CHATTING " + chat.usernameView.getText());
        waitUntil("a message", () -> chat.chatAdapter.getCount() > 0);
        System.out.println("SHOWN " + chat.chatAdapter.messages.get(0).text);
    }
}
