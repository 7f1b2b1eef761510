// Stand-in for the ad kit's session manager (not served here): keeps the user name in the app's
// preferences.
package appkit.ads.support.common.helper;

import android.content.Context;

public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public void saveUserName(String name, Context context) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("username", name).apply();
    }
}
