// Stand-in for JPush (cn.jpush.android): a notification as handed to JPushMessageReceiver.
package cn.jpush.android.api;

/**
 * JPush's class also has the title, content, msgId and more; only the extras are here.
 */
public class NotificationMessage {
    /** The notification's extras as a JSON object string. */
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras='" + notificationExtras + "'}";
    }
}
