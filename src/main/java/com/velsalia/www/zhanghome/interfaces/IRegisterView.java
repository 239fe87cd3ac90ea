package com.velsalia.www.zhanghome.interfaces;

/**
 * Form values read during registration; timeStart takes the seconds left before a new code.
 */
public interface IRegisterView {

    String getPhone();

    String getCode();

    String getPwd();

    String getUserName();

    void timeStart(int timeLeft);

    void timeEnd();
}
