/*
 * Report listener that passes the dialog builder and the fixed index 4 to ReportIssueListener.
 */
package com.app.video.chat.core.dialog;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.report.ReportDialog;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.report.ReportIssueListener;

public class ReportIssueOne extends ReportIssueListener {

    public ReportIssueOne(ReportDialog.Builder builder) {
        super(builder, 4);
    }
}
