/*
 * Builds a camera photo file name from the current time in the default time zone, to the second,
 * so same-second photos share a name.
 */
package com.velsalia.www.zhanghome.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照相关工具
 */
public class PhotoUtils {

    /**
     * 返回一个用作拍照的文件名，时间格式 'IMG'_yyyyMMdd_HHmmss.jpg
     */
    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quotes keep IMG as literal text rather than format letters.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
}
