// Stand-in for the Android support library (support-compat v4): ActivityCompat.
// Permission checks and requests, passed to the platform calls.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/**
 * Both calls need API 23 here, unlike the library, which falls back to older permission checks
 * below it.
 */
public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
