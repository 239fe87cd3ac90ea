/*
 * Loads one activity's detail and toggles the user's sign-up for it. getDetail stores the id that
 * applyAct later reuses, so it must run first. Model callbacks only store data and post a message.
 * The handler records from the loaded activity whether the user has applied and shows the detail.
 * On each successful apply request it flips that flag, so the same request serves for both signing
 * up and cancelling.
 */
package com.velsalia.www.zhanghome.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.bean.Act;
import com.velsalia.www.zhanghome.interfaces.IActDetailResult;
import com.velsalia.www.zhanghome.interfaces.IActDetailView;
import com.velsalia.www.zhanghome.model.MActDetail;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;

public class PActDetail implements IActDetailResult {

    private static final int DETAIL_FAILED = 1;
    private static final int DETAIL_SUCCESS = 2;
    private static final int APPLY_FAILED = 3;
    private static final int APPLY_SUCCESS = 4;

    private IActDetailView iActDetailView;
    private ActDetailHandle handle;
    private MActDetail mActDetail;
    private Context context;
    private Act act;
    /**
     * Local sign-up state: seeded from the loaded activity and flipped after each successful
     * apply.
     */
    private boolean isApply = false;
    private int act_id;

    public PActDetail(IActDetailView iActDetailView) {
        // The view must itself be a Context.
        this.context = (Context)iActDetailView;
        this.iActDetailView = iActDetailView;
        mActDetail = new MActDetail(context,this);
        handle = new ActDetailHandle(this);

    }


    public void getDetail(int act_id) {
        this.act_id = act_id;
        mActDetail.actDetailRequest(act_id);
    }

    public void applyAct() {
        mActDetail.actApplyRequest(act_id);
    }

    @Override
    public void actDetailSuccess(Act act) {
        // Stored before posting so the handler reads this activity when DETAIL_SUCCESS runs.
        this.act = act;
        handle.sendEmptyMessage(DETAIL_SUCCESS);
    }

    @Override
    public void actDetailFailed(String message) {
        handle.sendMessage(Tools.getMsg(message,DETAIL_FAILED));
    }

    /**
     * The response text is ignored; only the flag in the handler decides what the success means.
     */
    @Override
    public void actApplySuccess(String response) {
        handle.sendEmptyMessage(APPLY_SUCCESS);
    }

    @Override
    public void actApplyFailed(String response) {
        handle.sendMessage(Tools.getMsg(response,APPLY_FAILED));
    }

    public static class ActDetailHandle extends Handler {
        private WeakReference<PActDetail> w;
        public ActDetailHandle(PActDetail pActDetail) {
            w = new WeakReference<>(pActDetail);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DETAIL_FAILED: ToastUtils.toastShort(w.get().context,(String)msg.obj);
                    break;
                case DETAIL_SUCCESS:
                    Act act = w.get().act;
                    w.get().isApply = act.isIs_applyed();
                    w.get().iActDetailView.setInfo(act);
                    break;
                case APPLY_FAILED: ToastUtils.toastShort(w.get().context,(String)msg.obj);
                    break;
                // Decided by the local flag, not the response: if the loaded activity was already
                // applied, a success is taken as a cancel and the view gets apply(false).
                case APPLY_SUCCESS :
                    if(w.get().isApply) {
                        w.get().isApply = false;
                        w.get().iActDetailView.apply(false);
                        ToastUtils.toastShort(w.get().context,"取消报名成功");
                    } else {
                        w.get().isApply = true;
                        w.get().iActDetailView.apply(true);
                        ToastUtils.toastShort(w.get().context,"报名成功");
                    }

                    break;
                default:
                    break;
            }
        }
    }

}
