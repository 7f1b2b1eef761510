/*
 * Static helpers that each work from the Context passed in. One private preferences file, named
 * after the package, holds both the string settings and the per-peer allow flags. All network
 * requests share a single Volley queue that is built on first use.
 */
package common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: the app's one request queue, the network check, string preferences, the
 * blocked peers, a toast and the message time format.
 */
public class AppUtils {

    private static RequestQueue requestQueue;

    /**
     * Synchronized so that two first callers cannot each build a queue. The application context
     * keeps the shared queue from holding on to an activity.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // When there is no active network this is null, which counts as offline.
        return info != null && info.isConnected();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getPref(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    // A peer stored as not allowed (after a report) is blocked; an unknown peer gets defValue.
    public static void setUserAllowed(Context context, String uuid, boolean allowed) {
        prefs(context).edit().putBoolean("allowed_" + uuid, allowed).apply();
    }

    public static boolean isUserBlocked(Context context, String uuid, boolean defValue) {
        // The flag stores "allowed", so the default is inverted going in and the result is
        // inverted coming out: after setUserAllowed(c, id, false) this returns true.
        return !prefs(context).getBoolean("allowed_" + uuid, !defValue);
    }

    public static void toast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static String formatTime(String millis) {
        // Input that is not a number throws NumberFormatException.
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }
}
