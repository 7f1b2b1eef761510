// Stand-in for the ad kit's native ad loader (not served here): no ad network, so nothing is loaded
// and the container stays empty.
package appkit.ads.support.common.helper;

import android.app.Activity;
import android.view.ViewGroup;

public class NativeAdLoader {

    public final Activity activity;

    public NativeAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void load(ViewGroup container) {
    }
}
