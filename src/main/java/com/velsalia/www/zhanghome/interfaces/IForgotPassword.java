package com.velsalia.www.zhanghome.interfaces;

public interface IForgotPassword {
    /**
     * Requests a reset code for a phone, then resets the password with the sms_key and the code.
     */
    void forgotPwdCodeRequest(String phone);
    void forgotPwdResetRequest(String phone,String pwd,String sms_key,String code);
}
