/*
 * Loads the signed-in user's contact list one page at a time. loadContact builds the body with
 * getLoadContactJson and sends it as "user.contact_list" with the application context. It hands a
 * successful reply, parsed into Contact objects, to the IGetContactsResult listener. The caller
 * passes the list it already holds, and that list's size becomes the paging offset.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.interfaces.IGetContacts;
import com.velsalia.www.zhanghome.interfaces.IGetContactsResult;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MGetContacts implements IGetContacts {
    private IGetContactsResult iGetContactsResult;

    public MGetContacts(IGetContactsResult iGetContactsResult){
        this.iGetContactsResult = iGetContactsResult;
    }
    @Override
    public void loadContact(Context context, ArrayList<Contact> contacts, int limit) {
        TOkHttpUtils.getInstance().get(context.getApplicationContext(), getLoadContactJson(context,contacts,limit), "user.contact_list", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String msg) {
                iGetContactsResult.loadContactSuccess(ParseJsonUtils.fromJsonToList(msg, Contact.class));
            }

            @Override
            public void failed(String msg) {
                iGetContactsResult.loadContactFailed(msg);
            }
        });
    }
    /**
     * Public, so the same body can be built without sending it.
     */
    public JSONObject getLoadContactJson(Context context, ArrayList<Contact> contacts, int limit){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", Tools.getUserId(context));
            // The same user id fills both user_id and viewed_user_id, so this request only asks
            // for the caller's own contacts.
            jsonObject.put("viewed_user_id", Tools.getUserId(context));
            // The offset is the count already loaded. With 20 contacts held and limit 10, the
            // request carries since 20 and size 10. The list is not changed here, so the caller
            // must append each new page to get the right offset next time.
            jsonObject.put("since", contacts.size());
            jsonObject.put("size", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
