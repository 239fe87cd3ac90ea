/*
 * Loads one trend's details and praise list and sends a praise for it, all through MTrendInfo,
 * which calls back into this presenter. Callbacks store their data in fields and post a code to
 * TrendInfoHandler, which updates the view on the looper of the thread that built the presenter. A
 * successful praise re-requests the praise list. The list reply refills the same List the
 * PraiseAdapter was given, so notifying the adapter shows it.
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.adapter.PraiseAdapter;
import com.velsalia.www.zhanghome.bean.Praise;
import com.velsalia.www.zhanghome.bean.Trend;
import com.velsalia.www.zhanghome.interfaces.ITrendInfoResult;
import com.velsalia.www.zhanghome.interfaces.ITrendInfoView;
import com.velsalia.www.zhanghome.model.MTrendInfo;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PTrendInfo implements ITrendInfoResult {


    private Trend trend;
    /**
     * Number of praises asked for in each praise-list request.
     */
    private int PAGE_SIZE = 6;
    private static final int INFO_SUCCESS = 102;
    private static final int INFO_FAILED = 101;
    private static final int PRAISE_SUCCESS = 202;
    private static final int PRAISE_FAILED = 201;
    private static final int PRAISE_LIST_FAILED = 301;
    private static final int PRAISE_LIST_SUCCESS = 302;
    private TrendInfoHandler handler;
    private MTrendInfo mTrendInfo;
    private Activity activity;
    private ITrendInfoView iTrendInfoView;
    /**
     * Every request body carries this id as trend_id.
     */
    private final int trendId;
    private PraiseAdapter praiseAdapter;
    /**
     * Shared with praiseAdapter, so it is changed in place and never reassigned; a new list would
     * leave the adapter showing the old one.
     */
    private List<Praise> praises;

    public PTrendInfo(ITrendInfoView iTrendInfoView, int trendId) {
        this.iTrendInfoView = iTrendInfoView;
        this.trendId = trendId;
        activity = (Activity) iTrendInfoView;
        mTrendInfo = new MTrendInfo(activity, this);
        handler = new TrendInfoHandler(this);
        praises = new ArrayList<>();
        praiseAdapter = new PraiseAdapter(activity, praises);
        // The adapter reaches the view at construction, while the list is still empty.
        iTrendInfoView.setPraiseAdapter(praiseAdapter);
    }

    public void getTrendInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("trend_id", trendId);
            // The current user's id comes from SPConfigUtils, read through the activity.
            obj.put("user_id", SPConfigUtils.getUserId(activity));
            mTrendInfo.trendInfoRequest(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getPraiseList() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("trend_id", trendId);
            // The list shows the newest praises and is replaced by each reply, so it always asks
            // from the start.
            obj.put("since", 0);
            obj.put("size", PAGE_SIZE);
            mTrendInfo.praiseListRequest(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void praiseTrend() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("trend_id", trendId);
            obj.put("user_id", SPConfigUtils.getUserId(activity));
            mTrendInfo.praiseRequest(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void trendInfoSuccess(Trend trend) {
        // Stored before the message is posted, so the handler reads this trend.
        this.trend = trend;
        handler.sendEmptyMessage(INFO_SUCCESS);
    }

    @Override
    public void trendInfoFailed(String message) {

    }

    @Override
    public void praiseSuccess(String result) {
        handler.sendEmptyMessage(PRAISE_SUCCESS);
    }

    @Override
    public void praiseFailed(String message) {
        // The failure text travels in the message; the handler shows msg.obj as a toast.
        handler.sendMessage(Tools.getMsg(message, PRAISE_FAILED));
    }

    @Override
    public void praiseListSuccess(List<Praise> praiseList) {
        // Each reply replaces the whole list rather than appending to it.
        praises.clear();
        praises.addAll(praiseList);
        handler.sendEmptyMessage(PRAISE_LIST_SUCCESS);
    }

    @Override
    public void praiseListFailed(String message) {

    }


    private static class TrendInfoHandler extends Handler {
        private WeakReference<PTrendInfo> w;

        public TrendInfoHandler(PTrendInfo pTrendInfo) {
            w = new WeakReference<PTrendInfo>(pTrendInfo);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INFO_SUCCESS:
                    w.get().iTrendInfoView.setInfo(w.get().trend);
                    // Images are set only when img_links has length above 1; with length 0 or 1,
                    // only setInfo runs.
                    if (w.get().trend.getImg_links().length() > 1) {
                        w.get().iTrendInfoView.setImages(w.get().trend.getImg_links());
                    }
                    break;
                case PRAISE_SUCCESS:
                    // Re-reading the list from the start lets the new praise appear.
                    w.get().getPraiseList();
                    break;
                case PRAISE_LIST_SUCCESS:
                    // The data was already swapped in praiseListSuccess; this only redraws.
                    w.get().praiseAdapter.notifyDataSetChanged();
                    break;
                case PRAISE_FAILED:
                    ToastUtils.toastShort(w.get().activity, msg.obj.toString());
                    break;
            }
        }
    }
}
