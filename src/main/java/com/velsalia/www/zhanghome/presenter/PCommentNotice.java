/*
 * The constructor starts the first read and then registers with EventBus. Each read runs a
 * ReadAllMessagesThread with a fresh list and the current entity count plus 10. The thread posts
 * its list back under SUCCESS or MORE_DATA, and the handler replaces the list's contents with it.
 * NEW_MSG appends one live message at the end. ReloadData empties the list and starts a fresh
 * read.
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.Common;
import com.velsalia.www.zhanghome.adapter.CommentNoticeAdapter;
import com.velsalia.www.zhanghome.asynctask.ReadAllMessagesThread;
import com.velsalia.www.zhanghome.chat.ChatMessageEntity;
import com.velsalia.www.zhanghome.database.DB_Chat;
import com.velsalia.www.zhanghome.eventbus.NewMessageEvent;
import com.velsalia.www.zhanghome.eventbus.TooMuchMsgEvent;
import com.velsalia.www.zhanghome.interfaces.ICommentNoticeView;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows notice messages stored under sender id -2. They come from the database and from live
 * EventBus events. Only the main thread changes the entities list: a reader thread fills a list of
 * its own, which its handler swaps in.
 */
public class PCommentNotice implements CommentNoticeAdapter.LoadMoreListener {
    /**
     * Codes the reader threads and event callbacks post to NoticeHandler.
     */
    private static final int FAILED = 101;
    private static final int SUCCESS = 102;
    private static final int NEW_MSG = 202;
    private static final int MORE_DATA = 302;
    private static final int ReloadData = 20000;
    private NoticeHandler handler;
    private CommentNoticeAdapter adapter;
    private DB_Chat db_chat;
    private ICommentNoticeView noticeView;
    private Activity activity;
    private List<ChatMessageEntity> entities;
    private static final String TAG = "PCommentNotice";

    public PCommentNotice(ICommentNoticeView noticeView) {
        this.noticeView = noticeView;
        activity = noticeView.getActivity();
        entities = new ArrayList<>();
        adapter = new CommentNoticeAdapter(activity, entities, this);
        noticeView.setAdapter(adapter);
        handler = new NoticeHandler(this);
        db_chat = new DB_Chat(activity);
        getNoticeList();
        EventBus.getDefault().register(this);
    }

    public void getNoticeList() {
        LogUtils.d(TAG, "开始获取列表");
        new ReadAllMessagesThread(
                handler, activity, db_chat, new ArrayList<ChatMessageEntity>(), SUCCESS, Common.NOTICE_TYPE_COMMENT, entities.size() + 10
        ).start();
    }

    @Subscribe
    public void onNewMessageEvent(NewMessageEvent event) {
        ChatMessageEntity entity = event.getEntity();
        // Only messages whose sender id equals Common.NOTICE_TYPE_COMMENT belong here; all others
        // are ignored.
        if (entity.getSend_user_id() == Common.NOTICE_TYPE_COMMENT) {
            // EventBus delivers on the posting thread by default, so the entity goes through the
            // handler instead of being added to the list here.
            handler.sendMessage(handler.obtainMessage(NEW_MSG, entity));
            // The message is shown as it arrives, so the unread count for this sender is reset for
            // the current user.
            db_chat.resetUnreadCount(SPConfigUtils.getUserId(activity), entity.getSend_user_id());
        }
    }

    @Subscribe
    public void onTooMuchMsgEvent(TooMuchMsgEvent event) {
        HashMap<Integer, ChatMessageEntity> hashMap = event.getLastMessages();
        // When the batch includes sender -2, the unread count is reset. ReloadData then clears the
        // list on the main thread and reads it again from the database.
        if (hashMap.containsKey(Common.NOTICE_TYPE_COMMENT)) {
            handler.sendEmptyMessage(ReloadData);
            db_chat.resetUnreadCount(SPConfigUtils.getUserId(activity), Common.NOTICE_TYPE_COMMENT);
        }
    }

    @Override
    public void loadMore() {
        // Same read as getNoticeList, but it posts MORE_DATA, whose handler skips the scroll to
        // the end.
        new ReadAllMessagesThread(
                handler, activity, db_chat, new ArrayList<ChatMessageEntity>(), MORE_DATA, Common.NOTICE_TYPE_COMMENT, entities.size() + 10
        ).start();
    }

    /**
     * Holds the presenter weakly, so a finishing reader thread does not keep it alive.
     */
    private static class NoticeHandler extends Handler {

        private WeakReference<PCommentNotice> w;

        public NoticeHandler(PCommentNotice p) {
            w = new WeakReference<>(p);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    // The reader's list replaces the current entities entirely, and the view then
                    // scrolls to the end.
                    w.get().entities.clear();
                    w.get().entities.addAll((List<ChatMessageEntity>) msg.obj);
                    LogUtils.d(TAG, "获取成功" + w.get().entities.size());
                    w.get().adapter.notifyDataSetChanged();
                    w.get().noticeView.getRecyclerView().smoothScrollToPosition(w.get().entities.size());
                    break;
                case NEW_MSG:
                    // A live message is appended after the entries already loaded, so the newest
                    // is last.
                    w.get().entities.add((ChatMessageEntity) msg.obj);
                    w.get().adapter.notifyDataSetChanged();
                    w.get().noticeView.getRecyclerView().smoothScrollToPosition(w.get().entities.size());
                    break;
                case MORE_DATA:
                    w.get().entities.clear();
                    w.get().entities.addAll((List<ChatMessageEntity>) msg.obj);
                    w.get().adapter.notifyDataSetChanged();
                    break;
                case ReloadData:
                    // Clearing first leaves the view empty until the fresh read posts SUCCESS.
                    w.get().entities.clear();
                    w.get().adapter.notifyDataSetChanged();
                    w.get().getNoticeList();
                    break;
            }
        }
    }
}
