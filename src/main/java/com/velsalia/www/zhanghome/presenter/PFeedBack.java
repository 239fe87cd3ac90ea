/*
 * Sends a feedback text for the stored user and reacts to the outcome on the thread that built the
 * presenter. commit builds a JSON body and hands it to MFeedBack, which reports back through
 * commitSuccess or commitFailed. Those callbacks only post messages to FeedBackHandler, which
 * shows a toast and, on success, closes the activity. The handler holds the presenter through a
 * weak reference, so queued messages do not keep it reachable.
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.interfaces.IFeedBackResult;
import com.velsalia.www.zhanghome.interfaces.IFeedBackView;
import com.velsalia.www.zhanghome.model.MFeedBack;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe Feedback 的 presenter
 */
public class PFeedBack implements IFeedBackResult {
    private Activity activity;
    private IFeedBackView iFeedBackView;
    private FeedBackHandler handler;
    private MFeedBack mFeedBack;
    /**
     * FAILED and SUCCESS are the message codes passed from the callbacks to the handler; a FAILED
     * message also carries the server text in msg.obj.
     */
    private static final int FAILED = 101;
    private static final int SUCCESS = 102;

    public PFeedBack(IFeedBackView iFeedBackView) {
        this.activity = iFeedBackView.getActivity();
        this.iFeedBackView = iFeedBackView;
        this.mFeedBack = new MFeedBack(activity, this);
        // A Handler built with no Looper argument binds to the constructing thread's Looper, so
        // handleMessage runs there whichever thread the model calls back on.
        handler = new FeedBackHandler(this);
    }

    /**
     * Describe 提交意见反馈
     *
     * @Param [content]
     * @Return void
     */
    public void commit(String content) {
        // The body has the keys user_id and feedback; if put throws, commitFeedBack is never
        // reached and the exception is only printed.
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", SPConfigUtils.getUserId(activity));
            params.put("feedback", content);
            mFeedBack.commitFeedBack(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Describe 提交成功回调
     *
     * @Param [response]
     * @Return void
     */
    @Override
    public void commitSuccess(String response) {
        handler.sendEmptyMessage(SUCCESS);
    }

    @Override
    public void commitFailed(String message) {
        // The failure text rides in the message and is read back from msg.obj by the FAILED branch
        // for the toast.
        handler.sendMessage(Tools.getMsg(message, FAILED));
    }

    private static class FeedBackHandler extends Handler {
        private WeakReference<PFeedBack> w;

        public FeedBackHandler(PFeedBack pFeedBack) {
            w = new WeakReference<PFeedBack>(pFeedBack);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    ToastUtils.toastShort(w.get().activity, "提交成功");
                    // Finishing after the toast makes a successful submit close the feedback
                    // screen.
                    w.get().activity.finish();
                    break;
                case FAILED:
                    ToastUtils.toastShort(w.get().activity, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }
}
