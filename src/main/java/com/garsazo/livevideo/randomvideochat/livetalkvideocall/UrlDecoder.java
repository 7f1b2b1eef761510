package com.garsazo.livevideo.randomvideochat.livetalkvideocall;

/**
 * Decodes the hidden server addresses and config values. Here it hands its input back unchanged.
 */
public class UrlDecoder {

    /**
     * Identity: callers get back exactly the stored value, null included.
     */
    public static String decode(String value) {
        return value;
    }

    public static String decodeItem(String value) {
        return value;
    }
}
