/*
 * Receives the adapter that lists the phone book contacts.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.adapter.ContactAdapter;

public interface IAddPhoneBookFriendView {
    void setAdapter(ContactAdapter mAdapter);
}
