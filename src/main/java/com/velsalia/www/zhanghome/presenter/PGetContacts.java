/*
 * Pages the whole address book from MGetContacts into one list and writes it to DB_AddressBook
 * once complete. loadContact asks for the next page of 200, passing the list collected so far.
 * loadContactSuccess appends each page and calls loadContact again until a page shorter than 200
 * arrives, then inserts every contact collected. A failure is only logged, which ends the paging
 * with nothing written.
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;

import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.database.DB_AddressBook;
import com.velsalia.www.zhanghome.interfaces.IGetContactsResult;
import com.velsalia.www.zhanghome.model.MGetContacts;
import com.velsalia.www.zhanghome.utils.LogUtils;

import java.util.ArrayList;

/**
 * Describe 获取通讯录的 presenter
 */
public class PGetContacts implements IGetContactsResult {

    private Activity activity;
    private ArrayList<Contact> contacts;
    private final int size = 200;
    private MGetContacts mGetContacts;
    private boolean isAll = false;

    public PGetContacts(Activity activity) {
        this.activity = activity;
        mGetContacts = new MGetContacts(this);
        contacts = new ArrayList<>();
    }

    public void loadContact() {
        mGetContacts.loadContact(activity, contacts, size);
    }

    @Override
    public void loadContactFailed(String message) {
        LogUtils.e("请求通讯录失败", message);
    }

    @Override
    public void loadContactSuccess(ArrayList<Contact> user_friend_collection) {
        // Trace: pages of 200, 200 and 37 give 437 contacts, and the third page sets isAll. A
        // total that is an exact multiple of 200 needs one more, empty page before it stops.
        if (user_friend_collection.size() < size) isAll = true;
        contacts.addAll(user_friend_collection);
        if (isAll) new DB_AddressBook(activity).insertAllContacts(contacts);
        else loadContact();
    }
}
