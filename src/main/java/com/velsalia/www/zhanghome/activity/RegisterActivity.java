/*
 * Registration form that collects phone, verification code, user name and password, checks them
 * locally, and passes the network work to PRegister. The code button sends the phone number to
 * registerCode, and PRegister then runs a countdown through timeStart and timeEnd. The register
 * button checks the fields in a fixed order and calls register() with no arguments. The field
 * values are then available through the getters of IRegisterView. The activity is added to
 * ActivityManager on create.
 */
package com.velsalia.www.zhanghome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velsalia.www.zhanghome.ActivityManager;
import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.interfaces.IRegisterView;
import com.velsalia.www.zhanghome.presenter.PRegister;
import com.velsalia.www.zhanghome.utils.ToastUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, IRegisterView {
    private EditText et_register_phone, et_register_username, et_register_password;
    /**
     * Public, unlike the other inputs, so code outside this class can reach the code field
     * directly.
     */
    public EditText et_register_code;
    private Button btn_register_code,  btn_register;
    private PRegister pRegister;

    private String prov;
    private String city;
    private String dist;

    private void bindViews() {
        et_register_phone = (EditText) findViewById(R.id.et_register_phone);
        et_register_code = (EditText) findViewById(R.id.et_register_code);
        btn_register_code = (Button) findViewById(R.id.btn_register_code);
        et_register_username = (EditText) findViewById(R.id.et_register_username);
        et_register_password = (EditText) findViewById(R.id.et_register_password);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register_code.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        // The presenter is built here after every view is found, so all view fields are set before
        // it exists.
        pRegister = new PRegister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        bindViews();
        ActivityManager.addActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_code:
                // Only an empty phone is rejected here; the number's format is not checked.
                if (et_register_phone.getText().toString().equals("")) {
                    ToastUtils.toastShort(this, "请输入手机号码");
                } else {
                    pRegister.registerCode(et_register_phone.getText().toString());
                }
                break;
            case R.id.btn_register:

                // Checks run in the order name, phone, code, password, and each stops at the first
                // failure with a toast, so one tap shows at most one message.
                if (et_register_username.getText().toString().equals("")) {
                    ToastUtils.toastShort(this, "请输入姓名");
                    return;
                }
                if (et_register_phone.getText().toString().equals("")) {
                    ToastUtils.toastShort(this, "请输入手机号码");
                    return;
                }
                if (et_register_code.getText().toString().equals("")) {
                    ToastUtils.toastShort(this, "请输入验证码");
                    return;
                }
                // Length is measured after trimming, so " 12345 " counts as 5 and is rejected.
                String mPwd = et_register_password.getText().toString().trim();
                if (mPwd.length() < 6) {
                    ToastUtils.toastShort(this, "密码长度为6-16位");
                    return;
                }



                // No values are passed here; getPhone, getPwd, getCode and getUserName expose them
                // through IRegisterView.
                pRegister.register();
                break;
        }

    }
    @Override
    public void timeStart(int time) {
        // Each tick rewrites the label with the remaining seconds (time 42 shows 42 seconds), and
        // the button stays disabled until timeEnd.
        if (btn_register_code.isEnabled()) {
            btn_register_code.setEnabled(false);
        }
        btn_register_code.setText("已发送" + "(" + time + "秒)");
    }

    @Override
    public void timeEnd() {
        // Enables the button again and restores its label so a new code can be requested.
        btn_register_code.setEnabled(true);
        btn_register_code.setText("获取验证码");
    }

    @Override
    public String getPhone() {
        return et_register_phone.getText().toString();
    }

    @Override
    public String getPwd() {
        // Returned untrimmed, unlike the trimmed value whose length onClick checks.
        return et_register_password.getText().toString();
    }

    @Override
    public String getCode() {
        return et_register_code.getText().toString();
    }

    @Override
    public String getUserName() {
        return et_register_username.getText().toString();
    }


}
