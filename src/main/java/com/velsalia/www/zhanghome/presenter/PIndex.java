/*
 * Loads the paged trend feed for IndexFragment and handles likes on it. The constructor creates
 * the trends list and gives that same list to a TrendAdapter set on the fragment, so new rows
 * appear when the list is appended to and notifyDataSetChanged is called. request asks MIndex for
 * 10 items starting at the list's current size. trendPraise remembers the trend being liked so
 * that PRAISE_SUCCESS can update it locally. Model callbacks only post to IndexHandler, which does
 * all adapter and view work.
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velsalia.www.zhanghome.adapter.TrendAdapter;
import com.velsalia.www.zhanghome.bean.Trend;
import com.velsalia.www.zhanghome.fragment.IndexFragment;
import com.velsalia.www.zhanghome.interfaces.IIndexResult;
import com.velsalia.www.zhanghome.model.MIndex;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PIndex implements IIndexResult, TrendAdapter.FunctionListener {
    private Activity activity;
    private ArrayList<Trend> trends;
    private MIndex mIndex;
    private IndexHandler handler;
    private static final int TREND_FAILED = 1;
    private static final int TREND_SUCCESS = 2;
    private static final int PRAISE_FAILED = 4;
    private static final int PRAISE_SUCCESS = 5;
    private TrendAdapter trendAdapter;// 动态的Adapter
    /**
     * Page size; a page shorter than this marks the feed as fully loaded.
     */
    private final int size = 10;
    private boolean isAll = false;
    /**
     * Trend of the latest trendPraise call; each new call replaces it, and PRAISE_SUCCESS updates
     * whichever trend is held when it runs.
     */
    private Trend current_trend = null;
    private IndexFragment fragment;

    public PIndex(IndexFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        trends = new ArrayList<>();
        mIndex = new MIndex(this.activity, this);
        handler = new IndexHandler(this);
        // Adapter and presenter share one list object, so it is changed in place with clear and
        // addAll rather than replaced.
        trendAdapter = new TrendAdapter(fragment.getActivity(), this.trends, this);
        fragment.setAdapter(trendAdapter);
    }

    /**
     * Describe 请求动态列表
     *
     * @Param [action] 0下拉，1上拉
     * @Return void
     */
    public void request(int action) {
        // Action 0 is pull-to-refresh: clearing first makes the offset 0. Any other value loads
        // more from the rows already held, for example 20 rows give getTrendList(20, 10).
        if (action == 0) trends.clear();
        mIndex.getTrendList(trends.size(), size);
    }

    @Override
    public void indexTrendFailed(String response) {
        handler.sendMessage(Tools.getMsg(response, TREND_FAILED));
    }

    @Override
    public void indexTrendSuccess(List<Trend> temp_trends) {
        // Recomputed on every page, so a refresh can clear it again; for example a page of 7 sets
        // it to true and a full page of 10 sets it to false.
        isAll = temp_trends.size() < size;
        this.trends.addAll(temp_trends);
        handler.sendEmptyMessage(TREND_SUCCESS);
    }

    @Override
    public void indexPraiseFailed(String response) {
        handler.sendMessage(Tools.getMsg(response, PRAISE_FAILED));
    }

    public boolean isAll() {
        return isAll;
    }

    @Override
    public void indexPraiseSuccess(String response) {
        handler.sendEmptyMessage(PRAISE_SUCCESS);
    }

    @Override
    public void trendPraise(int position) {
        current_trend = trends.get(position);
        mIndex.praise(current_trend.getTrend_id());
    }

    public static class IndexHandler extends Handler {
        private WeakReference<PIndex> w;

        public IndexHandler(PIndex pIndex) {
            w = new WeakReference<PIndex>(pIndex);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TREND_FAILED:
                    ToastUtils.toastShort(w.get().activity, (String) msg.obj);
                    w.get().fragment.loadDataEnd();
                    break;
                case TREND_SUCCESS:
                    Log.i("我的动态列表请求成功", msg.getData().toString());
                    w.get().trendAdapter.notifyDataSetChanged();
                    // The spinner is stopped only if it is showing. loadDataEnd runs on both
                    // failure and success, so the fragment's loading state ends either way.
                    if (w.get().fragment.srl_index.isRefreshing()) w.get().fragment.srl_index.setRefreshing(false);
                    w.get().fragment.loadDataEnd();
                    break;
                case PRAISE_FAILED:
                    ToastUtils.toastShort(w.get().activity, (String) msg.obj);
                    break;
                case PRAISE_SUCCESS:
                    ToastUtils.toastShort(w.get().activity, "点赞成功");
                    // The like count is raised by one locally instead of reloading the feed.
                    w.get().current_trend.setPraise_count(w.get().current_trend.getPraise_count() + 1);
                    w.get().current_trend.setIsPraised(true);
                    w.get().trendAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }


}
