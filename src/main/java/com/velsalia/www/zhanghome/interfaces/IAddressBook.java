/*
 * Removes the given contact from the address book, using a Context.
 */
package com.velsalia.www.zhanghome.interfaces;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Contact;

public interface IAddressBook {
    void removeUser(Context context,Contact contact);
}
