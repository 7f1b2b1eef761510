package com.garsazo.livevideo.randomvideochat.livetalkvideocall.report;

import android.app.Dialog;
import android.content.Context;

import com.app.video.chat.core.dialog.ReportListener;

/**
 * The report dialog on screen, and the settings its screen builds it from.
 */
public class ReportDialog {

    /**
     * The dialog on screen. Every reason row dismisses it through this field, so it must be set
     * before a row can be clicked.
     */
    public static Dialog dialog;

    /**
     * Holds the settings read when a row is clicked. Only the listener is used by
     * ReportIssueListener.
     */
    public static class Builder {
        public Context context;
        public boolean cancelable;
        public ReportListener listener;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
