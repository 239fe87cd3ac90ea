/*
 * Returns the checked contact list on success, or an error message on failure.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Contact;

import java.util.ArrayList;

public interface IAddPhoneBookFriendResult {
    void veryRequestSuccess(ArrayList<Contact> mContactList);
    void veryRequestFailed(String error);
}
