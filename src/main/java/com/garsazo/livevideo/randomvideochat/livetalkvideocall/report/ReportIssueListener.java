package com.garsazo.livevideo.randomvideochat.livetalkvideocall.report;

import android.view.View;

/**
 * A reason row of a report dialog: closes the dialog and reports with the row's reason.
 */
public class ReportIssueListener implements View.OnClickListener {

    public final ReportDialog.Builder builder;
    public final int reason;

    public ReportIssueListener(ReportDialog.Builder builder, int reason) {
        this.builder = builder;
        this.reason = reason;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes before the listener runs. A null dialog or a null builder listener
        // throws here.
        ReportDialog.dialog.dismiss();
        // The reason reaches the listener unchanged.
        builder.listener.onReport(reason);
    }
}
