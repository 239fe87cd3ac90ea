/*
 * Holds the look of one menu button. The list turns each item into a TextView as wide as getWidth
 * and adds those widths up to get the row's menu width.
 */
package com.velsalia.www.zhanghome.view.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮：宽度(px)、图标、背景、文字和文字颜色
 */
public class SwipeMenuItem {
    private final Context context;
    private int width;
    private Drawable icon;
    private Drawable background;
    private String title;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public int getWidth() {
        return width;
    }

    /**
     * A width of 0 gives the button no room. If every item has width 0, the row's menu width is 0
     * and the row never starts a swipe.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    /**
     * @param resId 颜色或图片资源
     */
    public void setBackground(int resId) {
        this.background = context.getResources().getDrawable(resId);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
