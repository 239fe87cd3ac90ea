/*
 * Settings screen with four entries. Three open a screen, and logout goes straight to PLogout. One
 * click listener handles all four by view id. It registers with ActivityManager so exit closes it
 * along with the other screens.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velsalia.www.zhanghome.ActivityManager;
import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.presenter.PLogout;

/**
 * 设置：修改密码、意见反馈、关于我们、退出登录
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private PLogout pLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ActivityManager.addActivity(this);
        pLogout = new PLogout(this);
        findViewById(R.id.tv_settings_modify_pwd).setOnClickListener(this);
        findViewById(R.id.tv_settings_feedback).setOnClickListener(this);
        findViewById(R.id.tv_settings_about).setOnClickListener(this);
        findViewById(R.id.btn_settings_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_settings_modify_pwd:
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            case R.id.tv_settings_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.tv_settings_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.btn_settings_logout:
                // No confirmation is asked here. What follows the logout is left to PLogout.
                pLogout.logout();
                break;
        }
    }
}
