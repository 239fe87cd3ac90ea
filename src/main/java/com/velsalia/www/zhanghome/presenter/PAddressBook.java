/*
 * Lists the address book and removes one contact at a time. updateUI and matchContacts both clear
 * the shared ContactArrayList and refresh the adapter, then hand the list and adapter to an
 * AsyncAddressBook task that fills them. updateUI runs the task with action 0 and the progress
 * views; matchContacts runs it with action 1 and the search text. Removal goes through
 * MAddressBook. On success, AddressBookHandler deletes the row from DB_AddressBook, removes the
 * contact from the list and refreshes the view.
 */
package com.velsalia.www.zhanghome.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.activity.AddressBookActivity;
import com.velsalia.www.zhanghome.adapter.AddressBookAdapter;
import com.velsalia.www.zhanghome.asynctask.AsyncAddressBook;
import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.bean.ContactArrayList;
import com.velsalia.www.zhanghome.database.DB_AddressBook;
import com.velsalia.www.zhanghome.interfaces.IAddressBookResult;
import com.velsalia.www.zhanghome.model.MAddressBook;
import com.velsalia.www.zhanghome.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class PAddressBook implements IAddressBookResult {

    /**
     * Message codes for remove results.
     */
    public static final int Remove_Failed = 7;
    public static final int Remove_Success = 8;
    private AddressBookHandler handler;
    private AddressBookActivity activity;
    private ContactArrayList contacts;
    private AddressBookAdapter addressBookAdapter;
    private MAddressBook mAddressBook;
    /**
     * Set by removeUser; the success handler deletes exactly this contact from the database and
     * the list.
     */
    private Contact deleteContact;

    public PAddressBook(AddressBookActivity activity) {
        this.activity = activity;
        mAddressBook = new MAddressBook(this);
        handler = new AddressBookHandler(this);
        contacts = new ContactArrayList();
        addressBookAdapter = new AddressBookAdapter(contacts);
        activity.setAdapter(addressBookAdapter);
    }

    public void updateUI(){
        // The view is emptied before the task starts adding rows, so old and new results never
        // mix.
        contacts.clear();
        addressBookAdapter.notifyDataSetChanged();
        AsyncAddressBook task = new AsyncAddressBook(activity.getTv_progress(), activity.getAddress_progress(), contacts, addressBookAdapter, activity.getSv_addressBook());
        task.setAction(0);
        task.execute("");
    }

    public AddressBookAdapter getContactAdapter(){
        return addressBookAdapter;
    }

    public void matchContacts(String search){
        contacts.clear();
        addressBookAdapter.notifyDataSetChanged();
        AsyncAddressBook task = new AsyncAddressBook(activity, contacts, addressBookAdapter, activity.getSv_addressBook());
        task.setAction(1);
        task.execute(search);
    }

    /**
     * position indexes the contacts list as currently shown, so it must be in range of that list.
     */
    public void removeUser(int position){
        deleteContact = contacts.get(position);
        mAddressBook.removeUser(activity,deleteContact);
    }

    @Override
    public void removeUserFailed(String response) {
        // The server text goes under the key "remove", which the handler reads for the toast.
        handler.sendMessage(getMsg("remove",response,Remove_Failed));
    }

    @Override
    public void removeUserSuccess() {
        handler.sendEmptyMessage(Remove_Success);
    }

    private Message getMsg(String key, String value, int success) {
        Message msg = Message.obtain();
        msg.what = success;
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        msg.setData(bundle);
        return msg;
    }

    public static class AddressBookHandler extends Handler {

        private WeakReference<PAddressBook> w;

        public AddressBookHandler(PAddressBook p) {
            w = new WeakReference<>(p);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A DB_AddressBook helper is made for every message, whatever its code.
            DB_AddressBook db_addressBook = new DB_AddressBook(w.get().activity);
            switch (msg.what) {
                case Remove_Failed:
                    ToastUtils.toastShort(w.get().activity,msg.getData().getString("remove"));
                    break;
                case Remove_Success:
                    ToastUtils.toastShort(w.get().activity,"删除成功");
                    // The local row is deleted by its contact user id first. Then the same object
                    // is removed from the list, and the adapter is refreshed.
                    db_addressBook.deleteContact(w.get().deleteContact.getContact_user_id());
                    w.get().contacts.remove(w.get().deleteContact);
                    w.get().addressBookAdapter.notifyDataSetChanged();
                    break;

            }
        }
    }
}
