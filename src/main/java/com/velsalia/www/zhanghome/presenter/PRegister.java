/*
 * Presenter for sign-up, driven by RegisterActivity. registerCode asks MRegister for an SMS code,
 * and a successful reply stores sms_key and starts a 60-second countdown shown through timeStart
 * and timeEnd. register first fetches a system token, and on TOKEN_SUCCESS sends the registration
 * with auth_token and sms_key. So a code must have been received before register, or sms_key is
 * still null. On success the phone and password go back to the caller as result code 1 and the
 * activity finishes.
 */
package com.velsalia.www.zhanghome.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.activity.RegisterActivity;
import com.velsalia.www.zhanghome.interfaces.IRegisterResult;
import com.velsalia.www.zhanghome.model.MRegister;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册功能实现
 */

public class PRegister implements IRegisterResult {

    /**
     * Held as the concrete activity, because the handler calls timeStart, timeEnd, getPhone and
     * getPwd on it and uses et_register_code.
     */
    private RegisterActivity activity;
    private MRegister mRegister;

    //通过Timer来控制验证码获取频率
    private Timer timer;
    /**
     * Seconds left in the countdown. It is written by the timer thread and reset to 60 when a new
     * countdown starts.
     */
    private int timeCount = 60;

    /**
     * Set by registerCodeSuccess and sent along with the registration request.
     */
    private String sms_key;
    /**
     * Set by getSysTokenSuccess just before TOKEN_SUCCESS triggers the registration.
     */
    private String auth_token;
    private RegisterHandler handler;


    public PRegister(RegisterActivity activity) {
        this.activity = activity;
        handler = new RegisterHandler(this);
        mRegister = new MRegister(activity, this);
        timer = new Timer();
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    public void registerCode(String phone) {
        mRegister.registerCodeRequest(phone);
    }

    /**
     * 注册，先获取系统Token
     */
    public void register() {
        // Only the first step. Registration itself is sent from the handler once the token
        // arrives.
        mRegister.registerSysToken();
    }

    /**
     * 系统token获取成功之后直接进行注册
     */
    private void sysTokenSuccessRegister() {
        mRegister.registerRequest(auth_token, sms_key);
    }

    @Override
    public void registerCodeFailed(String response) {
        handler.sendMessage(Tools.getMsg(response, RegisterHandler.CODE_FAILED));
    }

    @Override
    public void registerCodeSuccess(String sms_key) {
        this.sms_key = sms_key;
        handler.sendEmptyMessage(RegisterHandler.CODE_SUCCESS);
    }

    @Override
    public void registerFailed(String response) {
        handler.sendMessage(Tools.getMsg(response, RegisterHandler.REGISTER_FAILED));
    }

    @Override
    public void registerSuccess(String response) {

        // The response is carried under "register_response", but REGISTER_SUCCESS does not read
        // it.
        handler.sendMessage(Tools.getMsg("register_response", response, RegisterHandler.REGISTER_SUCCESS));
    }

    @Override
    public void getSysTokenFailed(String response) {

        handler.sendMessage(Tools.getMsg(response, RegisterHandler.TOKEN_FAILED));
    }

    @Override
    public void getSysTokenSuccess(String auth_token) {
        this.auth_token = auth_token;
        handler.sendEmptyMessage(RegisterHandler.TOKEN_SUCCESS);
    }

    public static class RegisterHandler extends Handler {

        /**
         * CODE_TIME is posted by the countdown task. The other codes come from the model
         * callbacks.
         */
        private static final int CODE_FAILED = 1;
        private static final int CODE_SUCCESS = 2;
        private static final int CODE_TIME = 99;
        private static final int TOKEN_FAILED = 4;
        private static final int TOKEN_SUCCESS = 5;
        private static final int REGISTER_FAILED = 7;
        private static final int REGISTER_SUCCESS = 8;
        private WeakReference<PRegister> presenter;

        public RegisterHandler(PRegister pRegister) {
            presenter = new WeakReference<>(pRegister);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The countdown may still post after the screen and its presenter are gone.
            if (presenter.get() == null) return;

            switch (msg.what) {

                case TOKEN_FAILED:
                case REGISTER_FAILED:
                case CODE_FAILED:
                    ToastUtils.toastShort(presenter.get().activity, (String) msg.obj);
                    break;

                case TOKEN_SUCCESS:
                    presenter.get().sysTokenSuccessRegister();
                    break;

                case CODE_TIME:
                    // arg1 holds the seconds left. 0 ends the countdown display, and any other
                    // value shows that number.
                    if (msg.arg1 == 0) {
                        presenter.get().activity.timeEnd();

                    } else {
                        presenter.get().activity.timeStart(msg.arg1);
                    }

                    break;

                case CODE_SUCCESS:
                    ToastUtils.toastShort(presenter.get().activity, "验证码获取成功");
                    presenter.get().activity.et_register_code.requestFocus();
                    // A cancelled Timer cannot schedule again, so each countdown gets a new one,
                    // which only its own task cancels.
                    if (presenter.get().timer != null) {
                        presenter.get().timer.cancel();
                    }
                    final Timer timer = presenter.get().timer = new Timer();
                    presenter.get().timeCount = 60;
                    // The first tick runs at once with 60. After 60 seconds the tick sends 0, and
                    // the next tick finds -1, resets the count and cancels. That gives 61 messages
                    // in all.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (presenter.get() == null) {
                                cancel();
                                return;
                            }

                            if (presenter.get().timeCount >= 0) {

                                Message codeM = Message.obtain();
                                codeM.what = CODE_TIME;
                                // The count is copied into arg1 before it is decremented, so the
                                // handler sees the value as it was at this tick.
                                codeM.arg1 = presenter.get().timeCount;
                                presenter.get().handler.sendMessage(codeM);
                                presenter.get().timeCount--;

                            } else {
                                presenter.get().timeCount = 60;
                                // Cancels the local timer captured above, so a newer countdown's
                                // Timer in the field is left running.
                                timer.cancel();
                            }
                        }
                    }, 0, 1000);

                    break;


                case REGISTER_SUCCESS:

                    ToastUtils.toastShort(presenter.get().activity, "注册成功");
                    Intent data = new Intent();
                    data.putExtra("phone", presenter.get().activity.getPhone());
                    data.putExtra("pwd", presenter.get().activity.getPwd());
                    // Result code 1 carries the entered phone and password back to the caller.
                    presenter.get().activity.setResult(1, data);
                    // The countdown is stopped before finish, so no ticks arrive for a closed
                    // screen.
                    if (presenter.get().timer != null) {
                        presenter.get().timer.cancel();
                    }
                    presenter.get().activity.finish();

                    break;

                default:
                    break;
            }

        }
    }
}
