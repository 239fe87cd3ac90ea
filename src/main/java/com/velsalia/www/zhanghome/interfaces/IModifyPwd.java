package com.velsalia.www.zhanghome.interfaces;

import org.json.JSONObject;

public interface IModifyPwd {
    /**
     * Gets a sys_token, then changes the password from oldPwd to newPwd.
     */
    void modifyPwdSysToken(String oldPwd,String newPwd);
    void modifyPwdRequest(JSONObject param);
}
