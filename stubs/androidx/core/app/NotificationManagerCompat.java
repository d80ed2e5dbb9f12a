// Stand-in for androidx.core (core): NotificationManagerCompat, as utilcode 1.30.7 calls it.
// Passes each call to the platform NotificationManager.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {

    private final NotificationManager mManager;

    private NotificationManagerCompat(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    /**
     * Calls the platform method, present only from API 24; androidx also answers on older Android.
     */
    public boolean areNotificationsEnabled() {
        return mManager.areNotificationsEnabled();
    }

    public void cancel(int id) {
        mManager.cancel(id);
    }

    public void cancel(String tag, int id) {
        mManager.cancel(tag, id);
    }

    public void cancelAll() {
        mManager.cancelAll();
    }

    public void notify(String tag, int id, Notification notification) {
        mManager.notify(tag, id, notification);
    }
}
