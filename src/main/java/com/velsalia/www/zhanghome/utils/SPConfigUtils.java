/*
 * Reads and writes typed values in named SharedPreferences files. The default file is
 * "share_data", and the logged-in user's data is kept in "userInfos". put chooses the stored type
 * from the value's class, and get chooses the read type from the default's class. So a value must
 * be read back with a default of the same class it was saved with.
 */
package com.velsalia.www.zhanghome.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsalia.www.zhanghome.bean.User;

/**
 * SharedPreferences存取工具
 */
public class SPConfigUtils {
    /**
     * This is the file used by the overloads that take no file name, including remove.
     */
    private static final String FILE_NAME = "share_data";
    private static final String USER_FILE = "userInfos";

    public static void put(Context context, String key, Object object) {
        put(context, key, object, FILE_NAME);
    }

    /**
     * The value's class decides how it is stored, so get reads it back with the same type.
     */
    public static void put(Context context, String key, Object object, String fileName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other class is stored as toString(), so a Double 1.5 is saved as the string
            // "1.5" and has to be read back with a String default.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply writes to disk in the background and returns at once. A get right after it still
        // sees the new value in memory.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return get(context, key, defaultObject, FILE_NAME);
    }

    /**
     * The default's class decides the type read; the default comes back when the key is missing.
     */
    public static Object get(Context context, String key, Object defaultObject, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default reads a String that can itself be null. If the key holds a non-string
        // value, getString throws ClassCastException.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void remove(Context context, String key) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    /**
     * This clears every key in the named file, for example "userInfos" on logout.
     */
    public static void clear(Context context, String fileName) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * 当前登录用户id，未登录为0
     */
    public static int getUserId(Context context) {
        // "user_id" must have been stored as an Integer, because the Object is unboxed straight to
        // int.
        return (int) get(context, "user_id", 0, USER_FILE);
    }

    /**
     * The user is kept in "userInfos", so logging out removes it too. Never null.
     */
    public static User getUser(Context context) {
        String s_user = (String) get(context, "user", "", USER_FILE);
        // An empty string means no user was saved. The stored text is the Base64 form written by
        // saveUser.
        Object user = s_user.isEmpty() ? null : Base64Tool.StringToObject(s_user);
        // Anything that is not a User, including a failed decode, gives an empty User instead of
        // null.
        return user instanceof User ? (User) user : new User();
    }

    public static void saveUser(Context context, User user) {
        put(context, "user", Base64Tool.ObjectToString(user), USER_FILE);
    }
}
