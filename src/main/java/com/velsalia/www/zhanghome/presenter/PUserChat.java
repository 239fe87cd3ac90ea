/*
 * Text goes out through sendContent. An image is first uploaded by UploadImage and sent as type
 * "B" once its link returns. A voice recording is uploaded by PUploadVoice and sent as type "C"
 * with its duration in the releate field. Incoming messages are kept only when they come from this
 * chat's partner. Confirmed sends are written to DB_Chat, and reads from it replace the whole
 * list, sized by how many entries are already shown.
 */
package com.velsalia.www.zhanghome.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;

import com.velsalia.www.zhanghome.activity.ChatActivity;
import com.velsalia.www.zhanghome.asynctask.ReadAllMessagesThread;
import com.velsalia.www.zhanghome.chat.ChatAdapter;
import com.velsalia.www.zhanghome.chat.ChatBottomBar;
import com.velsalia.www.zhanghome.chat.ChatMessageEntity;
import com.velsalia.www.zhanghome.database.DB_Chat;
import com.velsalia.www.zhanghome.eventbus.NewMessageEvent;
import com.velsalia.www.zhanghome.eventbus.TooMuchMsgEvent;
import com.velsalia.www.zhanghome.interfaces.IUploadImageResult;
import com.velsalia.www.zhanghome.interfaces.IUploadVoiceResult;
import com.velsalia.www.zhanghome.interfaces.IUserChatResult;
import com.velsalia.www.zhanghome.model.MUserChat;
import com.velsalia.www.zhanghome.model.UploadImage;
import com.velsalia.www.zhanghome.utils.ChatTools;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter for a chat with one user. It registers with EventBus, reads history from the local
 * database on a background thread, sends through MUserChat, and routes every result through
 * UserChatHandler. Only the main thread changes the entities list: a reader thread fills a list of
 * its own, which its handler swaps in.
 */
public class PUserChat implements IUserChatResult,
        IUploadVoiceResult,ChatBottomBar.VoiceRecorderListener,IUploadImageResult {
    private int chat_user_id = -1;
    private MUserChat mUserChat;
    /**
     * Message codes for UserChatHandler; only their distinctness matters.
     */
    private static final int SendFailed = 0;
    private static final int SendSuccess = 1;
    private static final int RecvMsgSuccess = 2;
    private static final int UploadImgSuccess = 3;
    private static final int UploadImgFailed = 4;
    private static final int ReadDB_End = 5;
    private static final int LoadHistory = 6;
    private static final int ReloadData = 7;
    private ChatActivity activity;
    /**
     * Latest failure text, set before SendFailed is posted and read when it is handled.
     */
    private String errorMessage;
    private ListView lv_chat;
    private ChatAdapter chatAdapter;
    private ArrayList<ChatMessageEntity> entities;
    private DB_Chat db_chat;
    /**
     * Only sendContent formats with it, giving create_time for outgoing entities.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * The latest outgoing entity; each sendContent replaces it, while the queued entities stay in
     * sending.
     */
    private ChatMessageEntity entity;
    /**
     * Messages sent and not yet confirmed, oldest first; each confirmation or failure takes the
     * oldest.
     */
    private LinkedList<ChatMessageEntity> sending = new LinkedList<>();
    private String chat_user_name;
    private String chat_user_image;


    private boolean isFirst = true;
    private PUploadVoice pUploadVoice;
    /**
     * Recording length kept from voiceRecordend until uploadVoiceSuccess sends the voice message.
     */
    private int duration;

    private String TAG="PUserChat";
    public PUserChat(ChatActivity activity, ListView lv_chat,int chat_user_id,
                     String chat_user_name,String chat_user_image) {
        this.activity = activity;
        this.lv_chat = lv_chat;
        this.chat_user_id = chat_user_id;
        this.chat_user_name = chat_user_name;
        this.chat_user_image = chat_user_image;
        // Registered here so the two @Subscribe methods below receive events.
        EventBus.getDefault().register(this);
        mUserChat = new MUserChat(this);
        db_chat = new DB_Chat(activity);
        pUploadVoice = new PUploadVoice(activity,this);
        entities = new ArrayList<>();
        // The adapter shares entities, so the handler changes that list in place and then
        // notifies.
        chatAdapter = new ChatAdapter(entities, this,lv_chat);
        lv_chat.setAdapter(chatAdapter);
        handler = new UserChatHandler(this);
        mUploadImg = new UploadImage(activity,this);

        // The handler must be created first: the reader thread started here posts its result to
        // it.
        loadData();
    }

    public ChatActivity getActivity() {
        return activity;
    }

    public int getChat_user_id() {
        return chat_user_id;
    }

    private UserChatHandler handler;

    public void loadData() {
        // The limit grows with what is already loaded: with 20 entries it asks for 30. The thread
        // fills a list of its own, which ReadDB_End swaps in.
        new ReadAllMessagesThread(handler, activity, db_chat, new ArrayList<ChatMessageEntity>(), ReadDB_End, chat_user_id, entities.size() + 10).start();
    }

    public void sendContent(String chat_type, String chat_content) {
        // A null releate leaves the entity without one and is passed on as null.
        sendContent(chat_type,chat_content,null);
    }

    public void sendContent(String chat_type, String chat_content, String releate) {

        // Each outgoing message waits in sending until its reply; SendSuccess stores the oldest.
        entity = new ChatMessageEntity();
        // Voice messages pass their duration here, made by ChatTools.putVoiceDuration.
        if (releate != null) {
            LogUtils.d(TAG,"releate" + releate);
            entity.setReleate(releate);
        }
        entity.setCreate_time(simpleDateFormat.format(new Date()));
        // For an outgoing entity, the current user is stored as recv_user_id and the partner as
        // send_user_id. So send_user_id names the partner in both directions, matching how
        // onNewMessageEvent filters incoming entities and how SendSuccess keys the insert.
        entity.setRecv_user_id(SPConfigUtils.getUserId(activity));
        entity.setIsFromMe(true);
        entity.setSend_user_id(chat_user_id);
        entity.setSend_nick_name(chat_user_name);
        entity.setSend_user_image(chat_user_image);
        entity.setChat_type(chat_type);
        // "A" is plain text; other types carry a URL
        if (chat_type.equals("A")) {
            entity.setNotice_content(chat_content);
        } else {
            entity.setNotice_url(chat_content);
        }
        // Queued before the request starts, so even a quick reply finds it waiting.
        sending.add(entity);
        // The application context is passed to the request rather than the activity.
        mUserChat.requestUserChat(activity.getApplicationContext(), chat_user_id, chat_type, chat_content, releate);
    }
    private UploadImage mUploadImg;
    public void uploadImg(String path){
        mUploadImg.upLoadImagePath(path);
    }
    public void historyLoadMore() {

        // Same read as loadData, but LoadHistory shows the result from the top: with 30 entries
        // loaded it asks for 40.
        new ReadAllMessagesThread(handler, activity, db_chat, new ArrayList<ChatMessageEntity>(), LoadHistory, chat_user_id, entities.size() + 10).start();
    }

    @Override
    public void sendSuccess() {
        handler.sendEmptyMessage(SendSuccess);
    }

    @Override
    public void sendFailed(String message) {
        errorMessage = message;
        handler.sendEmptyMessage(SendFailed);
    }

    @Subscribe
    public void onNewMessageEvent(NewMessageEvent event) {
        ChatMessageEntity entity = event.getEntity();
        // Events for other chats are ignored here.
        if (entity.getSend_user_id()==chat_user_id){
            // Entities flagged as from me are not added; local sends enter the list through
            // SendSuccess.
            if(!entity.isFromMe()) {
                entity.setIsFromMe(false);
                entity.setSend_user_id(chat_user_id);
                handler.sendMessage(Tools.getMsg("recv_msg", entity, RecvMsgSuccess));
            }
            // The unread count is reset for every event from this partner, whether or not it was
            // added.
            db_chat.resetUnreadCount(SPConfigUtils.getUserId(activity),entity.getSend_user_id());
        }

    }

    @Subscribe
    public void onTooMuchMsgEvent(TooMuchMsgEvent event) {
        HashMap<Integer, ChatMessageEntity> hashMap = event.getLastMessages();
        // The event maps user ids to their last messages; if this partner is among them, the list
        // is reread from the database instead of being appended to.
        if (hashMap.containsKey(chat_user_id)) {
            handler.sendEmptyMessage(ReloadData);
            db_chat.resetUnreadCount(SPConfigUtils.getUserId(activity),chat_user_id);
        }
    }

    @Override
    public void uploadVoiceSuccess(String voice_url) {
        LogUtils.i("语音上传成功", voice_url);
        // An empty or null URL sends nothing.
        if (!TextUtils.isEmpty(voice_url)) {
            sendContent("C", voice_url, ChatTools.putVoiceDuration(duration));
        }
    }

    @Override
    public void uploadVoiceFailed(String msg) {
        LogUtils.i("chat", "语音上传失败" + msg);
    }

    @Override
    public void voiceRecordend(File file, int duration) {
        // A null file uploads nothing and leaves duration unchanged.
        if (file != null) {
            this.duration = duration;
            pUploadVoice.upload(file);
        }
    }

    @Override
    public void imgUploadSuccess(String imgLink) {
        LogUtils.e("上传图片",""+imgLink);
        // The link travels in the message bundle under "img_url", the key UploadImgSuccess reads.
        handler.sendMessage(Tools.getMsg("img_url",imgLink,UploadImgSuccess));
    }

    @Override
    public void imgUploadFailed(String message) {
        LogUtils.e("上传图片",""+message);
        // The failure text reuses the "img_url" key and is shown as a toast.
        handler.sendMessage(Tools.getMsg("img_url",message,UploadImgFailed));
    }


    /**
     * Static with a weak reference, so pending messages hold no strong link to the presenter; it
     * runs on the looper of the thread that built the presenter.
     */
    public static class UserChatHandler extends Handler {
        private WeakReference<PUserChat> w;

        public UserChatHandler(PUserChat pUserChat) {
            w = new WeakReference<PUserChat>(pUserChat);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SendFailed:
                    // Drops the oldest pending entity, so replies must arrive in the order
                    // messages were sent.
                    w.get().sending.poll();
                    ToastUtils.toastShort(w.get().activity, "发送失败" + w.get().errorMessage);
                    break;
                case SendSuccess:
                    ToastUtils.toastShort(w.get().activity, "发送成功");
                    // The oldest pending entity is taken as the one confirmed.
                    ChatMessageEntity sent = w.get().sending.poll();
                    w.get().entities.add(sent);
                    w.get().chatAdapter.updateView();
                    w.get().chatAdapter.notifyDataSetChanged();
                    // Selecting position entities.size() moves the list to its end.
                    w.get().lv_chat.setSelection(w.get().entities.size());
                    w.get().activity.clearEditText();
                    // insertMessages takes a list, so the single entity is wrapped, keyed by the
                    // partner id.
                    List<ChatMessageEntity> entities = new ArrayList<>();
                    entities.add(sent);
                    w.get().db_chat.insertMessages(entities,sent.getSend_user_id());
                    break;
                case RecvMsgSuccess:
                    // The entity arrives as a Parcelable under "recv_msg", the key set in
                    // onNewMessageEvent.
                    w.get().entities.add(msg.getData().getParcelable("recv_msg"));
                    LogUtils.i("puserchat", "更新界面前" + w.get().entities.toString());
                    w.get().chatAdapter.updateView();
                    w.get().chatAdapter.notifyDataSetChanged();
                    w.get().lv_chat.setSelection(w.get().entities.size());
                    break;
                // The uploaded link is sent as a type "B" message.
                case UploadImgSuccess:
                    // The uploaded image becomes a normal send, queued and confirmed like text.
                    w.get().sendContent("B",msg.getData().getString("img_url"));
                    break;
                case UploadImgFailed:
                    ToastUtils.toastShort(w.get().activity,msg.getData().getString("img_url"));
                    break;
                // After the initial or reloaded read it scrolls to the newest entry while isFirst is
                // set.
                case ReadDB_End:
                    w.get().entities.clear();
                    // The reader thread's list is copied in, keeping entities the same object the
                    // adapter holds.
                    w.get().entities.addAll((List<ChatMessageEntity>) msg.obj);
                    w.get().chatAdapter.updateView();
                    // An empty read leaves the list cleared with no notify or scroll.
                    if (w.get().entities.size() > 0) {
                        w.get().chatAdapter.notifyDataSetChanged();
                        if (w.get().isFirst) {
                            w.get().lv_chat.smoothScrollToPosition(w.get().entities.size());
                        } else {
                            w.get().isFirst = false;
                            w.get().lv_chat.setSelection(0);
                        }
                    }
                    break;
                // Both branches jump to the top of the list.
                case LoadHistory:
                    // The read reflects the larger limit from historyLoadMore, so the list is
                    // replaced, not prepended to.
                    w.get().entities.clear();
                    w.get().entities.addAll((List<ChatMessageEntity>) msg.obj);
                    w.get().chatAdapter.updateView();
                    if (w.get().entities.size() > 0) {
                        w.get().chatAdapter.notifyDataSetChanged();
                        if (w.get().isFirst) {
                            w.get().lv_chat.setSelection(0);
                        } else {
                            w.get().isFirst = false;
                            w.get().lv_chat.setSelection(0);
                        }

                    }
                    break;
                case ReloadData:
                    // Clearing first makes loadData ask for entities.size() + 10, that is 10
                    // entries, and the notify removes the old rows until the read ends.
                    w.get().entities.clear();
                    w.get().chatAdapter.updateView();
                    w.get().chatAdapter.notifyDataSetChanged();
                    w.get().loadData();
                default:
                    break;
            }
        }
    }


}
