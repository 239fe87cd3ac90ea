/*
 * Checks which phone contacts are users of the app. getVeryJson turns the contacts into one
 * user.contact_vefy request body holding the user id and a phone and name for each contact.
 * veryRequest POSTs that body to the common request URL, then hands the parsed Contact list or the
 * failure message to the result listener set in the constructor.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.interfaces.IAddPhoneBookFriend;
import com.velsalia.www.zhanghome.interfaces.IAddPhoneBookFriendResult;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MAddPhoneBookFriend implements IAddPhoneBookFriend {

    private IAddPhoneBookFriendResult iAddPhoneBookFriendResult;


    public MAddPhoneBookFriend(IAddPhoneBookFriendResult iAddPhoneBookFriendResult) {
        this.iAddPhoneBookFriendResult = iAddPhoneBookFriendResult;
    }

    //向服务器发送手机联系人数据
    @Override
    public void veryRequest(Context context, ArrayList<Contact> originalcontacts) {

        //验证手机好友是否是应用的用户
        String json = getVeryJson(context, originalcontacts);
        // A null body only logs an error; neither result callback runs, so the caller is not told.
        if (json==null){
            LogUtils.e("添加手机好友验证请求拼接参数json异常");
        }else{
            // Sent as a POST with the prebuilt body; the reply is parsed into new Contact objects
            // built from the server's data, not from the input list.
            TOkHttpUtils.getInstance().post(context.getApplicationContext(), HttpRequestUtil.getUrl(), json, new TOkHttpUtils.TCallBack() {
                @Override
                public void success(String response) {
                    iAddPhoneBookFriendResult.veryRequestSuccess(ParseJsonUtils.fromJsonToList(response,Contact.class));
                }

                @Override
                public void failed(String message) {
                    iAddPhoneBookFriendResult.veryRequestFailed(message);

                }
            });
        }
    }

    /**
     * Builds, for example, {user_id, contacts:[{phone, name}, ...]} with one entry per contact in
     * input order, then wraps it for method user.contact_vefy; an empty list yields an empty
     * contacts array. A JSONException while building is only printed and the partial object is
     * still wrapped. Null is returned only if the wrapping itself throws.
     */
    private String getVeryJson(Context context, ArrayList<Contact> originalcontacts) {
        JSONObject veryJson = new JSONObject();
        try {
            veryJson.put("user_id", Tools.getUserId(context));
            JSONArray dataArray = new JSONArray();
            for (int i = 0; i < originalcontacts.size(); i++) {
                JSONObject contactJson = new JSONObject();
                contactJson.put("phone", originalcontacts.get(i).getContact_phone());
                contactJson.put("name", originalcontacts.get(i).getNick_name());
                dataArray.put(contactJson);
            }
            veryJson.put("contacts", dataArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postJson = null;
        try {
           postJson = HttpRequestUtil.getPostJson(context,veryJson,"user.contact_vefy");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return postJson;
    }

}
