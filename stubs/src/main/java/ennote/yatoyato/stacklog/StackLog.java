/*
 * Stand-in for the StackLog logging library (ennote.yatoyato.stacklog), which no registry serves.
 * It holds only the members the app calls and writes each message to android.util.Log.
 */
package ennote.yatoyato.stacklog;

import android.util.Log;

public class StackLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }
}
