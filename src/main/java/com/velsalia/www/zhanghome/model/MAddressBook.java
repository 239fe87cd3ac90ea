/*
 * Removes a contact on the server and reports the result to the IAddressBookResult given at
 * construction. removeUser builds the body from the signed-in user id plus both ids held by the
 * Contact. It sends the body as "contact.remove" and forwards either success or the failure
 * message to the listener. No context is stored; each call supplies its own.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.interfaces.IAddressBook;
import com.velsalia.www.zhanghome.interfaces.IAddressBookResult;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**功能
 * 通讯录界面的model代码
 */

public class MAddressBook implements IAddressBook {

    private IAddressBookResult iAddressBookResult;

    public MAddressBook(IAddressBookResult iAddressBookResult){
        this.iAddressBookResult = iAddressBookResult;
    }

    //删除联系人
    @Override
    public void removeUser(Context context, Contact contact){
        // The given context is used both to send the request and, inside getRemoveUserJson, to
        // read the current user id.
        TOkHttpUtils.getInstance().get(context,
                getRemoveUserJson(context,contact),
                "contact.remove", new TOkHttpUtils.TCallBack() {
                    @Override
                    public void success(String msg) {
                        LogUtils.i("删除好友","成功");
                        // The reply text is not passed on; the listener only learns that the
                        // removal succeeded.
                        iAddressBookResult.removeUserSuccess();
                    }

                    @Override
                    public void failed(String msg) {
                        iAddressBookResult.removeUserFailed(msg);
                    }
                });
    }

    /**
     * Both contact_user_id and contact_id come from the same Contact, so it must carry both ids. A
     * null contact throws a NullPointerException here, which the JSONException catch does not
     * handle.
     */
    private JSONObject getRemoveUserJson(Context context,Contact contact){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", Tools.getUserId(context));
            jsonObject.put("contact_user_id", contact.getContact_user_id());
            jsonObject.put("contact_id",contact.getContact_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
