package com.velsalia.www.zhanghome.interfaces;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Contact;

import java.util.ArrayList;

public interface IGetContacts {
    /**
     * Loads the next contacts after those already in the given list, at most limit of them.
     */
    void loadContact(Context context, ArrayList<Contact> contactList, int limit);
}
