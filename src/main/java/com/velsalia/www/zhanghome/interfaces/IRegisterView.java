package com.velsalia.www.zhanghome.interfaces;

/**
 * Form values read during registration; timeStart takes a resource id for its display.
 */
public interface IRegisterView {

    String getPhone();

    String getCode();

    String getPwd();

    String getUserName();

    void timeStart(int resId);

    void timeEnd();
}
