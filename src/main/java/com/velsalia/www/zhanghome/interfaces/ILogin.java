package com.velsalia.www.zhanghome.interfaces;

public interface ILogin {
    /**
     * Login needs a sys_token, which comes from sys_tokenRequest.
     */
    void loginRequest(String phone, String password, String sys_token);
    void sys_tokenRequest();
}
