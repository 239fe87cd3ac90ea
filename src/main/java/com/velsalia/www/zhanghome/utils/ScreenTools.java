/*
 * Returns the screen's display width and height in pixels.
 */
package com.velsalia.www.zhanghome.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具，单位为像素
 */
public class ScreenTools {

    public static int getScreenWidth(Context context) {
        // These are the display metrics of this context's resources, so the values follow the
        // current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
