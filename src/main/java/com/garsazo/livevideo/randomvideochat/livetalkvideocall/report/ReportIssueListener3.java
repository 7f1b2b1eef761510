/*
 * Click listener for a report row that always reports reason 3.
 */
package com.garsazo.livevideo.randomvideochat.livetalkvideocall.report;

public class ReportIssueListener3 extends ReportIssueListener {

    public ReportIssueListener3(ReportDialog.Builder builder) {
        super(builder, 3);
    }
}
