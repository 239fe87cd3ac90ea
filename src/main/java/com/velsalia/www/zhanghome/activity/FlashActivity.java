/*
 * Runs the launch screen: it marks the app status as normal, starts the push SDK and crash
 * reporting, and then chooses where to go. When a user id above 0 is stored, PFlash re-logs in and
 * reports back through updateView, which opens MainActivity on success or LoginActivity on
 * failure. Otherwise MainActivity opens at once. In every path this screen finishes after starting
 * the next one.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.igexin.sdk.PushManager;
import com.velsalia.www.zhanghome.AppStatusConstant;
import com.velsalia.www.zhanghome.AppStatusManager;
import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.interfaces.IFlashView;
import com.velsalia.www.zhanghome.presenter.PFlash;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.testin.agent.TestinAgent;
import com.testin.agent.TestinAgentConfig;

public class FlashActivity extends BaseActivity implements IFlashView {

    private PFlash pFlash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status is set ahead of super.onCreate, so anything the base class checks during its
        // own onCreate already sees STATUS_NORMAL.
        AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        pFlash = new PFlash(this);
        PushManager.getInstance().initialize(this);//个推初始化
        Log.i("getui","clientId"+ PushManager.getInstance().getClientid(this));
        //Testin初始化
        TestinAgentConfig config = new TestinAgentConfig.Builder(this)
                .withDebugModel(false)
                .withErrorActivity(true)
                .withCollectNDKCrash(true)
                .withOpenCrash(true)
                .withReportOnlyWifi(true)
                .withReportOnBack(true)
                .build();
        TestinAgent.init(config);

        // Android requires requestWindowFeature to be called before setContentView, and it throws
        // if the content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_flash);//设置布局
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bindViews();
        // This runs before either routing branch below, so it has already happened when reLogin is
        // called.
        HttpRequestUtil.initData(this);
        // Here the screen stays up until updateView is called, and the nickname is attached to
        // crash reports.
        if (SPConfigUtils.getUserId(this)>0) {
            pFlash.reLogin();
            TestinAgent.setUserInfo(SPConfigUtils.getUser(this).getNick_name());

        }
        // For an int id this test is the exact opposite of the one above, so exactly one of the
        // two branches runs.
        if (SPConfigUtils.getUserId(this)<1){//之前并没有登陆过，直接进入主页

            Intent it = new Intent(this,MainActivity.class);
            startActivity(it);
            finish();
        }
    }

    private void bindViews() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void updateView(boolean isSuccess) {
        if (isSuccess){
            startActivity(new Intent(this,MainActivity.class));
        }else {
            startActivity(new Intent(this,LoginActivity.class));
        }

        // Finishing in both branches keeps the back button from returning to the launch screen.
        finish();
    }
}
