/*
 * Loads a chat's stored messages on a separate thread. The caller's list is cleared and refilled
 * on this thread rather than on the handler's, so nothing else should read it until the ReadDB_End
 * message arrives. msg.obj is that same list object, not a copy, so the handler and the caller end
 * up sharing it.
 */
package com.velsalia.www.zhanghome.asynctask;

import android.content.Context;
import android.os.Handler;

import com.velsalia.www.zhanghome.chat.ChatMessageEntity;
import com.velsalia.www.zhanghome.database.DB_Chat;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;

import java.util.List;

/**
 * Reloads the chat history with chat_user_id into the given list, then hands it to handler with
 * ReadDB_End as the message code and the list as msg.obj.
 */
public class ReadAllMessagesThread extends Thread {

    private Handler handler;
    private DB_Chat db_chat;
    private List<ChatMessageEntity> chatMessageEntities;
    private int ReadDB_End = -1;
    private int chat_user_id = -1;
    private Context context;
    /**
     * Passed unchanged to selectAllFromDB as its third argument.
     */
    private int size = -1;
    public ReadAllMessagesThread(Handler handler, Context context, DB_Chat db_chat, List<ChatMessageEntity> chatMessageEntities, int ReadDB_End, int chat_user_id, int size){
        this.handler = handler;
        this.db_chat = db_chat;
        this.chatMessageEntities = chatMessageEntities;
        this.ReadDB_End = ReadDB_End;
        this.chat_user_id = chat_user_id;
        this.context = context;
        this.size = size;
    }
    @Override
    public void run() {
        chatMessageEntities.clear();
        // The other user is chat_user_id, and the current user's id comes from
        // SPConfigUtils.getUserId.
        chatMessageEntities.addAll(db_chat.selectAllFromDB(chat_user_id, SPConfigUtils.getUserId(context), size));
        for (ChatMessageEntity c: chatMessageEntities) {
            LogUtils.i("历史聊天数据", c.toString() + "\n");
        }
        // Sent only after every entry has been logged.
        handler.obtainMessage(ReadDB_End, chatMessageEntities).sendToTarget();
    }
}
