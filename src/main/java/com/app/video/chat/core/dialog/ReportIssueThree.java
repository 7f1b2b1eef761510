/*
 * Report listener that passes the dialog builder and the fixed index 6 to ReportIssueListener.
 */
package com.app.video.chat.core.dialog;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.report.ReportDialog;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.report.ReportIssueListener;

public class ReportIssueThree extends ReportIssueListener {

    public ReportIssueThree(ReportDialog.Builder builder) {
        super(builder, 6);
    }
}
