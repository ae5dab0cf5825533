/*
 * Holds the key string "TOKEN" in a static field, for code that stores or reads the token under
 * that key.
 */
package com.quamero.ouxunmode.utils;

/**
 * sp名
 */

public class SPkeyUtils {
    public static String TOKEN="TOKEN";//sp的key
}
