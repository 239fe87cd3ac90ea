/*
 * Stacks two pages, each measured to exactly this container's size, one above the other, and shows
 * one of them by scrolling the container: page 0 at offset 0, page 1 at one full height.
 * onInterceptTouchEvent takes a vertical drag only when the current page says it is at the edge
 * being dragged past. onTouchEvent then moves the offset with the finger and picks a page on
 * release, and the Scroller, advanced in computeScroll, animates the settle. Nothing is
 * intercepted until setSnapPages supplies both pages.
 */
package com.velsalia.www.zhanghome.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的容器：上页滑到底后继续上拉，切到下页（详情）；下页在顶部时下拉，回到上页。
 * 子控件调用 requestDisallowInterceptTouchEvent(true) 时不拦截，由子控件自己滚动。
 */
public class McoySnapPageLayout extends ViewGroup {

    /**
     * 一页：根视图，以及它是否已滚到顶 / 底
     */
    public interface McoySnapPage {
        View getRootView();

        boolean isAtTop();

        boolean isAtBottom();
    }

    private McoySnapPage topPage, bottomPage;
    /** 当前页：0 上页，1 下页 */
    private int page = 0;
    /**
     * Set on ACTION_DOWN by whichever method sees it. After a mid-gesture intercept, onTouchEvent
     * gets no down event, so the drag is measured from the point recorded in
     * onInterceptTouchEvent.
     */
    private float downX, downY;
    private final int touchSlop;
    private final Scroller scroller;

    public McoySnapPageLayout(Context context) {
        this(context, null);
    }

    public McoySnapPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public void setSnapPages(McoySnapPage top, McoySnapPage bottom) {
        topPage = top;
        bottomPage = bottom;
        removeAllViews();
        addView(top.getRootView());
        addView(bottom.getRootView());
        page = 0;
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * h, r - l, (i + 1) * h);
        }
        // Snapping only when no animation is running keeps a layout pass from cutting a settle
        // short. Otherwise a resize keeps the current page in view: height 800 on page 1 scrolls
        // to 800.
        if (scroller.isFinished()) {
            scrollTo(0, page * h);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topPage == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A drag counts only past the touch slop and when it is more vertical than
                // horizontal. Even then it is taken only when pulling up on the top page while it
                // is at its bottom, or pulling down on the bottom page while it is at its top, so
                // the child keeps every other gesture.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    if (page == 0 && dy < 0 && topPage.isAtBottom()) {
                        return true;
                    }
                    if (page == 1 && dy > 0 && bottomPage.isAtTop()) {
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int h = getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset follows the finger from the page's resting offset: with height 1000
                // on page 0, a 300 px upward drag gives y = 300. The clamp keeps it between the
                // two pages.
                int y = (int) (page * h - (ev.getY() - downY));
                scrollTo(0, Math.max(0, Math.min(h, y)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 拖过四分之一屏就换页，否则弹回
                if (page == 0 && getScrollY() > h / 4) {
                    page = 1;
                } else if (page == 1 && getScrollY() < h * 3 / 4) {
                    page = 0;
                }
                // On page 1 the threshold mirrors the quarter rule: with h 1000, a scroll of 700
                // means a 300 px pull down, so page 0 is chosen and the scroller animates by -700.
                scroller.startScroll(0, getScrollY(), 0, page * h - getScrollY());
                invalidate();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * v 或它正显示的子控件能否朝 direction（负数向上，正数向下）滚动；ViewPager 只看当前显示的那页
     */
    static boolean canScroll(View v, int direction) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A ViewPager lays its pages side by side, and only the child whose left edge
                // equals the pager's scrollX is on screen.
                if (group instanceof ViewPager && child.getLeft() != group.getScrollX()) {
                    continue;
                }
                if (canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
