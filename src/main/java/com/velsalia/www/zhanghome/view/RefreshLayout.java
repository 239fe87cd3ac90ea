/*
 * Adds load-more paging to a pull-to-refresh container around a ListView. The list comes from
 * setlistView or, if none was set, from the first child found during layout; either way a hidden
 * footer is attached to it. dispatchTouchEvent records the raw Y of the finger on down, move and
 * up. When the finger lifts with the list at its bottom, after an upward drag of at least the
 * touch slop and with no load running, it stops any refresh, shows the footer and calls the load
 * listener. The caller ends the load with setLoading(false), and setRefreshing(true) also clears
 * it, so the refresh spinner and the footer are never shown together.
 */
package com.velsalia.www.zhanghome.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.utils.LogUtils;

public class RefreshLayout extends SwipeRefreshLayout {
    private ListView listView;
    private boolean isLoading=false;
    /**
     * Inflated without a parent and kept GONE until a load starts; public so callers can change
     * its progress bar and text.
     */
    public View footerView;
    private OnLoadListener onLoadListener;
    public ProgressBar progressBar;
    public TextView textView;
    //手指按下屏幕的位置
    private float downPoint;
    //手指抬起屏幕的位置
    private float upPoint;
    //判断改变位置的最小值
    private final int GAP;
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = LayoutInflater.from(context).inflate(R.layout.onload_footerview,null,false);
        progressBar=(ProgressBar) footerView.findViewById(R.id.progressBar);
        textView=(TextView)footerView.findViewById(R.id.textView);
        footerView.setVisibility(GONE);
        GAP= ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout(Context context){
        this(context,null);
    }
    /**
     * Setting the list here attaches the footer at once, and because listView is then non-null,
     * onLayout no longer searches the children.
     */
    public void setlistView(ListView listView){
        this.listView=listView;
        Log.i("RefreshLayout","找到listview");
        initListview();

    }
    private void initListview(){
        if(listView != null){
            // The null data and true mark the footer as a selectable row with no data object
            // attached.
            listView.addFooterView(footerView,null,true);
            Log.i("test RefreshLayout","addFooterView");
            listView.setFooterDividersEnabled(false);
        }

    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) throws IllegalStateException {
        super.onLayout(changed, left, top, right, bottom);
        // Only if no list was set: the first child must itself be a ListView, otherwise listView
        // stays null, isBottom stays false and load-more never triggers.
        if(listView == null){
            if(getChildCount()>0){
                if(getChildAt(0) instanceof ListView) {
                    listView =(ListView) getChildAt(0);
                    if(listView != null)
                        initListview();
                }

            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    /**
     * With 21 adapter rows, allItemNum is 20, so the last visible position must be at least 19;
     * then, for first 12 and last 20 with 9 children, the child at index 8 is checked, and the
     * result is true if its bottom is not below the list's bottom. An empty adapter gives index
     * -1, getChildAt returns null and the result stays false.
     */
    private boolean isBottom(){
        boolean result=false;
        if(listView !=null){
            if(listView.getAdapter() !=null){
                int allItemNum = listView.getAdapter().getCount()-1;
                int lastPosition = listView.getLastVisiblePosition();
                if(lastPosition>=allItemNum-1){
                    int visibleItemNum = lastPosition-listView.getFirstVisiblePosition();
                    int count = listView.getChildCount();
                    visibleItemNum = Math.min(visibleItemNum,count-1);
                    View lastVisibleItem = listView.getChildAt(visibleItemNum);
                    if(lastVisibleItem != null){
                        result=lastVisibleItem.getBottom()<=listView.getBottom();
                        LogUtils.i("RefreshLayout",result+"底部");
                    }
                }
            }
        }
        return  result;
    }
    private boolean canLoadMore(){
        return  isBottom() && isPull() && !isLoading;
    }
    /**
     * Raw Y grows downward, so a positive difference means the finger moved up: down 900, up 860,
     * slop 24 gives 40 >= 24, a pull.
     */
    private boolean isPull(){
        Log.i("RefreshLayout","isPull");
        Log.i("RefreshLayout","downPoint"+downPoint);
        Log.i("RefreshLayout","upPoint"+upPoint);
        Log.i("RefreshLayout","GAP"+GAP);
        return downPoint-upPoint>=GAP;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The point is taken on every DOWN, so each gesture is measured from its own
                // start.
                downPoint=ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                upPoint=ev.getRawY();
                if(canLoadMore()){
                    if(isRefreshing()){
                        setRefreshing(false);
                    }
                    // Zeroing both points makes isPull false until the next DOWN, so a stray UP
                    // cannot start a second load.
                    downPoint=0;
                    Log.i("downPoint",""+downPoint);
                    upPoint=0;
                    Log.i("downPoint",""+upPoint);
                    // Loading is set before onLoad runs, so an UP during the load fails
                    // canLoadMore through isLoading.
                    setLoading(true);
                    Log.i("footview","true");
                    onLoadListener.onLoad();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Tracking the latest Y on MOVE keeps upPoint current even if UP reports nothing
                // new.
                upPoint=ev.getRawY();
                break;
        }
        // Every event still goes to the base class, so the pull-to-refresh gesture and list
        // scrolling keep working alongside load-more.
        return super.dispatchTouchEvent(ev);
    }
    public void setLoading(boolean loading){
        if(loading){
            isLoading=true;
            footerView.setVisibility(View.VISIBLE);
            if(listView !=null){
                // The footer is re-added here because setLoading(false) and setRefreshing(true)
                // remove it from the list.
                if(listView.getFooterViewsCount()==0){
                    listView.addFooterView(footerView,null,true);
                }
            }
        }else {
            isLoading=false;
            footerView.setVisibility(View.GONE);
            if(listView !=null){
                if(listView.getFooterViewsCount()>0){
                    listView.removeFooterView(footerView);
                }
            }
        }
    }
   public interface OnLoadListener{
        void  onLoad();
   }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Starting a refresh resets the footer text, clears loading and removes the footer; passing
     * false only forwards to the base class.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if(refreshing){
            textView.setText("加载更多");
            isLoading=false;
            footerView.setVisibility(GONE);
            if(listView !=null){
                if(listView.getFooterViewsCount()>0){
                    listView.removeFooterView(footerView);
                }
            }
        }
    }
}
