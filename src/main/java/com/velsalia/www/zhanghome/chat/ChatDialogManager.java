/*
 * Shows a floating hint window while a voice message is recorded, and tracks the elapsed recording
 * time and whether the recording should be sent. The constructor inflates the hint layout once and
 * prepares its window parameters. addWindowView and removeWindowView attach and detach that same
 * view through the WindowManager. In between, tooShort, cancleSend and fingerUpCancleSend each
 * make exactly one of three panels visible, and the last two also set the flag that isSend
 * reports. startTime must run before getVoiceDuration, because the duration is measured from the
 * chronometer base that startTime sets.
 */
package com.velsalia.www.zhanghome.chat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.utils.LogUtils;

public class ChatDialogManager {

    //声音录制时需要显示的布局
    private View voiceView;

    /**
     * The three panels are exclusive states of one hint. Each state method sets one panel VISIBLE
     * and the other two INVISIBLE, so the hidden panels keep their layout space.
     */
    private LinearLayout voice_recording, voice_tooshort , voice_cancle;
    private Chronometer voice_chronometer;

    private WindowManager windowManager;
    private WindowManager.LayoutParams lp;

    public ChatDialogManager(Context context) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        voiceView = layoutInflater.inflate(R.layout.voice_rcd_hint_window, null); //初始化录制时显示的布局
        bindViews(voiceView);//设置录制时显示的界面

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);//获得WINDOWS窗口服务

        lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,//提示类型是应用程序所需要的
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,//该Window不获取焦点，也不接收Touch事件
                PixelFormat.TRANSLUCENT);//半透明

    }

    //绑定View,设置录制时显示的界面
    private void bindViews(View parent) {
        voice_recording = (LinearLayout) parent.findViewById(R.id.voice_recording);
        voice_chronometer = (Chronometer) parent.findViewById(R.id.voice_charonmeter);
        voice_tooshort = (LinearLayout) parent.findViewById(R.id.voice_tooshort);
        voice_cancle = (LinearLayout) parent.findViewById(R.id.voice_cancle);
    }

    public void addWindowView() {
        windowManager.addView(voiceView, lp);
    }

    public void tooShort() {
        voice_cancle.setVisibility(View.INVISIBLE);
        voice_tooshort.setVisibility(View.VISIBLE);
        voice_recording.setVisibility(View.INVISIBLE);
    }

    public void startTime() {
        voice_chronometer.setBase(SystemClock.elapsedRealtime());
        voice_chronometer.start();
    }

    public int getVoiceDuration() {//获取录制声音长度（秒）
        // Returns whole seconds since startTime, truncated by integer division: a base set 2999 ms
        // ago gives 2.
        return (int) ((SystemClock.elapsedRealtime() - voice_chronometer.getBase()) / 1000);
    }

    /**
     * Starts true, is cleared only by cancleSend and is set back to true by fingerUpCancleSend.
     */
    private boolean isSend = true;

    public void cancleSend() {
        voice_cancle.setVisibility(View.VISIBLE);
        voice_tooshort.setVisibility(View.INVISIBLE);
        voice_recording.setVisibility(View.INVISIBLE);
        isSend = false;
    }

    public void stopTime() {


    }

    public void fingerUpCancleSend() {
        LogUtils.d("ChatDialogManager", "开始录制");
        voice_cancle.setVisibility(View.INVISIBLE);
        voice_tooshort.setVisibility(View.INVISIBLE);
        voice_recording.setVisibility(View.VISIBLE);

        isSend = true;
    }

    public boolean isSend() {
        return isSend;
    }

    public void removeWindowView() {
        // isShown is false until addWindowView has attached the view, so removeView is skipped in
        // that case.
        if (voiceView.isShown()) windowManager.removeView(voiceView);
    }
}
