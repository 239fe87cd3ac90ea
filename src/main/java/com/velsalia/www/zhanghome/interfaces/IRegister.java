/*
 * Registration operations: submit a registration, request a code for a phone number, and fetch a
 * system token.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IRegister {

    void registerRequest(String auth_token, String sms_key);

    void registerCodeRequest(String phonenumber);

    void registerSysToken();
}
