/*
 * Stores chat history in two tables that are kept in step. insertMessages writes every message to
 * message and upserts one message_list row per (user_id, chat_user_id) pair with a running unread
 * count, all in one transaction. resetUnreadCount and deleteMessageFromDB change both tables for
 * one pair. The select methods read either table back into ChatMessageEntity through readEntities,
 * which tells the two tables apart by their columns.
 */
package com.velsalia.www.zhanghome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velsalia.www.zhanghome.chat.ChatMessageEntity;
import com.velsalia.www.zhanghome.eventbus.MsgListUpdateEvent;
import com.velsalia.www.zhanghome.eventbus.NewMessageEvent;
import com.velsalia.www.zhanghome.eventbus.TooMuchMsgEvent;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天记录本地数据库操作类：message 表存每条消息，message_list 表存每个会话的最新一条和未读数。
 * <br>user_id 列是当前用户，chat_user_id 列是对方（-1 点赞通知，-2 评论通知，-3 系统消息）；
 * 实体里对方在 send_* 字段，当前用户在 recv_user_id，isFromMe 表示方向。
 * <br>写入后在调用线程上通过 EventBus 通知：NewMessageEvent（每条）或 TooMuchMsgEvent（一批很多时），
 * 以及 MsgListUpdateEvent。事件在事务结束后才发出，订阅者可以直接再读写数据库。
 * <br>数据库在工作线程和主线程上同时使用，所以用完不关闭。
 */
public class DB_Chat {
    /**
     * 一批超过这么多条时不逐条通知，而是发 TooMuchMsgEvent 让界面从数据库重新读取
     */
    private static final int MAX_SINGLE_EVENTS = 10;
    /**
     * Opened on demand by each get*Database call; this one helper serves every method.
     */
    private DB_Helper dbHelper;
    private Context context;

    public DB_Chat(Context context) {
        // Only the application context is kept, so an instance can outlive the activity that
        // created it.
        this.context = context.getApplicationContext();
        dbHelper = new DB_Helper(this.context);
    }

    /**
     * 保存一批消息并更新会话列表。chattingId 是正在打开的会话，来自它的消息不计未读。
     */
    public void insertMessages(List<ChatMessageEntity> list, int chattingId) {
        // A copy: SocketClientService clears its list right after this call.
        List<ChatMessageEntity> entities = new ArrayList<>(list);
        // Maps partner id to the last message of this batch for that partner. Later messages
        // overwrite earlier ones, so with three messages from partner 7 only the third is kept.
        HashMap<Integer, ChatMessageEntity> lastMessages = new HashMap<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // One transaction covers the whole batch. Either every message and list row is written or,
        // if anything in the loop throws, none is, and the exception leaves before any event is
        // posted.
        db.beginTransaction();
        try {
            for (ChatMessageEntity entity : entities) {
                // A received message without a receiver belongs to the user logged in now.
                int userId = entity.getRecv_user_id() > 0 ? entity.getRecv_user_id() : SPConfigUtils.getUserId(context);
                int chatUserId = entity.getSend_user_id();
                // A message counts as unread only when it is incoming and not from the open chat.
                // A message from partner 7 while chattingId is 7 is stored as read and adds
                // nothing to unread_count; the same message with chattingId 3 adds one.
                boolean unread = !entity.isFromMe() && chatUserId != chattingId;
                ContentValues cv = new ContentValues();
                cv.put("notice_id", entity.getNotice_id());
                cv.put("user_id", userId);
                cv.put("chat_user_id", chatUserId);
                cv.put("chat_user_name", entity.getSend_nick_name());
                cv.put("chat_user_image", entity.getSend_user_image());
                cv.put("chat_type", entity.getChat_type());
                cv.put("chat_content", entity.getNotice_content());
                cv.put("chat_url", entity.getNotice_url());
                cv.put("create_time", entity.getCreate_time());
                // Copied before is_from_me, is_read and releate are put, so those columns go only
                // to message. message_list gets the shared columns plus unread_count.
                ContentValues listCv = new ContentValues(cv);
                cv.put("is_from_me", entity.isFromMe() ? 1 : 0);
                cv.put("is_read", unread ? 0 : 1);
                cv.put("releate", entity.getReleate());
                db.insert("message", null, cv);

                // An outgoing message may not know the partner's name or image: keep the stored ones.
                if (entity.getSend_nick_name() == null) listCv.remove("chat_user_name");
                if (entity.getSend_user_image() == null) listCv.remove("chat_user_image");
                // The order must match the placeholders: user_id first, then chat_user_id.
                String[] pair = {String.valueOf(userId), String.valueOf(chatUserId)};
                Cursor cursor = db.rawQuery("SELECT unread_count FROM message_list WHERE user_id = ? AND chat_user_id = ?", pair);
                // For an existing conversation, the new message adds to its count (3 stored plus
                // one unread message gives 4) and overwrites the latest-message columns. Otherwise
                // a new row starts at 0 or 1.
                if (cursor.moveToFirst()) {
                    listCv.put("unread_count", cursor.getInt(0) + (unread ? 1 : 0));
                    db.update("message_list", listCv, "user_id = ? AND chat_user_id = ?", pair);
                } else {
                    listCv.put("unread_count", unread ? 1 : 0);
                    db.insert("message_list", null, listCv);
                }
                cursor.close();
                lastMessages.put(chatUserId, entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // With MAX_SINGLE_EVENTS at 10, a batch of 10 posts ten NewMessageEvents, while a batch of
        // 11 posts a single TooMuchMsgEvent carrying the last message per partner.
        if (entities.size() > MAX_SINGLE_EVENTS) {
            EventBus.getDefault().post(new TooMuchMsgEvent(lastMessages));
        } else {
            for (ChatMessageEntity entity : entities) {
                EventBus.getDefault().post(new NewMessageEvent(entity));
            }
        }
        // Posted after either branch, so the conversation list is told to reload for every batch,
        // an empty one included.
        EventBus.getDefault().post(new MsgListUpdateEvent());
    }

    /**
     * 会话 (userId 当前用户, chatUserId 对方) 的消息全部设为已读，未读数清零
     */
    public void resetUnreadCount(int userId, int chatUserId) {
        // Parameter order matches both WHERE clauses below: user_id, then chat_user_id.
        String[] pair = {String.valueOf(userId), String.valueOf(chatUserId)};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues read = new ContentValues();
        read.put("is_read", 1);
        // Only rows still unread are touched; rows already read are left as they are.
        db.update("message", read, "user_id = ? AND chat_user_id = ? AND is_read = 0", pair);
        ContentValues cv = new ContentValues();
        cv.put("unread_count", 0);
        // The list only needs reloading when a count really changed.
        if (db.update("message_list", cv, "user_id = ? AND chat_user_id = ? AND unread_count > 0", pair) > 0) {
            EventBus.getDefault().post(new MsgListUpdateEvent());
        }
    }

    /**
     * 会话 (chatUserId 对方, userId 当前用户) 最近的 size 条消息，按时间从旧到新
     */
    public List<ChatMessageEntity> selectAllFromDB(int chatUserId, int userId, int size) {
        // Takes the newest size rows by insertion order (_id), and the list is flipped afterwards.
        // With ids 1 to 50 and size 20, the query yields 50 down to 31 and the method returns 31
        // up to 50.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT * FROM message WHERE user_id = ? AND chat_user_id = ? ORDER BY _id DESC LIMIT ?",
                new String[]{String.valueOf(userId), String.valueOf(chatUserId), String.valueOf(size)});
        List<ChatMessageEntity> entities = readEntities(cursor);
        Collections.reverse(entities);
        return entities;
    }

    /**
     * 当前用户的会话列表，每个会话一条（最新消息和未读数），最新的在前
     */
    public List<ChatMessageEntity> selectMessagesList(int userId) {
        // Ties on create_time put the conversation whose list row was created later first, since
        // updates do not change _id.
        return readEntities(dbHelper.getReadableDatabase().rawQuery(
                "SELECT * FROM message_list WHERE user_id = ? ORDER BY create_time DESC, _id DESC",
                new String[]{String.valueOf(userId)}));
    }

    /**
     * 按对方昵称搜索当前用户的会话列表
     */
    public List<ChatMessageEntity> queryMessage(int userId, String name) {
        // The name is wrapped in % on both sides, so it matches anywhere in chat_user_name. An
        // empty name gives %% and matches every conversation with a non-null name, and a % or _
        // inside the name acts as a LIKE wildcard.
        return readEntities(dbHelper.getReadableDatabase().rawQuery(
                "SELECT * FROM message_list WHERE user_id = ? AND chat_user_name LIKE ? ORDER BY create_time DESC, _id DESC",
                new String[]{String.valueOf(userId), "%" + name + "%"}));
    }

    /**
     * 删除会话 (chatUserId 对方, userId 当前用户) 的消息和会话列表项
     */
    public void deleteMessageFromDB(int chatUserId, int userId) {
        String[] pair = {String.valueOf(userId), String.valueOf(chatUserId)};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Both tables are cleared for the pair as two separate deletes, then the list is told to
        // reload.
        db.delete("message", "user_id = ? AND chat_user_id = ?", pair);
        db.delete("message_list", "user_id = ? AND chat_user_id = ?", pair);
        EventBus.getDefault().post(new MsgListUpdateEvent());
    }

    /**
     * message 和 message_list 的行都读成实体，只有一个表有的列另一个表读作默认值
     */
    private List<ChatMessageEntity> readEntities(Cursor cursor) {
        List<ChatMessageEntity> entities = new ArrayList<>();
        while (cursor.moveToNext()) {
            ChatMessageEntity entity = new ChatMessageEntity();
            entity.setNotice_id(cursor.getInt(cursor.getColumnIndex("notice_id")));
            entity.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
            // Rows hold only the current user, so the receiver is set to user_id and the partner
            // goes to send_user_id whichever way the message went; isFromMe carries the direction.
            entity.setRecv_user_id(entity.getUser_id());
            entity.setSend_user_id(cursor.getInt(cursor.getColumnIndex("chat_user_id")));
            entity.setSend_nick_name(cursor.getString(cursor.getColumnIndex("chat_user_name")));
            entity.setSend_user_image(cursor.getString(cursor.getColumnIndex("chat_user_image")));
            entity.setChat_type(cursor.getString(cursor.getColumnIndex("chat_type")));
            entity.setNotice_content(cursor.getString(cursor.getColumnIndex("chat_content")));
            entity.setNotice_url(cursor.getString(cursor.getColumnIndex("chat_url")));
            entity.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
            // getColumnIndex gives -1 for a missing column. is_from_me exists only in message, so
            // this picks the branch for the table the cursor came from.
            int column = cursor.getColumnIndex("is_from_me");
            if (column >= 0) {
                entity.setIsFromMe(cursor.getInt(column) == 1);
                entity.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
                entity.setReleate(cursor.getString(cursor.getColumnIndex("releate")));
            } else {
                entity.setUnread_count(cursor.getInt(cursor.getColumnIndex("unread_count")));
            }
            entities.add(entity);
        }
        // The cursor is closed here, so callers hand over their cursor and must not use it
        // afterwards.
        cursor.close();
        return entities;
    }
}
