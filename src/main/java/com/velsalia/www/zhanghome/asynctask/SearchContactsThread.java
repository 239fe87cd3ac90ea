/*
 * Runs one chat-message search on its own thread and returns the result through a handler message.
 * The caller supplies the list, the database object, the user id, the contact name and the
 * completion code; run empties the list, refills it from the query, logs the size, then posts the
 * list.
 */
package com.velsalia.www.zhanghome.asynctask;

import com.velsalia.www.zhanghome.chat.ChatMessageEntity;
import com.velsalia.www.zhanghome.database.DB_Chat;
import com.velsalia.www.zhanghome.presenter.PMessageList;
import com.velsalia.www.zhanghome.utils.LogUtils;

import java.util.ArrayList;

/**
 * 根据好友名称搜索消息的线程
 */
public class SearchContactsThread extends Thread{
    private int user_id;//匹配的用户id
    private DB_Chat db_chat;//数据库操作对象
    private ArrayList<ChatMessageEntity> chatMessageEntities;//查询到的消息列表
    private PMessageList.MessageListHandler handler;
    private String contacts_name;//搜索的好友名称
    /**
     * The -1 default is always replaced by the constructor argument. It becomes the what code of
     * the message the handler receives.
     */
    private int QUERY_END = -1;//消息日志搜索完毕标识

    public SearchContactsThread(PMessageList.MessageListHandler handler,int user_id, String contacts_name, DB_Chat db_chat, ArrayList<ChatMessageEntity> chatMessageEntities, int QUERY_END){
        this.user_id = user_id;
        this.contacts_name = contacts_name;
        this.handler = handler;
        this.db_chat = db_chat;
        this.chatMessageEntities = chatMessageEntities;
        this.QUERY_END = QUERY_END;
    }

    @Override
    public void run() {
        // Clearing first keeps rows from an earlier search out of this result, because the same
        // list object is reused across runs.
        chatMessageEntities.clear();
        chatMessageEntities.addAll(db_chat.queryMessage(user_id, contacts_name));
        LogUtils.i("SearchThread",chatMessageEntities.size());
        // The message obj is the caller's own list, not a copy. The receiver sees whatever the
        // list holds when it handles the message.
        handler.obtainMessage(QUERY_END, chatMessageEntities).sendToTarget();

    }
}
