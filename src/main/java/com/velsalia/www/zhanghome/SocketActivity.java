package com.velsalia.www.zhanghome;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.velsalia.www.zhanghome.activity.FlashActivity;
import com.velsalia.www.zhanghome.socketManager.SocketClientService;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.ScreenListener;

/**
 * UI基类(需要与Socket相连的方法的类)
 *
 */
public class SocketActivity extends BaseActivity {


    private static SocketClientService socketService;
    private static ServiceConnection socketSC;

    private static ScreenListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The process was restored into this screen without passing the splash screen.
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED) {
            protectApp();
            finish();
        }
    }


    /**
     * Every tracked activity is closed first and the splash screen is opened after. The splash
     * screen ends up as the only activity left.
     */
    private void protectApp() {
        //关闭所有activity后重新打开闪屏页
        ActivityManager.exit();
        Intent it = new Intent(this, FlashActivity.class);
        startActivity(it);
    }


    @Override
    protected void onRestart() {
        LogUtils.d("SocketActivity","BaseAty用到了OnRestart()");
        // The log line is written before super.onRestart, so BaseActivity's online event is posted
        // after this message.
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
