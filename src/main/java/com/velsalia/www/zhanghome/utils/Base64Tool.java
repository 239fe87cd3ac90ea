/*
 * Turns Java-serialized objects and raw file bytes into Base64 text and back using Android's
 * DEFAULT flags. On an IO or class-loading error each method prints the trace and returns null
 * instead of throwing, and the streams are closed through CloseUtils in finally.
 */
package com.velsalia.www.zhanghome.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Base64转码工具
 */

public class Base64Tool {
    /**
     * 把对象编码成base64字符串
     */
    public static String ObjectToString(Object object) {
        String s_object = null;
        ByteArrayOutputStream b = null;
        ObjectOutputStream o = null;
        try {
            b = new ByteArrayOutputStream();
            o = new ObjectOutputStream(b);
            // The object must be Serializable; otherwise writeObject throws an IOException, which
            // is caught, so the method returns null.
            o.writeObject(object);
            byte[] temp = b.toByteArray();
            // DEFAULT does not set NO_WRAP, so long output is broken into lines.
            s_object = Base64.encodeToString(temp, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(b, o);
        }
        return s_object;
    }


    /**
     * 把base64字符串反编码成对象
     */

    public static Object StringToObject(String string) {
        ByteArrayInputStream b = null;
        ObjectInputStream o = null;
        Object object = null;
        try {
            byte[] temp = android.util.Base64.decode(string, Base64.DEFAULT);
            b = new ByteArrayInputStream(temp);
            o = new ObjectInputStream(b);
            // The caller has to cast the result to the expected type; null means decoding or
            // deserializing failed.
            object = o.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(b, o);
        }
        return object;
    }

    /**
     * 把文件编码成base64字符串
     */
    public static String fileToString(File file) {
        String s = null;
        FileInputStream inputFile = null;
        try {
            inputFile = new FileInputStream(file);
            // The buffer is sized from the file length and filled by one read, so the whole file
            // is held in memory at once.
            byte[] buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            s = android.util.Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(inputFile);
        }
        return s;
    }
}
