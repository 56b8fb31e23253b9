package com.renvenix.mydiary.common.log;

import android.util.Log;

/**
 * The app's log under one tag. A null message (for instance from Exception.getMessage) is logged
 * as "null".
 */
public class Logger {
    private static final String TAG = "MyDiary";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
