/*
 * Thin wrappers over android.util.Log. Most write under the fixed tag "player", with several names
 * for each level (debug, verbose, info, error); logTag and logWithTag take the caller's tag and
 * log at debug level.
 */
package com.galtevel.player.session;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "player";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logDetail(String msg) {
        Log.v(TAG, msg);
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * String.format uses the default locale, and it throws when the format doesn't match args.
     */
    public static void infoFormat(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void logTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Passing the throwable makes Log append its stack trace after the message.
     */
    public static void error(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }

    public static void logError(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }
}
