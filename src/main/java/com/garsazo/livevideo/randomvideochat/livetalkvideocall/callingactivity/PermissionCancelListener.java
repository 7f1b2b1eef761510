/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.callingactivity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Cancel" on the permissions dialog: closes the dialog.
 */
public class PermissionCancelListener implements DialogInterface.OnClickListener {

    public PermissionCancelListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
