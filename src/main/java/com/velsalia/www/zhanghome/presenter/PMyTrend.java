/*
 * Shows the user's own trends in pages of 10, requested from an offset equal to the current list
 * size. The trends list is the same instance given to MyTrendAdapter. myTrendSuccess appends to
 * it, and MyTrendHandler then notifies the adapter and ends loading in the activity. Praise and
 * delete requests go through MMyTrend. A successful delete reloads from the start, while a
 * successful praise updates the stored trend in place.
 */
package com.velsalia.www.zhanghome.presenter;

import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.activity.MyTrendActivity;
import com.velsalia.www.zhanghome.adapter.MyTrendAdapter;
import com.velsalia.www.zhanghome.bean.Trend;
import com.velsalia.www.zhanghome.interfaces.IMyTrendResult;
import com.velsalia.www.zhanghome.model.MMyTrend;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PMyTrend implements IMyTrendResult, MyTrendAdapter.DeleteTrendListener {

    /**
     * This is the adapter's data list, so changes to it appear after notifyDataSetChanged.
     */
    private ArrayList<Trend> trends;
    private MMyTrend mMyTrend;
    private MyTrendHandler handler;
    private MyTrendAdapter myTrendAdapter;
    private MyTrendActivity activity;
    /**
     * Page size. It is also the threshold myTrendSuccess uses to set isAll.
     */
    private final int size = 10;
    private boolean isAll = false;

    public PMyTrend(MyTrendActivity activity) {
        this.activity = activity;
        trends = new ArrayList<Trend>();
        mMyTrend = new MMyTrend(this, activity);
        handler = new MyTrendHandler(this);
        myTrendAdapter = new MyTrendAdapter(trends, activity, this);
        activity.setAdapter(myTrendAdapter);
    }

    /**
     * action 0 clears the list and requests from offset 0. Any other value requests the next page:
     * with 20 loaded, it asks for offset 20 and size 10.
     */
    public void request(int action) {
        if (action == 0) {
            // The list is cleared as soon as the request is made, but the adapter is notified only
            // when the response is handled.
            trends.clear();
        }
        mMyTrend.getMyTrendList(trends.size(), size);
    }

    private static final int TREND_LIST_FAILED = 101;
    private static final int TREND_LIST_SUCCESS = 102;
    private static final int PRAISE_FAILED = 201;
    private static final int PRAISE_SUCCESS = 202;
    private static final int REMOVE_FAILED = 301;
    private static final int REMOVE_SUCCESS = 302;

    /**
     * Holds the trend whose praise request is pending. A second praise before the reply replaces
     * it, so PRAISE_SUCCESS updates the later trend.
     */
    private Trend current_trend = null;

    public void praise(int pos) {
        Trend trend = trends.get(pos);
        current_trend = trend;
        mMyTrend.praiseTrend(trend.getTrend_id());
    }

    public boolean isAll() {
        return isAll;
    }

    @Override
    public void myTrendFailed(String message) {
        handler.sendMessage(Tools.getMsg(message, TREND_LIST_FAILED));
    }

    @Override
    public void myTrendSuccess(List<Trend> trends) {
        // Example: 7 items returned, fewer than 10, so isAll becomes true. A final page of exactly
        // 10 leaves it false until a shorter page arrives. A full page after a reload sets it false
        // again.
        isAll = trends.size() < size;
        // The new page is appended after what is already loaded, which keeps the next offset equal
        // to trends.size().
        this.trends.addAll(trends);
        handler.sendEmptyMessage(TREND_LIST_SUCCESS);
    }


    @Override
    public void myPraiseTrendFailed(String message) {
        handler.sendMessage(Tools.getMsg(message, PRAISE_FAILED));
    }

    @Override
    public void myPraiseTrendSuccess(String result) {
        handler.sendMessage(Tools.getMsg(result, PRAISE_SUCCESS));
    }

    @Override
    public void removeSuccess(String response) {
        handler.sendEmptyMessage(REMOVE_SUCCESS);
    }

    @Override
    public void removeFailed(String message) {
        handler.sendMessage(Tools.getMsg(message, REMOVE_FAILED));
    }

    public static class MyTrendHandler extends Handler {
        private WeakReference<PMyTrend> w;

        public MyTrendHandler(PMyTrend pMyTrend) {
            w = new WeakReference<PMyTrend>(pMyTrend);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REMOVE_SUCCESS:
                    // A deleted trend is removed by reloading the first page, not by editing the
                    // list locally.
                    w.get().request(0);
                    break;
                case REMOVE_FAILED:
                    ToastUtils.toastShort(w.get().activity, msg.obj.toString());
                    break;
                case PRAISE_SUCCESS:
                    ToastUtils.toastShort(w.get().activity, "点赞成功");
                    // The praise is applied to the local copy only (count plus 1, praised set to
                    // true). No reload follows.
                    w.get().current_trend.setPraise_count(w.get().current_trend.getPraise_count() + 1);
                    w.get().current_trend.setIsPraised(true);
                    w.get().myTrendAdapter.notifyDataSetChanged();
                    break;
                case PRAISE_FAILED:
                    ToastUtils.toastShort(w.get().activity, (String) msg.obj);
                    break;
                case TREND_LIST_SUCCESS:
                    w.get().myTrendAdapter.notifyDataSetChanged();
                    // loadDataEnd runs on both success and failure, so the activity's loading
                    // state always ends.
                    w.get().activity.loadDataEnd();
                    break;
                case TREND_LIST_FAILED:
                    w.get().activity.loadDataEnd();
                    ToastUtils.toastShort(w.get().activity, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void delete(int trend_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", SPConfigUtils.getUserId(activity));
            object.put("trend_id", trend_id);
            mMyTrend.removeTrend(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
