/*
 * Click listener for a report row that always reports reason 1.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.report;

public class ReportIssueListener1 extends ReportIssueListener {

    public ReportIssueListener1(ReportDialog.Builder builder) {
        super(builder, 1);
    }
}
