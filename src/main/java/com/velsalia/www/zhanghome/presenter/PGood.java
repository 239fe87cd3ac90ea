/*
 * Connects a goods detail view to an MGood model. The constructor keeps the good id and the view,
 * passes the view's Activity to the model, and creates a GoodHandler that holds the presenter only
 * through a weak reference.
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.interfaces.IGoodResult;
import com.velsalia.www.zhanghome.interfaces.IGoodView;
import com.velsalia.www.zhanghome.model.MGood;

import java.lang.ref.WeakReference;

/**
 * @Describe 详情页面 Good 的 Presenter
 */
public class PGood implements IGoodResult {
    private int good_id;
    private Activity activity;
    private GoodHandler handler;
    private MGood mGood;
    private IGoodView iGoodView;

    public PGood(IGoodView iGoodView, int good_id) {
        this.iGoodView = iGoodView;
        this.good_id = good_id;
        // The view passed in must itself be an Activity; otherwise this cast throws
        // ClassCastException.
        activity = (Activity) iGoodView;
        this.mGood = new MGood(activity, this);
        handler = new GoodHandler(this);
    }

    @Override
    public void reserveSuccess(String response) {

    }

    @Override
    public void reserveFailed(String message) {

    }

    private static class GoodHandler extends Handler {
        private WeakReference<PGood> w;

        public GoodHandler(PGood pGood) {
            // The weak reference lets the presenter be collected while messages still wait in the
            // handler's queue.
            w = new WeakReference<PGood>(pGood);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
