/*
 * Turns a file or a picture into a Base64 string that can go into a JSON upload body.
 */
package com.velsalia.www.zhanghome.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * 图片转base64字符串，用于 upload.img 的 {"img": ...}
 */
public class Base64Utils {

    /**
     * 把本地文件编码成base64字符串；文件读不到时抛出异常，而不是返回null
     */
    public static String encodeBase64File(String path) throws Exception {
        String s = Base64Tool.fileToString(new File(path));
        if (s == null) {
            throw new FileNotFoundException(path);
        }
        return s;
    }

    /**
     * 把图片压缩成JPEG后编码成base64字符串；bitmap为null时从imgPath读取
     */
    public static String imgToBase64(String imgPath, Bitmap bitmap) {
        if (bitmap == null) {
            // imgPath must name a readable image here, because the bitmap is compressed next
            // without a null check.
            bitmap = BitmapFactory.decodeFile(imgPath);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 of 100 gives a smaller body than the original image at some loss of detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // Same flag as Base64Tool, so every upload body is encoded alike.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
