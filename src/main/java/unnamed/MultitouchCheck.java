/*
 * Asks the PackageManager whether the multitouch touchscreen feature is present.
 */
package unnamed;

import android.content.pm.PackageManager;

public class MultitouchCheck {
    public static boolean hasMultitouch(PackageManager pm) {
        return pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }
}
