/*
 * Reports whether the device supports multitouch. It looks up hasSystemFeature on the
 * PackageManager by reflection, so the direct call in MultitouchCheck is only reached where that
 * method exists.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * Late binding feature detector
 */
public class FeatureDetector {
    private static boolean checked = false;
    private static boolean multitouchSupported = false;

    @SuppressWarnings({"UnusedDeclaration"})
    public static boolean isMultitouchSupported(Context applicationContext) {
        if (!checked) {
            PackageManager pm = applicationContext.getPackageManager();
            boolean newAndroid = false;
            for (Method method : pm.getClass().getMethods()) {
                if (method.getName().equalsIgnoreCase("hasSystemFeature")) {
                    newAndroid = true;
                    break;
                }
            }

            if (newAndroid) {
                return MultitouchCheck.hasMultitouch(pm);
            }

            // Without hasSystemFeature the answer stays false, and later calls skip the reflection
            // scan.
            checked = true;
        }
        return multitouchSupported;
    }
}
