package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

import static com.garsazo.livevideo.randomvideochat.livetalkvideocall.AppRun.waitUntil;

import android.view.View;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity.CallActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The other device of a two-device test, run by AppRun.startPeer in a JVM of its own: one job,
 * with what it sees printed for the test to read.
 */
@RunWith(RobolectricTestRunner.class)
public class PeerDevice {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(PeerDevice.class, args[0]));
        result.getFailures().forEach(failure -> System.out.println("FAILED " + failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    // Joins a call as "Ravi"; prints the peer's name once connected and ENDED when it hangs up.
    @Test
    public void call() throws Exception {
        CallActivity call = CallTest.call(System.getProperty("peer.call"), "Ravi");
        waitUntil("connected", () -> call.callTimer.getVisibility() == View.VISIBLE);
        System.out.println("CONNECTED " + call.nameView.getText());
        waitUntil("the hangup", call::isFinishing);
        System.out.println("ENDED");
    }
}
