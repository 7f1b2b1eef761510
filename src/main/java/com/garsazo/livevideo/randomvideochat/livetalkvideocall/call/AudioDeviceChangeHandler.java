/*
 * Stateless Kotlin Function2, so Java code can hand it to the AudioSwitch library as a
 * device-change callback.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.call;

import android.util.Log;

import com.twilio.audioswitch.AudioDevice;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Logs each change of the audio devices while a call runs.
 */
public class AudioDeviceChangeHandler implements Function2<List<? extends AudioDevice>, AudioDevice, Unit> {

    /**
     * One shared instance is enough because the handler keeps no state.
     */
    public static final AudioDeviceChangeHandler INSTANCE = new AudioDeviceChangeHandler();

    @Override
    public Unit invoke(List<? extends AudioDevice> audioDevices, AudioDevice selectedDevice) {
        Log.d("AudioSwitch", "devices " + audioDevices + ", selected " + selectedDevice);
        // A Kotlin function typed to return Unit must return Unit.INSTANCE.
        return Unit.INSTANCE;
    }
}
