/*
 * Both touch methods return false, so the pager never takes a touch and only code switches pages.
 * setCurrentItem(int) always jumps straight to the page without the sliding animation, keeping it
 * in step with its tab buttons.
 */
package com.velsalia.www.zhanghome.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指滑动切换的 ViewPager，只由代码 setCurrentItem 切页（页签按钮与页面保持一致）。
 */
public class NoGlideViewPager extends ViewPager {

    public NoGlideViewPager(Context context) {
        super(context);
    }

    public NoGlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
