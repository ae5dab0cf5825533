/*
 * Debounces clicks with one static timestamp shared by every caller in the process.
 */
package com.lorleto.mylibrary.utils;

/**
 * 防止重复点击。
 */
public class ISFastClickButtonUtils {
    private static long lastClickTime;

    /** 距上一次（未被拦下的）调用不足 intervalMs 毫秒时返回 true */
    public static boolean isFastDoubleClick(long intervalMs) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < intervalMs) {
            return true;
        }
        // The timestamp moves only on accepted calls. Example with intervalMs 500: calls at 0, 300
        // and 600 ms return false, true, false, because the blocked call at 300 leaves the
        // timestamp at 0.
        lastClickTime = time;
        return false;
    }
}
