/*
 * A push-to-talk button that records an MP3 while held and hands the finished file to a listener.
 * Pressing down shows the recording overlay through ChatDialogManager and starts an MP3Recorder
 * writing into the configured folder. Dragging up past a threshold switches the overlay to cancel
 * mode. Lifting the finger stops the recorder and either discards, reports too short, or delivers
 * the file and duration. setOutputFilePath and setVoiceRecorderListener must be called before a
 * press, since a press does nothing without the folder and a send calls the listener directly.
 */
package com.velsalia.www.zhanghome.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.czt.mp3recorder.MP3Recorder;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description：
 * <br>自定义录音键
 */
public class VoiceButton extends Button {

    /**
     * Non-null only while a recording runs; the up and cancel branches test it so that stop() runs
     * at most once per press.
     */
    private MP3Recorder recorder = null;
    /**
     * The timestamp becomes the file name, one file per press at one-second resolution.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HH:mm:ss", Locale.CHINA);
    /**
     * Holds the file of the latest recording so ACTION_UP can check its size and readability
     * before sending.
     */
    private File outputFile;
    private File outputFilePath;
    private Context context;
    private ChatDialogManager chatDialogManager;
    private ChatBottomBar.VoiceRecorderListener voiceRecorderListener;
    /**
     * Y of the initial touch, kept across events so each move and the release can measure how far
     * the finger travelled.
     */
    private float startY;

    public VoiceButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        chatDialogManager = new ChatDialogManager(context);
    }

    public void setOutputFilePath(File outputFilePath) {
        this.outputFilePath = outputFilePath;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float endY = 0;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:{
                startY = event.getY();
                // The overlay is shown and its timer started before recording begins, so the
                // duration read on release covers the whole hold.
                chatDialogManager.addWindowView();
                chatDialogManager.fingerUpCancleSend();
                chatDialogManager.startTime();
                try {
                    // Recording starts only when external storage is mounted and a folder is
                    // configured; otherwise recorder stays null and the release path skips stop().
                    if (android.os.Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED)){
                        if (outputFilePath != null){
                            outputFile = new File(outputFilePath, simpleDateFormat.format(new Date()) + ".mp3");
                            recorder = new MP3Recorder(outputFile);
                            recorder.start();
                        } else {
                            LogUtils.e("请先配置录音文件的保存路径");
                        }
                    } else {
                        ToastUtils.toastShort(context, "没有可用的存储空间");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                endY = event.getY();
                // Screen Y shrinks upward, so a drag from 400 to 200 gives 200 > 150 and switches
                // to cancel mode; a drag back below the threshold restores the normal state.
                if (startY - endY > 150){
                    chatDialogManager.cancleSend();
                } else {
                    chatDialogManager.fingerUpCancleSend();
                }
                break;
            }
            case MotionEvent.ACTION_UP:{
                endY = event.getY();
                int duration = 0;
                // Duration stays 0 when no recording started, which sends the release into the
                // too-short or discard branch.
                if (recorder != null){
                    duration = chatDialogManager.getVoiceDuration();
                    LogUtils.d("VoiceButton", "录音时长："+duration);
                    recorder.stop();
                    recorder = null;
                }
                // isSend() on the dialog manager decides the outcome; the file is delivered only
                // if it exists, has bytes and is readable.
                if (!chatDialogManager.isSend()){
                    chatDialogManager.removeWindowView();
                }else if (outputFile != null && outputFile.length() > 0 && outputFile.canRead()){
                    chatDialogManager.removeWindowView();
                    voiceRecorderListener.voiceRecordend(outputFile, duration);
                } else {
                    chatDialogManager.tooShort();
                    chatDialogManager.removeWindowView();
                }
                break;
            }
            // A cancelled gesture, such as the parent taking the touch, stops recording and hides
            // the overlay without notifying the listener.
            case MotionEvent.ACTION_CANCEL:{
                if (recorder != null){
                    recorder.stop();
                    recorder = null;
                }
                chatDialogManager.removeWindowView();
                break;
            }
        }
        // Passing each event on to Button keeps its normal pressed-state and click handling.
        return super.onTouchEvent(event);
    }

    public void setVoiceRecorderListener(ChatBottomBar.VoiceRecorderListener voiceRecorderListener) {
        this.voiceRecorderListener = voiceRecorderListener;
    }
}
