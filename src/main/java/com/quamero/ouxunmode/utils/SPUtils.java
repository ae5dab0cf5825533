/*
 * Thin wrapper over the private "config" SharedPreferences file; getIns builds a new wrapper on
 * each call, all reading the same file.
 */
package com.quamero.ouxunmode.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的读写
 */
public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        // The application context is used so the wrapper never holds on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static SPUtils getIns(Context context) {
        return new SPUtils(context);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        sp.edit().putString(key, value).apply();
    }

    public void removeKey(String key) {
        sp.edit().remove(key).apply();
    }
}
