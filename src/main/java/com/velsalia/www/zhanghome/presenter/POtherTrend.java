/*
 * Presenter for another user's page that turns the page's actions (trend paging, adding the user
 * as a friend, loading the user's info and liking a trend) into JSON requests for MOtherTrend.
 * Results come back through the IOtherTrendResult callbacks. Each callback stores any data on the
 * presenter and posts a coded message to OtherTrendHandler, which updates the view, refreshes the
 * adapter or shows a toast on the looper of the thread that built the presenter. The trends list
 * and current_trend are shared state: callbacks and trendPraise write them, and the handler reads
 * them when the matching message arrives.
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velsalia.www.zhanghome.adapter.TrendAdapter;
import com.velsalia.www.zhanghome.bean.Trend;
import com.velsalia.www.zhanghome.bean.User;
import com.velsalia.www.zhanghome.interfaces.IOtherTrendResult;
import com.velsalia.www.zhanghome.interfaces.IOtherTrendView;
import com.velsalia.www.zhanghome.model.MOtherTrend;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人主页
 */

public class POtherTrend implements IOtherTrendResult, TrendAdapter.FunctionListener {

    /**
     * The constructor casts this view to Activity, so an implementer that is not an Activity fails
     * with ClassCastException.
     */
    private IOtherTrendView iOtherTrendView;
    private Activity activity;
    private ArrayList<Trend> trends;
    private TrendAdapter trendAdapter;
    /**
     * Id of the user whose page is shown. It is sent as view_user_id, contact_user_id or
     * viewed_user_id, depending on the request.
     */
    private int viewed_user_id;
    /**
     * Set by trendSuccess when a page comes back shorter than size, and read through isAll() to
     * stop further paging.
     */
    private boolean isAll = false;
    private OtherTrendHandler handler;
    private final int size = 10;
    private MOtherTrend mOther;
    /**
     * The trend last passed to trendPraise. PRAISE_SUCCESS updates this object in place, so it
     * must still be the liked item when the reply arrives.
     */
    private Trend current_trend = null;
    private User user;

    public POtherTrend(IOtherTrendView iOtherTrendView, int viewed_user_id) {
        this.iOtherTrendView = iOtherTrendView;
        this.activity = (Activity) iOtherTrendView;
        trends = new ArrayList<>();
        this.viewed_user_id = viewed_user_id;
        this.mOther = new MOtherTrend(activity, this);
        handler = new OtherTrendHandler(this);
        // The adapter is given the trends list. The handler calls notifyDataSetChanged after
        // trends changes so the list on screen follows it.
        trendAdapter = new TrendAdapter(activity, trends, this);
        iOtherTrendView.setAdapter(trendAdapter);
    }

    /**
     * Action 0 is a pull-to-refresh and empties trends first, so since becomes 0. Any other action
     * pages on: with 20 trends loaded, the request asks for since 20, size 10.
     */
    public void request(int action) {

        // 如果是下拉刷新,那么清空数据
        if (action == 0) {
            trends.clear();
        }
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", SPConfigUtils.getUserId(activity));
            params.put("view_user_id", viewed_user_id);
            // The offset is the count already held, read after the optional clear.
            params.put("since", trends.size());
            params.put("size", size);
            mOther.userTrendRequest(params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addFriend() {

        JSONObject params = new JSONObject();
        try {
            params.put("user_id", SPConfigUtils.getUserId(activity));
            params.put("contact_user_id", viewed_user_id);
            mOther.addFriendRequest(params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getUserInfo() {

        JSONObject params = new JSONObject();
        try {
            params.put("user_id", SPConfigUtils.getUserId(activity));
            params.put("viewed_user_id", viewed_user_id);
            mOther.userInfoRequest(params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The failure text travels in the message, and the handler reads it back from msg.obj as a
     * String.
     */
    @Override
    public void trendFailed(String response) {
        handler.sendMessage(Tools.getMsg(response, OtherTrendHandler.TREND_FAILED));
    }

    @Override
    public void infoSuccess(User user) {
        // Stored before posting, because INFO_SUCCESS reads the user from the presenter, not from
        // the message.
        this.user = user;
        handler.sendEmptyMessage(OtherTrendHandler.INFO_SUCCESS);
    }

    @Override
    public void infoFailed(String message) {
        handler.sendMessage(Tools.getMsg(message, OtherTrendHandler.INFO_FAILED));
    }

    @Override
    public void trendSuccess(List<Trend> temp_trends) {
        // 如果返回的集合小于10,那么标志加载全部动态完成
        isAll = temp_trends.size() < size;
        trends.addAll(temp_trends);
        LogUtils.d("POtherTrend", "trends.size() = " + trends.size());
        handler.sendEmptyMessage(OtherTrendHandler.TREND_SUCCESS);
    }

    @Override
    public void praiseFailed(String response) {
        handler.sendMessage(Tools.getMsg(response, OtherTrendHandler.PRAISE_FAILED));
    }

    public boolean isAll() {
        return isAll;
    }

    @Override
    public void praiseSuccess(String response) {

        handler.sendEmptyMessage(OtherTrendHandler.PRAISE_SUCCESS);
    }

    @Override
    public void addSuccess(String response) {
        handler.sendEmptyMessage(OtherTrendHandler.ADD_SUCCESS);
    }

    @Override
    public void addFailed(String message) {
        handler.sendMessage(Tools.getMsg(message, OtherTrendHandler.ADD_FAILED));
    }

    /**
     * Position indexes straight into trends, so a stale position throws IndexOutOfBoundsException
     * before any request is made.
     */
    @Override
    public void trendPraise(int position) {
        current_trend = trends.get(position);
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", SPConfigUtils.getUserId(activity));
            params.put("trend_id", current_trend.getTrend_id());
            mOther.praiseRequest(params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Message codes are grouped by hundreds: 1xx trends, 2xx likes, 3xx user info, 4xx add friend.
     * Each failure code expects a String in msg.obj.
     */
    public static class OtherTrendHandler extends Handler {

        private static final int TREND_FAILED = 101;
        private static final int TREND_SUCCESS = 102;
        private static final int PRAISE_FAILED = 201;
        private static final int PRAISE_SUCCESS = 202;
        private static final int INFO_FAILED = 301;
        private static final int INFO_SUCCESS = 302;
        private static final int ADD_FAILED = 401;
        private static final int ADD_SUCCESS = 402;
        /**
         * Held weakly, so queued messages do not keep the presenter and its Activity reachable.
         */
        private WeakReference<POtherTrend> presenter;

        public OtherTrendHandler(POtherTrend pOtherTrend) {

            presenter = new WeakReference<>(pOtherTrend);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case TREND_FAILED:
                    // Loading is ended on failure too, so the view's refresh or load-more state
                    // does not hang.
                    presenter.get().iOtherTrendView.loadDataEnd();
                    ToastUtils.toastShort(presenter.get().activity, (String) msg.obj);
                    break;

                case TREND_SUCCESS:
                    Log.i("我的动态列表请求成功", msg.getData().toString());

                    presenter.get().trendAdapter.notifyDataSetChanged();
                    presenter.get().iOtherTrendView.loadDataEnd();
                    break;

                case INFO_FAILED:
                    ToastUtils.toastShort(presenter.get().activity, (String) msg.obj);
                    break;

                case INFO_SUCCESS:
                    presenter.get().iOtherTrendView.setUserInfo(presenter.get().user);
                    break;

                case PRAISE_FAILED:
                    ToastUtils.toastShort(presenter.get().activity, (String) msg.obj);
                    break;

                case PRAISE_SUCCESS:
                    ToastUtils.toastShort(presenter.get().activity, "点赞成功");
                    // The like count is raised locally by one and the trend is marked liked,
                    // without fetching the trend again.
                    presenter.get().current_trend.setPraise_count(presenter.get().current_trend.getPraise_count() + 1);
                    presenter.get().current_trend.setIsPraised(true);
                    presenter.get().trendAdapter.notifyDataSetChanged();

                    break;

                case ADD_FAILED:
                    ToastUtils.toastShort(presenter.get().activity, (String) msg.obj);
                    break;

                case ADD_SUCCESS:

                    ToastUtils.toastShort(presenter.get().activity, "添加好友成功！");
                    presenter.get().iOtherTrendView.addSuccess();

                    // The contact list is reloaded only when Tools reports a user id above 0.
                    if (Tools.getUserId(presenter.get().activity) > 0) {
                        new PGetContacts(presenter.get().activity).loadContact();
                    }

                    break;

                default:
                    break;
            }

        }
    }
}
