package com.velsalia.www.zhanghome.interfaces;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Contact;

import java.util.ArrayList;

public interface IGetContacts {
    /**
     * Loads contacts into the given list; type selects the loading mode.
     */
    void loadContact(Context context, ArrayList<Contact> contactList, int type);
}
