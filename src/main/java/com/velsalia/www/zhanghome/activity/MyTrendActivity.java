/*
 * Shows the user's own posts in a RecyclerView with pull-to-refresh and automatic paging. PMyTrend
 * supplies the adapter through setAdapter and fetches data through request(0), which runs on
 * create, on pull and on restart, or request(1), which runs when a scroll reaches the bottom. The
 * SwipeRefreshLayout's refreshing flag also acts as a busy lock: loadData does nothing while it is
 * set, and the presenter clears it by calling loadDataEnd.
 */
package com.velsalia.www.zhanghome.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velsalia.www.zhanghome.ActivityManager;
import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.adapter.MyTrendAdapter;
import com.velsalia.www.zhanghome.interfaces.IMyTrendView;
import com.velsalia.www.zhanghome.presenter.PMyTrend;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.view.DividerLine;
import com.velsalia.www.zhanghome.view.SwipeMenuRecyclerView;

/**
 * 我的动态
 */
public class MyTrendActivity extends BaseActivity implements IMyTrendView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The list and its refresh container; llm is kept as a field so the scroll listener can ask it
     * for the last fully visible row.
     */
    private SwipeMenuRecyclerView   rv_circle;
    private LinearLayoutManager     llm;
    public SwipeRefreshLayout       refresh_circle;

    private PMyTrend pMyTrend;

    private void bindViews(){
        rv_circle = (SwipeMenuRecyclerView)findViewById(R.id.rv_circle);
        refresh_circle = (SwipeRefreshLayout)findViewById(R.id.refresh_circle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trend);
        bindViews();
        ActivityManager.addActivity(this);

        // Vertical list with a 1-pixel gray divider between items.
        llm = new LinearLayoutManager(this);
        rv_circle.setLayoutManager(llm);
        DividerLine dividerLine = new DividerLine(DividerLine.VERTICAL);
        dividerLine.setColor(Color.GRAY);
        dividerLine.setSize(1);
        rv_circle.addItemDecoration(dividerLine);
        refresh_circle.setOnRefreshListener(this);

        rv_circle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked. With 20 items, reaching fully visible
                // position 19 triggers loadData.
                if(dy>0){
                    int lastVisibleItem = llm.findLastCompletelyVisibleItemPosition();
                    if(lastVisibleItem == recyclerView.getAdapter().getItemCount()-1){
                        loadData();
                    }
                }
            }
        });

        // Shows the spinner before the first request, so loadData ignores scroll events until
        // loadDataEnd runs.
        refresh_circle.setRefreshing(true);
        pMyTrend = new PMyTrend(this);
        pMyTrend.request(0);

    }

    @Override
    public void setAdapter(MyTrendAdapter adapter) {
        rv_circle.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        if(!refresh_circle.isRefreshing()){
            // When the presenter reports that everything has loaded, a "no more data" toast is
            // shown instead of making a request.
            if(pMyTrend.isAll()){
                ToastUtils.toastShort(this, "没有更多数据");
            }else {
                refresh_circle.setRefreshing(true);
                // Pull-to-refresh is disabled while paging so a refresh cannot start at the same
                // time; loadDataEnd turns it back on.
                refresh_circle.setEnabled(false);
                pMyTrend.request(1);
            }
        }
    }

    @Override
    public void loadDataEnd() {
        // Clears the busy state set by a refresh or by paging.
        refresh_circle.setRefreshing(false);
        refresh_circle.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout has already set the refreshing flag itself before this callback runs.
        pMyTrend.request(0);
    }

    public PMyTrend getpMyTrend() {
        return pMyTrend;
    }

    @Override
    protected void onRestart() {
        // Reloads the first page whenever the screen comes back into view.
        super.onRestart();
        refresh_circle.setRefreshing(true);
        pMyTrend.request(0);
    }
}
