/*
 * Sends messages to Android's log under one shared tag prefix, and every call does nothing while
 * isDebug is false.
 */
package com.velsalia.www.zhanghome.utils;

import android.util.Log;

/**log日志工具类
 */
public class LogUtils {
    private LogUtils(){
        /*cannot be instantiated 不能实例化,私有化构造方法*/
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Public and mutable, so any caller can switch all logging on or off at runtime; it starts on.
     */
    public static boolean isDebug = true;
    private static final String TAG = "investor-log";

    public static void i(String msg) {
        if (isDebug) {
            // The concatenation turns a null msg into the text "null".
            Log.i(TAG, ""+msg);
        }
    }
    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }
    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }
    public static void v(String msg) {
        if (isDebug) {
            Log.v(TAG, msg);
        }
    }

    /**
     * The two-argument forms append tag to the prefix with no separator, so tag "picasso" logs
     * under "investor-logpicasso".
     */
    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(TAG + tag, msg);
    }

    public static void i(String tag, Object msg) {
        if (isDebug)
            Log.i(TAG + tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(TAG + tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(TAG + tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(TAG + tag, msg);
    }
}
