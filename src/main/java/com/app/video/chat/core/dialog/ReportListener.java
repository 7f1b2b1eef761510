/*
 * Callback that receives the index of the report reason the user chose.
 */
package com.app.video.chat.core.dialog;

public interface ReportListener {
    void onReport(int index);
}
