/*
 * Click listener for a report row that always reports reason 2.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.report;

public class ReportIssueListener2 extends ReportIssueListener {

    public ReportIssueListener2(ReportDialog.Builder builder) {
        super(builder, 2);
    }
}
