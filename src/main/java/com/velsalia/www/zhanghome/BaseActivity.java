/*
 * Base screen for the app's activities. It locks each screen to portrait. For a signed-in user it
 * also ties screen-off and restart events to EventBus posts that switch the socket's online state.
 * Its static order and app id fields are shared by every activity in the process.
 */
package com.velsalia.www.zhanghome;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velsalia.www.zhanghome.eventbus.SocketOnlineEvent;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ScreenListener;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import org.greenrobot.eventbus.EventBus;

/**
 * UI基类
 *
 */
public class BaseActivity extends AppCompatActivity {

    //高新订单id
    private static String orderId;
    /**
     * Static, so a value set from any screen stays visible to every other screen until it is
     * replaced.
     */
    private static String appid;

    private static ScreenListener listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so every subclass gets portrait orientation before it
        // inflates its own layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //屏幕操作检测
        if (Tools.getUserId(this) > 0) {
            // One listener is kept for all activities. It is built from the application context so
            // it does not hold on to the first activity.
            if (listener == null) {
                listener = new ScreenListener(getApplicationContext());
            }
            listener.begin(new ScreenListener.ScreenStateListener() {
                @Override
                public void onScreenOn() {

                }

                @Override
                public void onScreenOff() {
                    // Turning the screen off posts SocketOnlineEvent(false), which asks the socket
                    // side to go offline.
                    EventBus.getDefault().post(new SocketOnlineEvent(false));
                    LogUtils.d("BaseActivity","锁屏");
                    LogUtils.d("BaseActivity","下线");

                }
            });
        }

    }


    public void toast(String content) {
        ToastUtils.toastShort(getApplicationContext(), content);
    }

    public static String getAppid() {
        return appid;
    }

    public static void setAppid(String appid) {
        BaseActivity.appid = appid;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static void setOrderId(String orderId) {
        BaseActivity.orderId = orderId;
    }


    @Override
    protected void onRestart() {
        LogUtils.d("BaseActivity","BaseAty用到了OnRestart()");
        super.onRestart();
        // Returning to a stopped screen with a signed-in user posts SocketOnlineEvent(true), which
        // pairs with the offline event sent on screen-off.
        if (SPConfigUtils.getUserId(this)>0) {
            EventBus.getDefault().post(new SocketOnlineEvent(true));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
