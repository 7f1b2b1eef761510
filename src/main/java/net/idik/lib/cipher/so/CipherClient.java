/*
 * Supplies fixed strings to the app through static methods. Most return their own name, which is
 * used as a preference key or a message field. server() reads the base address from a JVM system
 * property, and adtype() and ip() build on it, so tests can point every request at a local server
 * by setting that property before the app runs.
 */
package net.idik.lib.cipher.so;

/**
 * The config class that the cipher plug-in generates at build time. Each key returns its own
 * name, but for ans(), which doubles as the SDP type that CallActivity parses, and the two
 * server addresses, which come from the "cipher.server" setting (this machine by default).
 */
public class CipherClient {

    /**
     * The property is read on every call and not cached, so a value set later still takes effect;
     * the default applies while it is unset.
     */
    public static String server() {
        return System.getProperty("cipher.server", "http://localhost:8080/");
    }

    /**
     * The base must end with a slash, as the default does, because the name is appended directly.
     */
    public static String adtype() {
        return server() + "adtype";
    }

    public static String ip() {
        return server();
    }

    public static String ans() {
        return "answer";
    }

    public static String admob_Ids() {
        return "admob_Ids";
    }

    public static String app_name() {
        return "app_name";
    }

    public static String appopen() {
        return "appopen";
    }

    public static String back_flag() {
        return "back_flag";
    }

    public static String banner() {
        return "banner";
    }

    /**
     * Names the preference flag that ChatTest waits to see turn true after the chat server lists
     * this user as reported.
     */
    public static String blckedcheck() {
        return "blckedcheck";
    }

    /**
     * The same name is the call id field of the signaling message that CallTest feeds to
     * CallActivity.
     */
    public static String callid() {
        return "callid";
    }

    public static String cdate() {
        return "cdate";
    }

    /**
     * Names the preference counter that ChatTest moves from 4 to 5, and then back to 0 on the
     * visit that repeats the block check.
     */
    public static String checknum() {
        return "checknum";
    }

    public static String counter() {
        return "counter";
    }

    public static String cturld() {
        return "cturld";
    }

    public static String cturlg() {
        return "cturlg";
    }

    public static String diversion() {
        return "diversion";
    }

    public static String info_chat() {
        return "info_chat";
    }

    public static String info_rtc() {
        return "info_rtc";
    }

    public static String interstitial() {
        return "interstitial";
    }

    /**
     * AppStart waits for a preference under this name before it moves past the splash screen.
     */
    public static String invalid() {
        return "invalid";
    }

    public static String iub2() {
        return "iub2";
    }

    public static String key_fan_platform() {
        return "key_fan_platform";
    }

    public static String lclans() {
        return "lclans";
    }

    public static String lclofr() {
        return "lclofr";
    }

    public static String livetalk() {
        return "livetalk";
    }

    public static String lpc() {
        return "lpc";
    }

    public static String lsr() {
        return "lsr";
    }

    public static String nativead() {
        return "nativead";
    }

    public static String offraudio() {
        return "offraudio";
    }

    public static String offrvedio() {
        return "offrvedio";
    }

    public static String ofr() {
        return "ofr";
    }

    public static String onam() {
        return "onam";
    }

    public static String reglist() {
        return "reglist";
    }

    public static String rfc() {
        return "rfc";
    }

    public static String rjc() {
        return "rjc";
    }

    public static String ru2() {
        return "ru2";
    }

    public static String sdp() {
        return "sdp";
    }

    public static String sdpind() {
        return "sdpind";
    }

    public static String sdpmd() {
        return "sdpmd";
    }

    public static String servicefg() {
        return "servicefg";
    }

    /**
     * CallTest expects a true preference under this name once two callers connect.
     */
    public static String singlecall() {
        return "singlecall";
    }

    public static String tcondpar() {
        return "tcondpar";
    }

    public static String typ() {
        return "typ";
    }

    public static String up_info() {
        return "up_info";
    }

    public static String up_priority() {
        return "up_priority";
    }

    /**
     * Names the preference that CallTest fills with the call server's address.
     */
    public static String vcptcc() {
        return "vcptcc";
    }

    public static String version_cd() {
        return "version_cd";
    }

    public static String wayfinder() {
        return "wayfinder";
    }
}
