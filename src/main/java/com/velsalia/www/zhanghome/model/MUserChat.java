/*
 * Sends one chat message to another user through the "user.chat" service and tells IUserChatResult
 * whether it went out. The sender id is whatever Tools.getUserId returns at send time.
 * getUserChatJson, also callable on its own, builds the five-field request body.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.interfaces.IUserChatResult;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class MUserChat {
    private IUserChatResult iUserChatResult;

    public MUserChat(IUserChatResult iUserChatResult){
        this.iUserChatResult = iUserChatResult;
    }

    /**
     * The reply body is ignored on success; only the failure path carries a message.
     */
    public void requestUserChat(Context context, int recv_user_id, String chat_type, String chat_content, String releate) {
        //聊天服务
        TOkHttpUtils.getInstance().get(context, getUserChatJson(Tools.getUserId(context), recv_user_id, chat_type, chat_content, releate), "user.chat", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                iUserChatResult.sendSuccess();
            }

            @Override
            public void failed(String message) {
                iUserChatResult.sendFailed(message);
            }
        });
    }

    //获取聊天json
    public JSONObject getUserChatJson(int user_id, int recv_user_id, String chat_type, String chat_content, String releate) {
        JSONObject chatJson = new JSONObject();
        try {
            // Keys, including "releate", are sent exactly as spelled; a null string argument drops
            // its key, since org.json put removes entries for null values.
            chatJson.put("user_id",user_id);
            chatJson.put("recv_user_id",recv_user_id);
            chatJson.put("chat_type",chat_type);
            chatJson.put("chat_content",chat_content);
            chatJson.put("releate",releate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chatJson;
    }
}
