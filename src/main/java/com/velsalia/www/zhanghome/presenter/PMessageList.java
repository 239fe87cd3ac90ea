/*
 * Keeps the conversation list for a MessageFragment. It reads conversations from DB_Chat on
 * background threads, either all of them or only those matching a contact name. MessageListHandler
 * then puts the results into the list the adapter displays. The presenter registers with the
 * default EventBus when it is constructed, and each MsgListUpdateEvent starts a full reload.
 * removeOldChatMessage changes the displayed list directly, without reading the database.
 */
package com.velsalia.www.zhanghome.presenter;

import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.adapter.MessageListAdapter;
import com.velsalia.www.zhanghome.asynctask.ReadMessageListThread;
import com.velsalia.www.zhanghome.asynctask.SearchContactsThread;
import com.velsalia.www.zhanghome.chat.ChatMessageEntity;
import com.velsalia.www.zhanghome.database.DB_Chat;
import com.velsalia.www.zhanghome.eventbus.MsgListUpdateEvent;
import com.velsalia.www.zhanghome.fragment.MessageFragment;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.view.swipemenu.SwipeMenuListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter for the message list. The entities list is the same instance handed to the adapter; the
 * reader and search threads fill lists of their own, which the handler swaps in on the main thread.
 */
public class PMessageList {
    private DB_Chat db_chat;
    private ArrayList<ChatMessageEntity> entities;
    private MessageFragment fragment;
    private MessageListHandler handler;
    private MessageListAdapter adapter;
    /**
     * The two completion codes, 0 and 1002, are distinct, but the handler treats them the same
     * way.
     */
    private static final int ReadDB_End = 0x000;
    private static final int QUERY_END = 1002;
    private SwipeMenuListView sv_messageList;


    public PMessageList(MessageFragment fragment, SwipeMenuListView sv_messageList) {
        this.fragment = fragment;
        this.sv_messageList = sv_messageList;
        handler = new MessageListHandler(this);
        entities = new ArrayList<>();
        adapter = new MessageListAdapter(entities);
        sv_messageList.setAdapter(adapter);
        db_chat = new DB_Chat(fragment.getContext());
        // Registration happens in the constructor, so onMsgListUpdateEvent receives events from
        // the moment the presenter exists.
        EventBus.getDefault().register(this);
    }

    public void queryContacts(String contacts_name) {
        // contacts_name must not be null, because trim is called on it. A blank entry such as "  "
        // trims to "" and reloads the full list instead of searching.
        if (contacts_name.trim().equals("")) {
            // Each thread gets a new empty list, so it never writes into the list the adapter is
            // displaying.
            new ReadMessageListThread(handler, SPConfigUtils.getUserId(fragment.getActivity()), db_chat, new ArrayList<ChatMessageEntity>(), ReadDB_End).start();
        } else {
            new SearchContactsThread(handler, SPConfigUtils.getUserId(fragment.getActivity()), contacts_name, db_chat, new ArrayList<ChatMessageEntity>(), QUERY_END).start();
        }

    }


    public void update() {
        getMessageList();
    }

    public void getMessageList() {
        LogUtils.d("---------------------------");
        new ReadMessageListThread(handler, SPConfigUtils.getUserId(fragment.getActivity()), db_chat, new ArrayList<ChatMessageEntity>(), ReadDB_End).start();
    }

    public MessageListAdapter getAdapter() {
        return adapter;
    }

    public DB_Chat getDb_chat() {
        return db_chat;
    }

    public void deleteMessage(int pos) {
        // pos must be a valid index into entities. Rows are removed from DB_Chat by sender id and
        // current user id. entities and the adapter are not changed here.
        db_chat.deleteMessageFromDB(entities.get(pos).getSend_user_id(), SPConfigUtils.getUserId(fragment.getActivity()));
    }

    @Subscribe
    public void onMsgListUpdateEvent(MsgListUpdateEvent event) {


        // Each event starts a new read thread. Events that arrive close together start several
        // threads, and each of their results replaces the list in turn.
        getMessageList();


    }

    public void removeOldChatMessage(ChatMessageEntity chatMessageEntity) {
        LogUtils.i("收到的最新消息", chatMessageEntity.toString());

        // An empty list has nothing to search, so the message is simply added.
        if (entities.size() == 0) {
            entities.add(chatMessageEntity);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // move the sender's conversation to the top, or add it there if it is new
            for (int i = 0; i < entities.size(); i++) {
                // Example: with entities [A, B, C], a message from B misses at i=0, matches at
                // i=1, and gives [B', A, C]. A message from D reaches i=2 with no match and gives
                // [D, A, B, C].
                if (chatMessageEntity.getSend_user_id() == entities.get(i).getSend_user_id()) {
                    entities.remove(i);

                    entities.add(0, chatMessageEntity);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                } else if (i == entities.size() - 1) {
                    entities.add(0, chatMessageEntity);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
            LogUtils.i("更新后的消息列表数据源", entities.toString());

        }
    }

    /**
     * Static with a weak reference. Both codes swap the thread's list (msg.obj) into the shared one
     * and tell the adapter.
     */
    public static class MessageListHandler extends Handler {
        private WeakReference<PMessageList> w;

        public MessageListHandler(PMessageList pMessageList) {
            w = new WeakReference<PMessageList>(pMessageList);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERY_END:
                case ReadDB_End:
                    w.get().entities.clear();
                    // msg.obj must be an ArrayList<ChatMessageEntity>. The list is copied into
                    // entities, which keeps the adapter's list instance the same.
                    w.get().entities.addAll((ArrayList<ChatMessageEntity>) msg.obj);
                    w.get().adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
