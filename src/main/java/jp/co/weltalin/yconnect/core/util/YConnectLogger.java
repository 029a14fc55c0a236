/*
 * Static wrappers that hand a tag and message to Android's Log at debug or info level.
 */
package jp.co.weltalin.yconnect.core.util;

import android.util.Log;

/**
 * ライブラリのログ出力
 */
public class YConnectLogger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
