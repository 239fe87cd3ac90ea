/*
 * Delivers matching contacts for a search, or confirms that the user was added; each has an error
 * variant.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Contact;

import java.util.ArrayList;

public interface IAddUserResult {
    void searchContactSuccess(ArrayList<Contact> contactArrayList);
    void searchContactFailed(String error);
    void addUserSuccess();
    void addUserFailed(String error);
}
