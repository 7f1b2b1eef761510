/*
 * Click listener for a report row that always reports reason 0.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.report;

public class ReportIssueListener0 extends ReportIssueListener {

    public ReportIssueListener0(ReportDialog.Builder builder) {
        super(builder, 0);
    }
}
