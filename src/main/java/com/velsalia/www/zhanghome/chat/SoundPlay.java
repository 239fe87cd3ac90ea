package com.velsalia.www.zhanghome.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.velsalia.www.zhanghome.utils.LogUtils;

/**
 * 通过MediaPlayer回调处理播放状态，不用每次都判断一下是否播放完毕
 */
public class SoundPlay implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener {

    /**
     * The player and playing state are static, so there is only one playback at a time across all
     * callers.
     */
    private static MediaPlayer mediaPlayer;
    private static SoundPlay soundPlay;
    //动画
    private static AnimationDrawable anim;
    //是否正在播放
    private static boolean isPlaying = false;

    private SoundPlay() {


    }

    /**
     * 获取当前声音功能实例
     *
     * @return 获得到的声音功能Bean
     */
    public static SoundPlay getInstance() {
        if (null == soundPlay) {
            soundPlay = new SoundPlay();
        }
        return soundPlay;
    }

    /**
     * 初始化MediaPlayer
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
    }

    /**
     * 播放本地音频文件
     *
     * @param url
     */
    public void playLocal(String url) {
        try {
            initMediaPlayer();
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once, and playback starts in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("播放音频错误", e.getMessage() + "");
        }
    }

    /**
     * 播放网络音频
     *
     * @param context
     * @param uri
     * @param anima
     */
    public void playNet(Context context, String uri, AnimationDrawable anima) {
        try {

            // A new play only starts when no player exists; while one is playing, the call stops it.
            if (isPlaying == false) {
                if (mediaPlayer == null) {
                    initMediaPlayer();
                    Uri mUri = Uri.parse(uri);
                    mediaPlayer.setDataSource(context, mUri);
                    anim = anima;
                    mediaPlayer.prepareAsync();
                    anim.start();
                    isPlaying = true;
                }
            } else {
                // The animation is stopped and reset to its first frame so the icon returns to its
                // idle look. The player is released as onCompletion does, so the next call plays.
                anim.stop();
                anim.selectDrawable(0);
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                isPlaying = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("播放音频错误", e.getMessage() + "");
            // A player that failed to start or stop is released, so it does not block the next call.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isPlaying = false;
        }
    }

    /**
     * 播放完毕回调
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        LogUtils.i("voice", "play completion");
        // playLocal sets no animation.
        if (anim != null) {
            anim.stop();
            anim.selectDrawable(0);
        }
        // The player is released and cleared so the next playNet creates a fresh one.
        mediaPlayer.release();
        mediaPlayer = null;
        isPlaying = false;
    }

    /**
     * 播放错误回调
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.e("voice", "what" + what + "*" + extra);
        // Returning false makes MediaPlayer call onCompletion, so an error releases the player the
        // same way a normal end does.
        return false;
    }

    /**
     * 播放信息回调
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtils.i("voice", "what" + what + "*" + extra);
        return false;
    }

    /**
     * 异步准备就绪后回调，开始播放
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the player that has just finished preparing, as passed in.
        mp.start();
    }

    /**
     * 缓存进度
     */
    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
    }


}
