/*
 * Reads this app's own versionCode and versionName from PackageManager using the package name of
 * the given Context.
 */
package com.lorleto.mylibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取本应用的版本号 / 版本名。
 */
public class APKVersionCodeUtils {

    /** 找不到包信息时返回 0 */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 requests plain package info with no extra sections.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 找不到包信息时返回 "" */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
