package com.app.video.chat.core.data;

/**
 * One message of a chat: type "1" is our own, any other the peer's.
 */
public class ChatMessage {

    /**
     * All three are kept as strings read from the table, so type compares as "1", not 1.
     */
    public String type, text, time;

    public ChatMessage(String type, String text, String time) {
        this.type = type;
        this.text = text;
        this.time = time;
    }
}
