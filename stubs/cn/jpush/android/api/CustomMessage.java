// Stand-in for JPush (cn.jpush.android): a custom (in-app) message as handed to JPushMessageReceiver.
package cn.jpush.android.api;

/**
 * JPush's class also has messageId, contentType and more fields.
 */
public class CustomMessage {
    public String title;
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{title='" + title + "', message='" + message + "', extra='" + extra + "'}";
    }
}
