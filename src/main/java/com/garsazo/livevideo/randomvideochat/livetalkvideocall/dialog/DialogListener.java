/*
 * Callback run when a dialog's button is pressed.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.dialog;

public interface DialogListener {
    void onAction();
}
