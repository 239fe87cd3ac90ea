/*
 * Loads the applicants of one activity in pages of SIZE into a list that the adapter shares.
 * requestApplicant asks the model for the next page, and the model answers through
 * applicantSuccess or applicantFailed. Those callbacks only update data and post a message; the
 * handler then refreshes the adapter and the view on the thread whose looper it was created with.
 * isAll tells callers whether the last page came back short, meaning no more pages remain.
 */
package com.velsalia.www.zhanghome.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.adapter.ApplicantAdapter;
import com.velsalia.www.zhanghome.bean.Applicant;
import com.velsalia.www.zhanghome.fragment.ActApplicantFragment;
import com.velsalia.www.zhanghome.interfaces.IActApplicantResult;
import com.velsalia.www.zhanghome.interfaces.IActApplicantView;
import com.velsalia.www.zhanghome.model.MActApplicant;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PActApplicant implements IActApplicantResult {

    private static final int APPLICANT_FAILED = 1;
    private static final int APPLICANT_SUCCESS = 2;

    private MActApplicant mActApplicant;
    private IActApplicantView iActApplicantView;
    private ApplicantAdapter adapter;
    private int act_id;
    private List<Applicant> applicants;
    private final int SIZE = 10;
    private ActApplicantHandle handle;
    private Context context;

    public boolean isAll() {
        return isAll;
    }

    /**
     * Set from each page: a page of 7 gives true, while a full page of 10 keeps it false even if
     * nothing remains, until a later request returns fewer.
     */
    public boolean isAll = false;

    public PActApplicant(IActApplicantView iActApplicantView, int act_id) {
        this.act_id = act_id;
        applicants = new ArrayList<>();
        // The view must be an ActApplicantFragment; its context feeds the model, the adapter and
        // the toasts.
        this.context = ((ActApplicantFragment)iActApplicantView).getContext();
        mActApplicant = new MActApplicant(context, this);
        this.iActApplicantView = iActApplicantView;
        handle = new ActApplicantHandle(this);
        // Gets the same list instance, so additions in applicantSuccess show after
        // notifyDataSetChanged.
        adapter = new ApplicantAdapter(context,applicants);
        iActApplicantView.setAdapter(adapter);
    }
    public void requestApplicant(int action) {
        // Action 0 reloads from the start. Any other value appends the next page, using the current
        // count as the offset: with 20 loaded, the request starts at 20.
        if(action ==0 ) {
            applicants.clear();
        }
        mActApplicant.applicantRequest(act_id,applicants.size(),SIZE);
    }


    @Override
    public void applicantSuccess(List<Applicant> temp_applicants) {
        // 如果所有的都已经加载
        isAll = temp_applicants.size() < SIZE;

        applicants.addAll(temp_applicants);

        LogUtils.i("PActApplicant",applicants.size());
        handle.sendEmptyMessage(APPLICANT_SUCCESS);
    }

    @Override
    public void applicantFailed(String message) {
        handle.sendMessage(Tools.getMsg(message,APPLICANT_FAILED));
    }


    /**
     * Holds the presenter weakly so a pending message does not keep it alive.
     */
    public static class ActApplicantHandle extends Handler {
        private WeakReference<PActApplicant> w;
        public ActApplicantHandle(PActApplicant pActApplicant) {
            w = new WeakReference<>(pActApplicant);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case APPLICANT_FAILED: ToastUtils.toastShort(w.get().context,(String)msg.obj);
                    w.get().iActApplicantView.loadDataEnd();
                    break;
                case APPLICANT_SUCCESS:
                    w.get().adapter.notifyDataSetChanged();
                    w.get().iActApplicantView.loadDataEnd();
                    w.get().iActApplicantView.updateCount(w.get().applicants.size());
            }
        }
    }

}
