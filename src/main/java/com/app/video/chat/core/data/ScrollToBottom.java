/*
 * Runnable that moves the chat list to the last row of the chat adapter, so the caller can choose
 * when and on which thread it runs.
 */
package com.app.video.chat.core.data;

import com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat.ChattingActivity;

/**
 * Scrolls the chat to its newest message.
 */
public class ScrollToBottom implements Runnable {

    public final ChattingActivity activity;

    public ScrollToBottom(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With 5 messages this selects position 4; with none the position passed is -1.
        activity.chatList.setSelection(activity.chatAdapter.getCount() - 1);
    }
}
