/*
 * Loads the details of one benefit by id and passes them to an IBenefitView, which is cast to
 * Context for the model and for toasts. detailRequest starts MBenefit. On success, the callback
 * stores the Benefit in a field and posts DETAIL_SUCCESS, and BenefitHandle then hands that stored
 * object to the view. On failure, the response text travels in msg.obj and is shown as a short
 * toast.
 */
package com.velsalia.www.zhanghome.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.bean.Benefit;
import com.velsalia.www.zhanghome.interfaces.IBenefitResult;
import com.velsalia.www.zhanghome.interfaces.IBenefitView;
import com.velsalia.www.zhanghome.model.MBenefit;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;

public class PBenefit implements IBenefitResult {

    private static final int DETAIL_SUCCESS = 1;
    private static final int DETAIL_FAILED = 2;

    private BenefitHandle handle;
    private MBenefit mBenefit;
    private IBenefitView iBenefitView;
    private String benefit_id;
    /**
     * Written by the success callback before the message is posted, so the handler always reads
     * the newest result.
     */
    private Benefit benefit;
    private Context context;
    private int apply_type;

    public PBenefit(IBenefitView iBenefitView, String benefit_id) {
        this.iBenefitView = iBenefitView;
        this.benefit_id = benefit_id;
        // Throws ClassCastException if the view is not a Context.
        context = (Context) iBenefitView;
        mBenefit = new MBenefit(context, this);
        handle = new BenefitHandle(this);
    }

    public void detailRequest() {
        mBenefit.benefitDetailRequest(benefit_id);
    }

    @Override
    public void benefitDetailSuccess(Benefit benefit) {
        this.benefit = benefit;
        handle.sendEmptyMessage(DETAIL_SUCCESS);
    }

    @Override
    public void benefitDetailFailed(String response) {
        handle.sendMessage(Tools.getMsg(response, DETAIL_FAILED));
    }

    /**
     * Holds the presenter weakly, so a queued detail result does not keep it alive.
     */
    public static class BenefitHandle extends Handler {
        private WeakReference<PBenefit> w;

        public BenefitHandle(PBenefit p) {
            w = new WeakReference<>(p);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Logs the name of the thread handling the message, followed by a "2" marker.
            LogUtils.i("PBenefit", Thread.currentThread().getName() + "2");
            switch (msg.what) {
                case DETAIL_SUCCESS:
                    w.get().iBenefitView.setBenefitDetail(w.get().benefit);
                    break;
                case DETAIL_FAILED:
                    // The failure text comes from msg.obj and is cast to String for the toast.
                    ToastUtils.toastShort(w.get().context, (String) msg.obj);
                    break;
            }
        }
    }
}
