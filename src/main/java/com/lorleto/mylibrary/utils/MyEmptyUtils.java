/*
 * Static null-or-empty checks for strings, arrays, collections, maps and Android sparse arrays.
 */
package com.lorleto.mylibrary.utils;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class MyEmptyUtils {
    /**
     * Throws even when reached through reflection, so the class holds only static helpers.
     */
    private MyEmptyUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * null/""/SpareArrays<> 判空
     */
    public static boolean isEmpty(Object obj) {
        // Tests each kind in turn and returns true on the first match. A string is empty only at
        // length zero, so " " gives false, and any other non-null type gives false.
        // SparseLongArray is checked only on API 18 and up.
        return obj == null ? true
                : (obj instanceof String && obj.toString().length() == 0) ? true
                : (obj.getClass().isArray() && Array.getLength(obj) == 0) ? true
                : (obj instanceof Collection && ((Collection) obj).isEmpty()) ? true
                : (obj instanceof Map && ((Map) obj).isEmpty()) ? true
                : (obj instanceof SparseArray && ((SparseArray) obj).size() == 0) ? true
                : (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) ? true
                : (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) ? true
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && obj instanceof SparseLongArray
                && ((SparseLongArray) obj).size() == 0;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
