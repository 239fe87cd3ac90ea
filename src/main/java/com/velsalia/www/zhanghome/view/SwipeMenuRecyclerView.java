/*
 * Lets a RecyclerView row be dragged left to uncover a remove button beneath its content view.
 * dispatchTouchEvent does all the work: DOWN finds the row under the finger, its content view and
 * remove button, and disables the button; MOVE shifts the content left while the drag is mostly
 * horizontal and shorter than the button; UP leaves the row open past half the button width, or
 * springs it back. isSlide, isOpen, slidePosition and the two row views carry over between
 * gestures, which is how a later touch closes or reuses an open row.
 */
package com.velsalia.www.zhanghome.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.utils.ScreenTools;

public class SwipeMenuRecyclerView extends RecyclerView {
    public enum Orientation {
        HORIZONTAL(0), VERTICAL(1);

        private int value;

        private Orientation(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Maps the stored int back to a value; 0 and 1 are accepted, and any other number, such as
         * 2, throws.
         */
        public static Orientation valueOf(int value) {
            switch (value) {
                case 0:
                    return Orientation.HORIZONTAL;
                case 1:
                    return Orientation.VERTICAL;
                default:
                    throw new RuntimeException("[0->HORIZONTAL, 1->VERTICAL]");
            }
        }
    }

    public interface RemoveListener {
        void remove(int position);
    }

    public enum RemoveDirection {
        RIGHT,
        LEFT
    }

    private RemoveListener mRemoveListener;
    private int mTouchSlop;
    private Orientation orientation = Orientation.HORIZONTAL;
    private int screenWidth;
    private View itemView;
    /**
     * -1 means no row has been chosen yet.
     */
    private int slidePosition = -1;
    private View item_content;
    private View item_remove;
    private Scroller scroller;
    private RemoveDirection removeDirection;
    private static final int SNAP_VELOCITY = 600;  //速度
    private VelocityTracker velocityTracker;
    private boolean isSlide = false;   //是否在滑动
    private boolean isOpen =false;    //是否在边缘停留打开按钮
    /**
     * Local coordinates of the last DOWN, from getX/getY, the same space findChildViewUnder
     * expects.
     */
    private int downX, downY;


    public SwipeMenuRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        screenWidth = ScreenTools.getScreenWidth(context);
        scroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.mRemoveListener = removeListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                addVelocityTracker(ev);
                // While the scroller is still running, a new DOWN goes straight to the base class
                // and the chosen row is left unchanged.
                if (!scroller.isFinished()) {
                    return super.dispatchTouchEvent(ev);
                }
                downX = (int) ev.getX();
                downY = (int) ev.getY();

                itemView = findChildViewUnder(downX,downY);
                // A row was slid earlier: touching another row puts the old content back; touching
                // the same row re-enables its button if it was open, clears isOpen and passes the
                // touch on, so the button can now take the tap.
                if (isSlide) {
                    //如果这次点击选中的条目不是原来滑动的条目，则直接还原原来滑动的条目，再和父类交互。
                    if (slidePosition != getChildPosition(itemView)) {
                        item_content.setTranslationX(0);
                    } else {
                        if (isOpen){
                            item_remove.setEnabled(true);
                        }
                        isOpen=false;
                        return super.dispatchTouchEvent(ev);
                    }
                }
                if (itemView == null) {
                    // No row under the finger: the last row's views are let go, so a drag here
                    // slides no row.
                    item_content = null;
                    item_remove = null;
                    isSlide = false;
                    return super.dispatchTouchEvent(ev);
                }
                item_content = itemView.findViewById(R.id.lay_index_item);
                item_remove = itemView.findViewById(R.id.btn_index_remove_item);
                // The button stays disabled during the drag so the same gesture's UP cannot press
                // it.
                item_remove.setEnabled(false);
                slidePosition = getChildPosition(itemView);

                // AdapterView.INVALID_POSITION is -1, the same value RecyclerView returns for a
                // view with no position.
                if (slidePosition == AdapterView.INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Down at (300,100) and move to (250,110): 50 across beats 10 down and the finger
                // went left, so with a 200-pixel button the content is shifted by -50; the event
                // is consumed so the list does not scroll.
                if (Math.abs(downX - ev.getX()) > Math.abs(downY - ev.getY())) {
                    if (ev.getX() < downX) {
                        // 往左边滑
                        if (item_remove != null) {
                            // Past the button width the shift stops following the finger, but the
                            // move is still consumed.
                            if (downX - ev.getX() < item_remove.getWidth()) {
                                isSlide = true;
                                item_content.setTranslationX(ev.getX() - downX);
                            }

                        }
                        return true;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                if (isSlide) {
                    // The half width uses integer division: a 200-pixel button opens on a drag
                    // over 100, and the content settles at -200.
                    if (downX - ev.getX() > item_remove.getWidth() / 2) {
                        isOpen=true;
                        item_content.setTranslationX(-item_remove.getWidth());
                        return true;
                    } else {
                        item_content.setTranslationX(0f);
                        isSlide=false;
                        // Even a short drag is swallowed when a row is already open, so that tap
                        // does not reach the list.
                        return isOpen?true:super.dispatchTouchEvent(ev);
                    }
                }
                break;
        }
        // 子类不拦截，还是交给父类处理。
        return super.dispatchTouchEvent(ev);
    }
    /**
     * The tracker is obtained on first use and is fed only DOWN events.
     */
    private void addVelocityTracker(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
    }
}
