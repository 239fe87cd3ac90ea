/*
 * Base screen for activities that need the chat socket. Each creation first checks the shared
 * AppStatusManager. If the status is still STATUS_FORCE_KILLED, the process was recreated without
 * the splash screen, so this screen restarts the app from FlashActivity and finishes. Otherwise,
 * for a signed-in user, it starts the socket service and binds to it once for the whole process.
 */
package com.velsalia.www.zhanghome;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.velsalia.www.zhanghome.activity.FlashActivity;
import com.velsalia.www.zhanghome.socketManager.SocketClientService;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.Tools;

/**
 * UI基类(需要与Socket相连的方法的类)
 *
 */
public class SocketActivity extends BaseActivity {


    /**
     * Static fields, so one service reference and one connection are shared by every
     * SocketActivity subclass.
     */
    private static SocketClientService socketService;
    private static ServiceConnection socketSC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The process was restored into this screen without passing the splash screen.
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED) {
            // This runs before any socket work. finish() then removes this screen, which was
            // recreated without valid app state.
            protectApp();
            finish();
        } else if (Tools.getUserId(this) > 0) {
            startSocket();
        }
    }

    /**
     * 启动并绑定聊天服务（已启动时服务会按当前用户重新上线）；绑定用 application context，整个 app 共用一个
     */
    private void startSocket() {
        Intent service = new Intent(this, SocketClientService.class);
        // startService runs on every creation. The bind below happens only once, so repeat screens
        // reach the service only through this call.
        startService(service);
        // The null check makes the bind below happen on the first signed-in creation only, which
        // avoids stacking extra connections.
        if (socketSC == null) {
            socketSC = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    // 宿主没有交出 binder 时（如测试环境）不持有服务
                    if (binder != null) socketService = ((SocketClientService.SocketClientServiceBinder) binder).getService();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Clearing the reference means callers see null rather than a service that is
                    // gone.
                    socketService = null;
                }
            };
            getApplicationContext().bindService(service, socketSC, BIND_AUTO_CREATE);
        }
    }


    private void protectApp() {
        //关闭所有activity后重新打开闪屏页
        ActivityManager.exit();
        Intent it = new Intent(this, FlashActivity.class);
        startActivity(it);
    }


    @Override
    protected void onRestart() {
        LogUtils.d("SocketActivity","BaseAty用到了OnRestart()");
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
