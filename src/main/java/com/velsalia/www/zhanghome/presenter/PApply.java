/*
 * Submits an application for one benefit and reports the outcome to an IApplyView. The constructor
 * casts that view to Activity for the model. MApply runs the request and answers through the
 * IApply.ApplyResult callbacks, which post codes to ApplyHandler. The handler then calls the
 * view's success or failure method, passing the failure text along from msg.obj.
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.interfaces.IApply;
import com.velsalia.www.zhanghome.interfaces.IApplyView;
import com.velsalia.www.zhanghome.model.MApply;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;

public class PApply implements IApply.ApplyResult {

    /**
     * Codes in the 100s are for applying and codes in the 200s are for cancelling.
     */
    private static final int APPLY_FAILED = 101;
    private static final int CANCEL_FAILED = 201;
    private static final int APPLY_SUCCESS = 102;
    private static final int CANCEL_SUCCESS = 202;

    private ApplyHandler handler;
    private MApply mApply;
    private String benefit_id;
    private IApplyView iApplyView;
    private Activity activity;

    public PApply(IApplyView iApplyView, String benefit_id) {
        this.benefit_id = benefit_id;
        this.iApplyView = iApplyView;
        // Throws ClassCastException if the view passed in is not an Activity.
        activity = (Activity) iApplyView;
        mApply = new MApply(activity, this);
        handler = new ApplyHandler(this);
    }

    /**
     * Each application is sent with the benefit_id that was fixed at construction.
     */
    public void apply(String name, int apply_type, String phone, String address, String advice) {
        mApply.apply(benefit_id, name, apply_type, phone, address, advice);
    }

    @Override
    public void applySuccess(String response) {
        handler.sendEmptyMessage(APPLY_SUCCESS);
    }

    @Override
    public void applyFailed(String response) {
        // Sends the failure text along with the code; the handler reads it back from msg.obj.
        handler.sendMessage(Tools.getMsg(response, APPLY_FAILED));
    }

    @Override
    public void cancelSuccess(String response) {
        handler.sendEmptyMessage(CANCEL_SUCCESS);
    }

    @Override
    public void cancelFailed(String response) {

    }

    /**
     * Holds the presenter weakly, so pending messages do not keep it alive.
     */
    private static class ApplyHandler extends Handler {
        private WeakReference<PApply> w;

        public ApplyHandler(PApply p) {
            w = new WeakReference<>(p);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case APPLY_FAILED:
                    w.get().iApplyView.applyFailed(msg.obj.toString());
                    break;
                case APPLY_SUCCESS:
                    w.get().iApplyView.applySuccess();
                    break;
            }
        }
    }
}
