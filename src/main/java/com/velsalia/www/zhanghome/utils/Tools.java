/*
 * Provides shortcuts for reading the stored user and for building Handler messages with a what
 * code and either an object or a one-entry Bundle.
 */
package com.velsalia.www.zhanghome.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

/**
 * 常用工具
 */
public class Tools {

    public static int getUserId(Context context) {
        return SPConfigUtils.getUserId(context);
    }

    public static String getUserImg(Context context) {
        // The default "" means this returns an empty string when no image was saved.
        return (String) SPConfigUtils.get(context, "user_image", "", "userInfos");
    }

    public static Message getMsg(Object obj, int what) {
        // obtain takes a Message from the system pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        return msg;
    }

    public static Message getMsg(String key, String value, int what) {
        // The string is put under the given key, and the message goes to the private overload that
        // attaches the Bundle as data rather than as obj.
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return getMsg(bundle, what);
    }

    public static Message getMsg(String key, Parcelable value, int what) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, value);
        return getMsg(bundle, what);
    }

    private static Message getMsg(Bundle bundle, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(bundle);
        return msg;
    }
}
