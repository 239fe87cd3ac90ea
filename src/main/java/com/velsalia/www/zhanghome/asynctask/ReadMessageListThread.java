/*
 * Runs a message-list query for recv_user_id on a separate thread and reports back through a
 * PMessageList.MessageListHandler. The caller's list is cleared and refilled here, off the
 * handler's thread, so it should not be read until the ReadDB_End message arrives; msg.obj is that
 * same list.
 */
package com.velsalia.www.zhanghome.asynctask;

import com.velsalia.www.zhanghome.chat.ChatMessageEntity;
import com.velsalia.www.zhanghome.database.DB_Chat;
import com.velsalia.www.zhanghome.presenter.PMessageList;
import com.velsalia.www.zhanghome.utils.LogUtils;

import java.util.ArrayList;

/**
 * Reloads the message list for recv_user_id into the given list, then hands that list to handler
 * with ReadDB_End.
 */
public class ReadMessageListThread extends Thread {
    private PMessageList.MessageListHandler handler;
    private DB_Chat db_chat;
    private ArrayList<ChatMessageEntity> chatMessageEntities;
    private int ReadDB_End = -1;
    /**
     * Passed unchanged to selectMessagesList.
     */
    private int recv_user_id;

    public ReadMessageListThread(PMessageList.MessageListHandler handler, int recv_user_id, DB_Chat db_chat, ArrayList<ChatMessageEntity> chatMessageEntities, int ReadDB_End){
        this.handler = handler;
        this.recv_user_id = recv_user_id;
        this.db_chat = db_chat;
        this.chatMessageEntities = chatMessageEntities;
        this.ReadDB_End = ReadDB_End;
        
    }
    @Override
    public void run() {
        chatMessageEntities.clear();
        chatMessageEntities.addAll(db_chat.selectMessagesList(recv_user_id));
        handler.obtainMessage(ReadDB_End, chatMessageEntities).sendToTarget();
        // Runs after the send, so the handler may already be working with the list when its size
        // is logged.
        LogUtils.d("ReadMessageListThread", chatMessageEntities.size()+"------------");
    }
}
