package com.velsalia.www.zhanghome.interfaces;

import org.json.JSONObject;

public interface IModifyPwd {
    /**
     * Gets a sys_token from mobile and code, then changes the password.
     */
    void modifyPwdSysToken(String mobile,String code);
    void modifyPwdRequest(JSONObject param);
}
