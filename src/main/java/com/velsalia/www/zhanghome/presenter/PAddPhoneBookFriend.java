/*
 * Shows the phone's contacts, marks which belong to registered users, filters them by text and
 * follows a chosen one. originalcontacts holds every contact read from the phone, and contacts is
 * the subset the adapter shows. getPhoneContacts reads the contacts on the handler's thread and
 * hands the handler to the reading tool. A message with what 99 then runs very(), and the server's
 * answer marks registered contacts and refreshes the list. addUser remembers the chosen contact so
 * the success message can mark it followed.
 */
package com.velsalia.www.zhanghome.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.activity.AddPhoneBookFriendActivity;
import com.velsalia.www.zhanghome.adapter.ContactAdapter;
import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.database.GetPhoneContactTool;
import com.velsalia.www.zhanghome.interfaces.IAddPhoneBookFriendResult;
import com.velsalia.www.zhanghome.interfaces.IAddUserResult;
import com.velsalia.www.zhanghome.model.MAddPhoneBookFriend;
import com.velsalia.www.zhanghome.model.MAddUser;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PAddPhoneBookFriend implements IAddPhoneBookFriendResult, IAddUserResult {


    public static final int Very_Failed = 1;
    public static final int Very_Success = 2;
    public static final int AddUser_Failed = 4;
    public static final int AddUser_Success = 5;
    /**
     * Full contact list from the phone; search results and the server check both start from it.
     */
    private ArrayList<Contact> originalcontacts = new ArrayList<>();
    /**
     * The list the adapter was built with; it is cleared and refilled, never replaced, so the
     * adapter keeps seeing it.
     */
    private ArrayList<Contact> contacts = new ArrayList<>();
    private ContactAdapter contactAdapter = null;
    private MAddUser mAddUser;


    private Contact addContact;


    private MAddPhoneBookFriend mAddPhoneBookFriend;

    private AddPhoneBookFriendActivity activity;

    private AddPhoneBookFriendHandler handler;

    public PAddPhoneBookFriend(AddPhoneBookFriendActivity activity) {
        this.activity = activity;
        mAddPhoneBookFriend = new MAddPhoneBookFriend(this);
        handler = new AddPhoneBookFriendHandler(this);
        contactAdapter = new ContactAdapter(contacts);
        activity.setAdapter(contactAdapter);
        mAddUser = new MAddUser(activity,this);
    }

    public ContactAdapter getContactAdapter() {
        return contactAdapter;
    }

    public void getPhoneContacts(){

        // Posted rather than run directly, so the read happens on the handler's looper thread
        // after the current work finishes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                new GetPhoneContactTool().getPhoneContact(activity, originalcontacts,handler);
            }
        });
    }

    private void very() {
        mAddPhoneBookFriend.veryRequest(activity,originalcontacts);
    }

    public void matchContacts(String s) {


        // Blank or whitespace-only text shows every contact. Otherwise the untrimmed text is
        // matched case-sensitively as a substring of nickname or phone, so "138" keeps any contact
        // whose phone contains 138.
        if (s.trim().length() < 1) {
          AllContacts();
        } else {
            contacts.clear();
            for (Contact c : originalcontacts) {
                if (c.getNick_name().contains(s) || c.getContact_phone().contains(s)) {
                    contacts.add(c);
                }
            }

            contactAdapter.sort();
            contactAdapter.notifyDataSetChanged();
        }
    }

    public void AllContacts() {
        contacts.clear();
        contacts.addAll(originalcontacts);
        contactAdapter.sort();
        contactAdapter.notifyDataSetChanged();
    }

    public void addUser(Contact addContact) {
        this.addContact = addContact;
        mAddUser.addUser(activity,addContact.getContact_user_id());
    }


    @Override
    public void veryRequestFailed(String message) {
        LogUtils.i(message);
        handler.sendMessage(Tools.getMsg("very",message,Very_Failed));

    }

    @Override
    public void veryRequestSuccess(ArrayList<Contact> very_contacts) {
        // Each server contact is compared by phone with every local one, so all local entries with
        // that number are marked and take its user id and follow state. A null answer marks
        // nothing but still refreshes the list.
        if (very_contacts != null) {
            LogUtils.i(very_contacts.toString());
            for(Contact contact_very : very_contacts) {
                for(Contact contact_ori : originalcontacts) {
                    if (contact_very.getContact_phone().equals(contact_ori.getContact_phone())) {
                        contact_ori.setIsRegister(true);
                        contact_ori.setContact_user_id(contact_very.getContact_user_id());

                        if(contact_very.is_followed() ) {
                            contact_ori.setIs_followed(true);
                        } else {
                            contact_ori.setIs_followed(false);
                        }
                    }
                }
            }
        }
        // Replaces what is shown with all contacts after the check. The adapter is notified later
        // on the handler's thread.
        contacts.clear();
        contacts.addAll(originalcontacts);
        contactAdapter.sort();
        handler.sendEmptyMessage(Very_Success);

    }

    @Override
    public void searchContactFailed(String response) {

    }

    @Override
    public void searchContactSuccess(ArrayList<Contact> searchContactCollection) {

    }

    @Override
    public void addUserFailed(String message) {
       handler.sendMessage(getMsg("add",message,AddUser_Failed));
    }

    @Override
    public void addUserSuccess() {
       handler.sendEmptyMessage(AddUser_Success);
    }



    /**
     * Puts the value in the message's Bundle under key; the handler reads it back with the same
     * key, here "add".
     */
    private Message getMsg(String key, String value ,int what) {
        Message msg = Message.obtain();
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putString(key,value);
        msg.setData(bundle);
        return msg;
    }


    /**
     * Holds the presenter weakly so a queued message does not keep it alive.
     */
    public static  class AddPhoneBookFriendHandler extends Handler {
        private WeakReference<PAddPhoneBookFriend> w;

        public AddPhoneBookFriendHandler(PAddPhoneBookFriend pAddPhoneBookFriend) {
            w = new WeakReference<>(pAddPhoneBookFriend);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Very_Failed:
                    LogUtils.i("验证请求失败");

                    // Reads the error under the "very" key, which veryRequestFailed passes to
                    // Tools.getMsg.
                    ToastUtils.toastShort(w.get().activity,msg.getData().getString("very"));

                    break;
                case Very_Success:
                    LogUtils.i("验证请求成功");
                    w.get().contactAdapter.notifyDataSetChanged();
                    break;
                case AddUser_Failed:
                    ToastUtils.toastShort(w.get().activity,msg.getData().getString("add"));
                    break;
                case AddUser_Success :

                    ToastUtils.toastShort(w.get().activity,"好友添加成功");
                    // Reloads contacts through PGetContacts only when a user id above zero is
                    // stored, then marks the contact kept by addUser as followed.
                    if (Tools.getUserId(w.get().activity) > 0) {
                        new PGetContacts(w.get().activity).loadContact();
                    }
                    w.get().addContact.setIs_followed(true);
                    w.get().contactAdapter.notifyDataSetChanged();

                    break;
                // Runs the server check on originalcontacts.
                case 99:
                    w.get().very();
                    break;


            }
        }
    }
}
