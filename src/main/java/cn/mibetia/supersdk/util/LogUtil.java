/*
 * Prefixes a log tag, so makeLogTag("Login") gives "SuperSdk_Login".
 */
package cn.mibetia.supersdk.util;

public class LogUtil {
    private static final String LOG_PREFIX = "SuperSdk_";

    public static String makeLogTag(String str) {
        return LOG_PREFIX + str;
    }
}
