/*
 * Flags a call as a fast repeat when it comes under 800 ms after the last accepted call; flagged
 * calls don't reset the timer.
 */
package cn.cu.cloud.anylink.utils;

public class RepeatOnclickUtils {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 <= timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
