// Stand-in for JPush (cn.jpush.android): the result of an alias or tag operation.
package cn.jpush.android.api;

/**
 * Empty here; JPush's class carries the alias, tags, sequence and error code.
 */
public class JPushMessage {
}
