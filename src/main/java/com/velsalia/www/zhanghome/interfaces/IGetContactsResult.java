/*
 * Delivers the loaded batch of contacts, or an error message on failure.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Contact;

import java.util.ArrayList;

public interface IGetContactsResult {
    void loadContactSuccess(ArrayList<Contact> contactList);
    void loadContactFailed(String error);
}
