/*
 * Dialog button handler that asks again for phone state, camera and microphone access for the
 * given activity.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * "Grant" on the permissions dialog: asks for the video chat permissions again.
 */
public class PermissionGrantListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public PermissionGrantListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 3 reaches the activity's onRequestPermissionsResult, which can tell this
        // request apart from others by it.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 3);
    }
}
