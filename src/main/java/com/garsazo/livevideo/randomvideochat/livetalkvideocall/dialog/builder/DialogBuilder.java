/*
 * Holds dialog settings that the caller fills before show(). show() builds an AlertDialog from
 * them, shows it and returns it.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.dialog.builder;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.dialog.DialogListener;

/**
 * A message dialog with a title and an OK button that calls the listener.
 */
public class DialogBuilder {

    public final Activity activity;
    public String title, message;
    /**
     * Defaults to false, so a touch outside leaves the dialog open unless the caller sets this.
     */
    public boolean cancelableTouchOutside;
    public DialogListener positiveButtonListener;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (d, which) -> {
                    // With no listener set, OK only closes the dialog, since a positive button
                    // dismisses by default.
                    if (positiveButtonListener != null) positiveButtonListener.onAction();
                })
                .create();
        dialog.setCanceledOnTouchOutside(cancelableTouchOutside);
        dialog.show();
        // Returned so the caller can dismiss it later.
        return dialog;
    }
}
