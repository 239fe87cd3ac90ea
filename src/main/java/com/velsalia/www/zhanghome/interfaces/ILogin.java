package com.velsalia.www.zhanghome.interfaces;

public interface ILogin {
    /**
     * Login needs an auth_token, which comes from sys_tokenRequest.
     */
    void loginRequest(String auth_token, String phone, String password);
    void sys_tokenRequest();
}
