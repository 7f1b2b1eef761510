/*
 * Report listener that passes the dialog builder and the fixed index 5 to ReportIssueListener.
 */
package com.app.video.chat.core.dialog;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.report.ReportDialog;
import com.garsazo.livevideo.randomvideochat.livetalkvideocall.report.ReportIssueListener;

public class ReportIssueTwo extends ReportIssueListener {

    public ReportIssueTwo(ReportDialog.Builder builder) {
        super(builder, 5);
    }
}
