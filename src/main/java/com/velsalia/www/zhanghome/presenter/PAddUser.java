/*
 * Searches for users and sends friend requests, and shows the results through a ContactAdapter
 * that is bound to the activity at construction. MAddUser runs both requests and answers through
 * the IAddUserResult callbacks. Error callbacks post the server text in a Bundle, and
 * AddUserHandler shows it as a toast. Search results are copied into the shared contacts list
 * before SearchUser_Success is posted; the handler then refreshes the adapter. addUser must run
 * before its success callback, because the handler marks the stored addContact as followed.
 */
package com.velsalia.www.zhanghome.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.activity.AddUserActivity;
import com.velsalia.www.zhanghome.adapter.ContactAdapter;
import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.interfaces.IAddUserResult;
import com.velsalia.www.zhanghome.model.MAddUser;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PAddUser implements IAddUserResult {
    /**
     * Values for Message.what that tell AddUserHandler which result arrived.
     */
    public static final int SearchUser_Failed = 0;
    public static final int SearchUser_Success = 1;
    public static final int AddUser_Failed = 2;
    public static final int AddUser_Success = 3;
    public static final int SearchUser_NoRegister = 4;
    private AddUserHandler handler;
    private AddUserActivity activity;
    private MAddUser mAddUser;
    /**
     * The same list object backs the adapter for the presenter's whole life, so it is only ever
     * cleared and refilled, never replaced.
     */
    private ArrayList<Contact> contacts;
    private ContactAdapter contactAdapter;
    /**
     * The contact from the most recent addUser call; AddUser_Success flags it as followed.
     */
    private Contact addContact;


    public PAddUser(AddUserActivity activity){
        this.activity = activity;
        mAddUser = new MAddUser(activity,this);
        handler = new AddUserHandler(this);
        contacts = new ArrayList<>();
        contactAdapter = new ContactAdapter(contacts);
        activity.setAdapter(contactAdapter);
    }

    /**
     * Stores the contact first so the success handler can flag it, then requests the add by its
     * user id.
     */
    public void addUser(Contact addContact){
        this.addContact = addContact;
        mAddUser.addUser(activity,addContact.getUser_id());
    }

    /**
     * The request carries the current user id and the query, and asks for a first page starting at
     * offset 0 with up to 20 results. If building the JSON fails, the exception is printed and no
     * request is sent.
     */
    public void search(String content){//搜索用户
        JSONObject param = new JSONObject();
        try {
            param.put("user_id", Tools.getUserId(activity));
            param.put("search", content);
            param.put("since", 0);
            param.put("size", 20);
            mAddUser.searchContact(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void searchContactFailed(String response) {
        // The server text is stored under the key "search", which is the key the handler reads
        // back.
        handler.sendMessage(getMsg("search",response,SearchUser_Failed));
    }

    @Override
    public void searchContactSuccess(ArrayList<Contact> temp_contacts) {
        // A null or empty result still clears the old rows, so the list shows nothing rather than
        // the previous search.
        if (temp_contacts == null || temp_contacts.size() == 0) {
            contacts.clear();
            handler.sendEmptyMessage(SearchUser_Success);
            return;
        }
        // Each returned contact is flagged as registered before it is shown.
        for (Contact contact : temp_contacts) {
            contact.setIsRegister(true);
        }
        contacts.clear();
        contacts.addAll(temp_contacts);
        handler.sendEmptyMessage(SearchUser_Success);
    }

    @Override
    public void addUserFailed(String response) {
        handler.sendMessage(getMsg("add",response,AddUser_Failed));
    }

    @Override
    public void addUserSuccess() {
        handler.sendEmptyMessage(AddUser_Success);
    }

    /**
     * Puts value into a Bundle under key and uses success as the message code; Message.obtain
     * takes a Message from the pool.
     */
    private Message getMsg(String key, String value, int success) {
        Message msg = Message.obtain();
        msg.what = success;
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        msg.setData(bundle);
        return msg;
    }

    /**
     * Holds the presenter weakly, so queued messages do not keep it alive.
     */
    public static class AddUserHandler extends Handler{
        private WeakReference<PAddUser> w;
        public AddUserHandler(PAddUser p){
            w = new WeakReference<>(p);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SearchUser_Failed:
                    ToastUtils.toastShort(w.get().activity,msg.getData().getString("search"));
                    break;
                case SearchUser_Success:
                    w.get().contactAdapter.notifyDataSetChanged();
                    break;
                case AddUser_Failed:
                    ToastUtils.toastShort(w.get().activity,msg.getData().getString("add"));
                    break;
                case AddUser_Success:
                    ToastUtils.toastShort(w.get().activity,"好友添加成功");
                    // Contacts are reloaded only when the stored user id is above zero.
                    if (Tools.getUserId(w.get().activity) > 0) {
                        new PGetContacts(w.get().activity).loadContact();
                    }
                    w.get().addContact.setIs_followed(true);
                    w.get().contactAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
