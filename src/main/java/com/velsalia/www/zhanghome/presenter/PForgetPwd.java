/*
 * Drives the forgot-password screen: it requests an SMS code, runs a 60-second resend countdown
 * and submits the reset. forgotCode and reset call MForgot, whose callbacks store sms_key and post
 * codes to ForgotHandler. On CODE_SUCCESS the handler starts a java.util.Timer that posts
 * CODE_TIME with the seconds left once a second, and the handler turns each into timeStart or
 * timeEnd on ForgetActivity. reset sends the sms_key saved by the last successful code request, so
 * it must follow one. RESET_SUCCESS stops the timer and closes the activity.
 */
package com.velsalia.www.zhanghome.presenter;

import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.activity.ForgetActivity;
import com.velsalia.www.zhanghome.interfaces.IForgotPasswordResult;
import com.velsalia.www.zhanghome.model.MForgot;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Describe 忘记密码页面Presenter
 */
public class PForgetPwd implements IForgotPasswordResult {

    private ForgetActivity activity;
    private ForgotHandler handler;
    private MForgot mForgot;

    private static final int CODE_FAILED = 1;
    private static final int CODE_SUCCESS = 2;
    /**
     * CODE_TIME messages carry the remaining seconds in arg1 rather than in obj.
     */
    private static final int CODE_TIME = 99;

    private static final int RESET_FAILED = 7;
    private static final int RESET_SUCCESS = 8;

    /**
     * Key returned with the SMS code; null until forgotPwdCodeSuccess has run.
     */
    private String sms_key;
    private Timer timer;
    /**
     * The timer thread decrements this counter, and the handler resets it to 60 before each
     * countdown.
     */
    private int timeCount = 60;

    public PForgetPwd(ForgetActivity activity) {
        this.activity = activity;
        mForgot = new MForgot(activity, this);
        handler = new ForgotHandler(this);
    }

    /**
     * Describe 获取验证码请求
     *
     * @Param [phone]
     * @Return void
     */
    public void forgotCode(String phone) {
        mForgot.forgotPwdCodeRequest(phone);
    }

    /**
     * Describe 获取验证码失败
     *
     * @Param [message]
     * @Return void
     */
    @Override
    public void forgotPwdCodeFailed(String message) {
        handler.sendMessage(Tools.getMsg(message, CODE_FAILED));
    }

    /**
     * Describe 获取验证码成功
     *
     * @Param [sms_key]
     * @Return void
     */
    @Override
    public void forgotPwdCodeSuccess(String sms_key) {
        this.sms_key = sms_key;
        handler.sendEmptyMessage(CODE_SUCCESS);
    }

    /**
     * Describe 重置密码请求
     *
     * @Param []
     * @Return void
     */
    public void reset() {
        // Phone, new password and typed code are read from the activity at call time; sms_key is
        // whatever the last successful code request stored, or null if none did.
        mForgot.forgotPwdResetRequest(activity.getPhone(), activity.getPwd(), sms_key, activity.getCode());
    }

    /**
     * Describe 重置密码失败
     *
     * @Param [message]
     * @Return void
     */
    @Override
    public void forgotPwdResetFailed(String message) {
        handler.sendMessage(Tools.getMsg(message, RESET_FAILED));
    }

    /**
     * Describe 重置密码成功
     *
     * @Param [response]
     * @Return void
     */
    @Override
    public void forgotPwdResetSuccess(String response) {
        handler.sendEmptyMessage(RESET_SUCCESS);
    }

    public static class ForgotHandler extends Handler {
        private WeakReference<PForgetPwd> w;

        public ForgotHandler(PForgetPwd pForgetPwd) {
            w = new WeakReference<PForgetPwd>(pForgetPwd);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The countdown may still post after the screen and its presenter are gone.
            if (w.get() == null) return;
            switch (msg.what) {
                case CODE_FAILED:
                    ToastUtils.toastShort(w.get().activity, (String) msg.obj);
                    break;
                case CODE_SUCCESS:
                    ToastUtils.toastShort(w.get().activity, "验证码获取成功");
                    w.get().activity.et_forgot_code.requestFocus();
                    // Each countdown gets a Timer of its own, which only its task cancels, so a
                    // countdown ending on the timer's thread cannot cancel or null this one.
                    if (w.get().timer != null) {
                        // Cancelling the earlier timer means a second code request restarts the
                        // count instead of running two countdowns that both post ticks.
                        w.get().timer.cancel();
                    }
                    final Timer timer = w.get().timer = new Timer();
                    w.get().timeCount = 60;
                    // schedule(task, 0, 1000) runs at once and then every second. Trace: it posts
                    // arg1 values 60, 59, down to 0, which is 61 messages. On the 62nd run
                    // timeCount is -1, so it is set back to 60 and the timer is cancelled.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Once the presenter has been collected the task cancels itself
                            // instead of posting further ticks.
                            if (w.get() == null) {
                                cancel();
                                return;
                            }
                            if (w.get().timeCount >= 0) {
                                Message codeM = Message.obtain();
                                codeM.what = CODE_TIME;
                                codeM.arg1 = w.get().timeCount;
                                w.get().handler.sendMessage(codeM);
                                w.get().timeCount--;
                            } else {
                                w.get().timeCount = 60;
                                timer.cancel();
                            }
                        }
                    }, 0, 1000);
                    break;
                case CODE_TIME:
                    // The tick with 0 ends the countdown on the activity; every positive value
                    // updates the seconds shown.
                    if (msg.arg1 == 0) w.get().activity.timeEnd();
                    else w.get().activity.timeStart(msg.arg1);
                    break;
                case RESET_FAILED:
                    ToastUtils.toastShort(w.get().activity, (String) msg.obj);
                    break;
                case RESET_SUCCESS:
                    ToastUtils.toastShort(w.get().activity, "重置成功");
                    // Stopping the timer here keeps it from posting ticks after the activity
                    // finishes.
                    if (w.get().timer != null) {
                        w.get().timer.cancel();
                    }
                    w.get().activity.finish();
                    break;
                default:
                    break;
            }
        }
    }


}
