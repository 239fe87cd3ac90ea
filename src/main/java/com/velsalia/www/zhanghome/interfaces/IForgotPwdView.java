/*
 * Supplies the phone, code and password, and starts or ends the resend countdown.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IForgotPwdView {
    String getPhone();
    String getCode();
    String getPwd();
    void timeStart(int timeLeft);
    void timeEnd();
}
