/*
 * Tells a quick second tap from a single one.
 */
package cn.mibetia.supersdk.channel.internal;

public class ClikTimeUtil {
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;

    /**
     * @return true when the previous call was less than FAST_CLICK_MS ago, by the wall clock
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long delta = time - lastClickTime;
        lastClickTime = time;
        return delta < FAST_CLICK_MS;
    }
}
