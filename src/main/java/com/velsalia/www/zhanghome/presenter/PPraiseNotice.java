/*
 * Keeps the like-notice list in step with the local chat database. The constructor sets up the
 * adapter, handler and DB_Chat, starts the first read and only then registers with EventBus. The
 * subscriber methods only post handler messages and reset unread counts. Each read passes
 * entities.size() + 10 to ReadAllMessagesThread, and the reply replaces the whole list. Loading
 * more therefore re-reads a larger window instead of appending a page.
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.Common;
import com.velsalia.www.zhanghome.adapter.PraiseNoticeAdapter;
import com.velsalia.www.zhanghome.asynctask.ReadAllMessagesThread;
import com.velsalia.www.zhanghome.chat.ChatMessageEntity;
import com.velsalia.www.zhanghome.database.DB_Chat;
import com.velsalia.www.zhanghome.eventbus.NewMessageEvent;
import com.velsalia.www.zhanghome.eventbus.TooMuchMsgEvent;
import com.velsalia.www.zhanghome.interfaces.IPraiseNoticeView;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter for the like-notice list. Entities are filled by a reader thread and by EventBus
 * events, and the adapter is refreshed through NoticeHandler. Only the main thread changes the
 * entities list: a reader thread fills a list of its own, which the handler swaps in (msg.obj).
 */
public class PPraiseNotice implements PraiseNoticeAdapter.LoadMoreListener {

    private static final String TAG = "PPraiseNotice";
    /**
     * FAILED is accepted by the handler but changes nothing.
     */
    private static final int FAILED = 101;
    private static final int SUCCESS = 102;
    private static final int NEW_MSG = 202;
    private static final int MORE_DATA = 302;
    /**
     * Posted when a TooMuchMsgEvent includes this list's sender, and answered with a full reload.
     */
    private static final int ReloadData = 20000;
    private IPraiseNoticeView noticeView;
    private Activity activity;
    private PraiseNoticeAdapter adapter;
    private List<ChatMessageEntity> entities;
    private DB_Chat db_chat;
    private NoticeHandler handler;

    public PPraiseNotice(IPraiseNoticeView noticeView) {
        this.noticeView = noticeView;
        this.activity = noticeView.getActivity();
        entities = new ArrayList<>();
        adapter = new PraiseNoticeAdapter(activity, entities, this);
        noticeView.setAdapter(adapter);

        handler = new NoticeHandler(this);
        db_chat = new DB_Chat(activity);
        getNoticeList();

        // Registered last, so handler and db_chat are already set when an event arrives.
        EventBus.getDefault().register(this);

    }

    public void getNoticeList() {

        LogUtils.d(TAG, "开始获取列表");

        // With an empty list the argument is 10, and with 30 entries it is 40. Replies come back
        // as SUCCESS.
        new ReadAllMessagesThread(handler, activity, db_chat, new ArrayList<ChatMessageEntity>(), SUCCESS, Common.NOTICE_TYPE_PRAISE, entities.size() + 10).start();


    }

    @Subscribe
    public void onNewMessageEvent(NewMessageEvent newMessageEvent) {

        ChatMessageEntity entity = newMessageEvent.getEntity();
        // Only messages with sender id -1 belong to this list. The unread count for that sender is
        // reset once the entity is added.
        if (entity.getSend_user_id() == Common.NOTICE_TYPE_PRAISE) {
            handler.sendMessage(handler.obtainMessage(NEW_MSG, entity));
            db_chat.resetUnreadCount(SPConfigUtils.getUserId(activity), entity.getSend_user_id());
        }
    }

    @Subscribe
    public void onTooMuchMsgEvent(TooMuchMsgEvent tooMuchMsgEvent) {

        HashMap<Integer, ChatMessageEntity> hashMap = tooMuchMsgEvent.getLastMessages();
        // Reacts only when the map has key -1. A full reload is queued, which clears the list on the
        // main thread, and unread count -1 is reset.
        if (hashMap.containsKey(Common.NOTICE_TYPE_PRAISE)) {
            handler.sendEmptyMessage(ReloadData);
            db_chat.resetUnreadCount(SPConfigUtils.getUserId(activity), Common.NOTICE_TYPE_PRAISE);
        }
    }

    @Override
    public void loadMore() {

        // Same read as getNoticeList, but the reply is tagged MORE_DATA so the handler does not
        // scroll. With 25 entries loaded the argument is 35.
        new ReadAllMessagesThread(handler, activity, db_chat, new ArrayList<ChatMessageEntity>(), MORE_DATA, Common.NOTICE_TYPE_PRAISE, entities.size() + 10).start();
    }

    private static class NoticeHandler extends Handler {

        private WeakReference<PPraiseNotice> presenter;

        public NoticeHandler(PPraiseNotice pPraiseNotice) {
            presenter = new WeakReference<>(pPraiseNotice);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case FAILED:
                    break;

                case SUCCESS:
                    LogUtils.d(TAG, "获取成功");
                    presenter.get().entities.clear();
                    // msg.obj must be the list the reader thread filled, and the cast to List is
                    // unchecked.
                    presenter.get().entities.addAll((List<ChatMessageEntity>) msg.obj);
                    presenter.get().adapter.notifyDataSetChanged();
                    // After a full load the view scrolls to the end of the list.
                    presenter.get().noticeView.getRecyclerView().smoothScrollToPosition(presenter.get().entities.size());

                    break;

                // The list is replaced as with SUCCESS but the view does not scroll, so the user's
                // scroll position is kept.
                case MORE_DATA:
                    presenter.get().entities.clear();
                    presenter.get().entities.addAll((List<ChatMessageEntity>) msg.obj);
                    presenter.get().adapter.notifyDataSetChanged();
                    break;

                case NEW_MSG:
                    // A single live message is appended at the end, not merged with a reload.
                    presenter.get().entities.add((ChatMessageEntity) msg.obj);
                    presenter.get().adapter.notifyDataSetChanged();
                    presenter.get().noticeView.getRecyclerView().smoothScrollToPosition(presenter.get().entities.size());
                    break;

                case ReloadData:
                    // The list is cleared before getNoticeList runs, so entities.size() is 0 and
                    // the reload asks with 10.
                    presenter.get().entities.clear();
                    presenter.get().adapter.notifyDataSetChanged();
                    presenter.get().getNoticeList();
                    break;

                default:
                    break;
            }

        }
    }
}
