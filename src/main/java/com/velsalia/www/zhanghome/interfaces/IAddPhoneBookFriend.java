/*
 * Sends the phone book contacts for checking, using a Context to do so.
 */
package com.velsalia.www.zhanghome.interfaces;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Contact;

import java.util.ArrayList;

public interface IAddPhoneBookFriend {
    void veryRequest(Context context,ArrayList<Contact> mContactList);
}
