/*
 * Resets a forgotten password through a form that takes the phone, a verification code and a new
 * password entered twice. The code button checks that the phone is filled in and asks PForgetPwd
 * to send a code, and the presenter then drives the countdown through timeStart and timeEnd. The
 * reset button checks the fields in a fixed order and shows a toast for the first failure. Only
 * when every check passes does it call reset, which reads the values back through getPhone,
 * getCode and getPwd.
 */
package com.velsalia.www.zhanghome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velsalia.www.zhanghome.ActivityManager;
import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.interfaces.IForgotPwdView;
import com.velsalia.www.zhanghome.presenter.PForgetPwd;
import com.velsalia.www.zhanghome.utils.ToastUtils;

public class ForgetActivity extends BaseActivity implements View.OnClickListener,IForgotPwdView {
    private EditText et_forgot_phone;
    private EditText et_forgot_confirmPwd;
    private EditText et_forgot_newPwd;
    private Button btn_forgot;
    public EditText et_forgot_code;
    private Button btn_forgot_code;
    private PForgetPwd pForgetPwd;

    private void bindViews() {
        et_forgot_phone = (EditText) findViewById(R.id.et_forgot_phone);
        et_forgot_code = (EditText) findViewById(R.id.et_forgot_code);
        btn_forgot_code = (Button) findViewById(R.id.btn_forgot_code);
        et_forgot_confirmPwd = (EditText) findViewById(R.id.et_forgot_confirmPwd);
        et_forgot_newPwd = (EditText) findViewById(R.id.et_forgot_newPwd);
        btn_forgot = (Button) findViewById(R.id.btn_forgot);
        btn_forgot_code.setOnClickListener(this);
        btn_forgot.setOnClickListener(this);
        // The presenter is created here, so bindViews must run before any click can reach onClick.
        pForgetPwd = new PForgetPwd(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        bindViews();
        ActivityManager.addActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_forgot_code:
                if (et_forgot_phone.getText().toString().equals("")){
                    ToastUtils.toastShort(this,"请输入电话号码" );
                }else {
                    pForgetPwd.forgotCode(et_forgot_phone.getText().toString());
                }
                break;
            case R.id.btn_forgot:

                if (et_forgot_phone.getText().toString().equals("")){
                    ToastUtils.toastShort(this,"请输入电话号码" );
                }else if(et_forgot_code.getText().toString().equals("")){
                    ToastUtils.toastShort( this,"请输入验证码");
                }else if (et_forgot_newPwd.getText().toString().trim().length()<6){
                    ToastUtils.toastShort( this,"新密码的长度为6-16位");
                }else if (!et_forgot_confirmPwd.getText().toString().equals(et_forgot_newPwd.getText().toString())){
                    ToastUtils.toastShort( this,"新密码与确认密码不一致");
                }else {
                    pForgetPwd.reset();
                }
                break;
        }
    }

    @Override
    public void timeStart(int time) {
        // Each call updates the seconds shown. The button is disabled on the first call and stays
        // disabled until timeEnd.
        if (btn_forgot_code.isEnabled()){
            btn_forgot_code.setEnabled(false);
        }
        btn_forgot_code.setText("已发送("+time+"秒)");

    }

    @Override
    public void timeEnd() {
        // This restores the button so that a new code can be requested.
        btn_forgot_code.setEnabled(true);
        btn_forgot_code.setText("获取验证码");
    }

    @Override
    public String getPhone() {
        return et_forgot_phone.getText().toString();
    }

    @Override
    public String getPwd() {
        return et_forgot_newPwd.getText().toString();
    }

    @Override
    public String getCode() {
        return et_forgot_code.getText().toString();
    }
}
