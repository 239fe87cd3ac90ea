/*
 * Sends contact search and add-contact requests through TOkHttpUtils and reports each outcome to
 * the IAddUserResult given at construction. searchContact sends the caller's JSON unchanged under
 * "contact.search" and turns a successful reply into a list of Contact. addUser builds its own
 * body from the signed-in user id and the target id. Each request's success and failure map onto a
 * matching pair of listener methods, and nothing is kept between calls.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.interfaces.IAddUser;
import com.velsalia.www.zhanghome.interfaces.IAddUserResult;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class MAddUser implements IAddUser {
    private Context context;
    private IAddUserResult iAddUserResult;
    public MAddUser(Context context, IAddUserResult iAddUserResult) {
        this.context = context;
        this.iAddUserResult = iAddUserResult;
    }

    @Override
    public void searchContact(JSONObject jsonObject) {
        // The caller must supply the whole request body; this method adds no user id of its own.
        TOkHttpUtils.getInstance().get(context, jsonObject, "contact.search", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String msg) {
                // The reply text is parsed here, so the listener receives Contact objects rather
                // than JSON.
                iAddUserResult.searchContactSuccess(ParseJsonUtils.fromJsonToList
                        (msg, Contact.class));
            }

            @Override
            public void failed(String msg) {
                iAddUserResult.searchContactFailed(msg);
            }
        });
    }

    @Override
    public void addUser(Context context, int contact_user_id) {
        // The request uses the argument's application context, not the stored field; the same
        // argument also supplies the user id inside getAddUserJson.
        TOkHttpUtils.getInstance().get(context.getApplicationContext(),
                getAddUserJson(context,contact_user_id),
                "contact.add", new TOkHttpUtils.TCallBack() {

            @Override
            public void success(String msg) {
                // The reply body is dropped; the listener only learns that the add succeeded.
                iAddUserResult.addUserSuccess();
            }

            @Override
            public void failed(String msg) {
                iAddUserResult.addUserFailed(msg);
            }
        });
    }

    /**
     * Builds a body that pairs the signed-in user id with the search text.
     */
    private JSONObject getSearchUserJson(Context context,String search){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", Tools.getUserId(context));
            jsonObject.put("search", search);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    /**
     * Puts the signed-in user's id, read through Tools, beside the target under "contact_user_id".
     * On a JSONException the trace is printed and the object is still returned.
     */
    private JSONObject getAddUserJson(Context context,int user_id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", Tools.getUserId(context));
            jsonObject.put("contact_user_id",user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
