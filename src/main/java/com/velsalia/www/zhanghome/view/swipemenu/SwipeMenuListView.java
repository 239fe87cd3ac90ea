/*
 * Wraps the caller's adapter so each row is a SwipeRow: the row's view, plus a button strip laid
 * out past its right edge. A row is swiped by scrolling it sideways. onInterceptTouchEvent records
 * the down point and the row under it, and turns a touch outside an open menu into only closing
 * that menu. Once a drag is mostly horizontal and past the touch slop, startSwipe claims it.
 * onTouchEvent then moves the row with the finger and on release opens it fully or closes it.
 * openRow tracks the open row, and opening another one closes it.
 */
package com.velsalia.www.zhanghome.view.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 可侧滑删除的 ListView：每行向左滑出 SwipeMenuCreator 建的菜单，点菜单项回调 OnMenuItemClickListener。
 * 适配器被包一层，getAdapter().getItem 和数据变化通知照常转给原适配器。
 */
public class SwipeMenuListView extends ListView {

    /**
     * index is the button's place in SwipeMenu.getMenuItems, counted from the left of the strip.
     */
    public interface OnMenuItemClickListener {
        /**
         * @return false 时关闭菜单
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The caller's own adapter, kept so startSwipe can ask a BaseSwipListAdapter about a position.
     */
    private ListAdapter innerAdapter;

    private final int touchSlop;
    private float downX, downY;
    /**
     * The row's scrollX at touch-down, so a drag on an open row continues from its open offset.
     */
    private int startScroll;
    /**
     * touchRow is the row under the current gesture, or null off the rows; openRow is the row left
     * showing its menu, or null.
     */
    private SwipeRow touchRow, openRow;
    /** 正在横向滑动一行 */
    private boolean swiping;
    /** 这次按下只用来关闭已打开的行，吞掉到抬起为止 */
    private boolean swallow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        innerAdapter = adapter;
        // A new adapter brings new rows, so no old row is kept as open.
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                swallow = false;
                touchRow = rowAt(ev);
                startScroll = touchRow == null ? 0 : touchRow.getScrollX();
                // 有打开的行时，点在它的菜单以外只是把它关上
                if (openRow != null && (openRow != touchRow || downX < openRow.getWidth() - openRow.getScrollX())) {
                    // The open menu covers x from width - scrollX to width. A row 1080 wide with a
                    // 240 px menu open puts it at 840, so a down at x 500 closes the row and
                    // swallows the touch until the up.
                    closeRow(openRow);
                    swallow = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting here takes the gesture away from the child of the row that got the
                // down event.
                if (startSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // While swallowing, every event up to the up or cancel is consumed, so the closing tap
        // never reaches the list as a click.
        if (swallow) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallow = false;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (!swiping && startSwipe(ev)) {
                    // 列表自己不再把这次触摸当成点击或长按
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Follows the finger from the start offset: starting closed, a 100 px drag to
                    // the left gives scrollX 100, and swipeTo clamps it to the menu width.
                    touchRow.swipeTo(startScroll + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Past half the menu the row opens fully: with a 240 px menu, a scrollX of 130
                    // opens and 110 closes.
                    if (touchRow.getScrollX() > touchRow.menuWidth / 2) {
                        touchRow.swipeTo(touchRow.menuWidth);
                        openRow = touchRow;
                    } else {
                        closeRow(touchRow);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 横向移动超过阈值且大于纵向时开始滑动这一行
     */
    private boolean startSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
        // No swipe while one is already running, off the rows, on a row without menu width, or
        // before the horizontal move beats both the slop and the vertical move.
        if (swiping || touchRow == null || touchRow.menuWidth == 0 || dx <= touchSlop || dx <= dy) {
            return false;
        }
        // A false answer from getSwipEnableByPosition keeps that row still.
        if (innerAdapter instanceof BaseSwipListAdapter
                && !((BaseSwipListAdapter) innerAdapter).getSwipEnableByPosition(touchRow.position)) {
            return false;
        }
        // Starting a swipe closes any other open row first, so only one row shows its menu.
        swiping = true;
        if (openRow != null && openRow != touchRow) {
            closeRow(openRow);
        }
        // Keeps ancestors such as a ViewPager from taking the rest of the horizontal drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    private SwipeRow rowAt(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (position == INVALID_POSITION) {
            return null;
        }
        // Children are indexed from the first visible position: position 12 with first visible 10
        // is child 2.
        View child = getChildAt(position - getFirstVisiblePosition());
        // Views that are not SwipeRows give null, and startSwipe never swipes a null row.
        return child instanceof SwipeRow ? (SwipeRow) child : null;
    }

    private void closeRow(SwipeRow row) {
        row.swipeTo(0);
        if (openRow == row) {
            openRow = null;
        }
    }

    /**
     * 一行：内容占满行宽，菜单排在它右边，靠 scrollX 滑出
     */
    private class SwipeRow extends ViewGroup {
        View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        /**
         * The sum of the item widths, fixed when the row is built. swipeTo clamps scrollX to the
         * range 0 to menuWidth.
         */
        final int menuWidth;
        /**
         * The adapter position last bound in getView. The button clicks and the per-position swipe
         * check read it.
         */
        int position;

        SwipeRow(View content, final SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            int width = 0;
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                button.setBackgroundDrawable(item.getBackground());
                button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener == null
                                || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            closeRow(SwipeRow.this);
                        }
                    }
                });
                // Buttons go into the strip left to right, each as wide as its item and as tall as
                // the row.
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                width += item.getWidth();
            }
            menuWidth = width;
            // The content is child 0 and the menu child 1; setContent keeps this order by
            // inserting new content at index 0.
            addView(content);
            addView(menuView);
            this.content = content;
        }

        void setContent(View newContent) {
            if (newContent != content) {
                removeView(content);
                addView(newContent, 0);
                content = newContent;
            }
        }

        void swipeTo(int x) {
            scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
        }

        /** 让外层 ViewPager 不抢走横向滑动 */
        @Override
        public boolean canScrollHorizontally(int direction) {
            // A positive direction asks about opening, which stays possible until scrollX reaches
            // menuWidth. The other direction is true while any part of the menu shows.
            return direction > 0 ? menuWidth > 0 && getScrollX() < menuWidth : getScrollX() > 0;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            // The content's height follows its own layout params, or WRAP_CONTENT when it has
            // none. The menu then gets exactly that height, so the buttons match the row.
            int lpHeight = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, lpHeight));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            // The menu starts at the row's right edge, outside its bounds, and shows only when
            // scrollX shifts the row left.
            menuView.layout(width, 0, width + menuWidth, menuView.getMeasuredHeight());
        }
    }

    /**
     * 包住原适配器，把每行放进 SwipeRow；其余全部转给原适配器
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter innerAdapter;

        MenuAdapter(ListAdapter innerAdapter) {
            this.innerAdapter = innerAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            // A recycled row is closed before reuse, since it may have been left open at another
            // position. It keeps the menu built when it was created, and the creator is not asked
            // again.
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                closeRow(row);
                // The wrapped adapter gets the row's old content as its convertView, so its own
                // recycling still works.
                row.setContent(innerAdapter.getView(position, row.content, parent));
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeRow(innerAdapter.getView(position, null, parent), menu);
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return innerAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return innerAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return innerAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register on the wrapped adapter, so its change notifications reach the
            // list directly.
            innerAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            innerAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return innerAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return innerAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return innerAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return innerAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return innerAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return innerAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return innerAdapter.isEmpty();
        }
    }
}
