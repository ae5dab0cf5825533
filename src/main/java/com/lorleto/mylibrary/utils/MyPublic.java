/*
 * Reports whether the calling thread is the main (UI) thread by comparing its Looper with the main
 * Looper.
 */
package com.lorleto.mylibrary.utils;

import android.content.Context;
import android.os.Looper;

public class MyPublic {

    /** 当前线程是否主线程 */
    public static boolean isMainThread(Context context) {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
