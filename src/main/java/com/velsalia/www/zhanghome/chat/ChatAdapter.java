/*
 * Feeds a chat ListView with one row per message, in six layouts: text, picture or voice, each on
 * the left for the partner or on the right for the current user. updateView maps each list
 * position to one of these layout types from the message's chat_type ("A" text, "B" picture, "C"
 * voice) and its isFromMe flag. getItemViewType and getView read that map, so it has to be rebuilt
 * whenever the shared list changes. getView also decides when a row shows its timestamp and the
 * load-more link. The adapter registers itself on the ListView for row taps, which play voice
 * messages, and handles avatar and load-more clicks by handing navigation and history loading to
 * the PUserChat presenter.
 */
package com.velsalia.www.zhanghome.chat;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.activity.MyTrendActivity;
import com.velsalia.www.zhanghome.activity.OtherTrendActivity;
import com.velsalia.www.zhanghome.presenter.PUserChat;
import com.velsalia.www.zhanghome.utils.ChatTools;
import com.velsalia.www.zhanghome.utils.DateUtils;
import com.velsalia.www.zhanghome.utils.LoadImages;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 聊天界面消息适配器
 */
public class ChatAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The caller's list is stored by reference, not copied, so changes the caller makes show up
     * here; positions in it are the keys of layoutTypes.
     */
    private ArrayList<ChatMessageEntity> chatMessageEntities;
    /**
     * Maps a position to a layout type and is filled only by updateView; a position missing from
     * it makes getItemViewType return -1.
     */
    private HashMap<Integer, Integer> layoutTypes = new HashMap<>();
    private PUserChat pUserChat;
    private ListView lv_chat;

    /**
     * Layout type ids must stay within 0..5, because getViewTypeCount returns 6 and ListView needs
     * every non-ignored type to be below that count.
     */
    private final int ChatTextContentLeft = 0;      // 左边文本内容
    private final int ChatTextContentRight = 1;     // 右边文本内容
    private final int ChatVoiceContentLeft = 2;     // 左边语音内容
    private final int ChatVoiceContentRight = 3;    // 右边语音内容
    private final int ChatPictureContentLeft = 4;   // 左边图片内容
    private final int ChatPictureContentRight = 5;  // 右边图片内容

    private String TAG = "ChatAdapter";

    /**
     * Registering here sends every row tap on lv_chat to onItemClick.
     */
    public ChatAdapter(ArrayList<ChatMessageEntity> chatMessageEntities, PUserChat pUserChat, ListView lv_chat) {
        this.chatMessageEntities = chatMessageEntities;
        this.pUserChat = pUserChat;
        this.lv_chat = lv_chat;
        lv_chat.setOnItemClickListener(this);
    }

    /**
     * Rebuilds the map from scratch; call it after the list changes and before the ListView
     * redraws, because any insertion shifts later positions and the old map would then give rows
     * the wrong layout.
     */
    public void updateView() {
        if (layoutTypes.size() > 0)
            layoutTypes.clear();

        for (int i = 0; i < chatMessageEntities.size(); i++) {
            ChatMessageEntity chatMessageEntity = chatMessageEntities.get(i);
            // Example: a chat_type "B" message from the current user maps to
            // ChatPictureContentRight (5), and the same type from the partner maps to
            // ChatPictureContentLeft (4); any other chat_type gets no entry.
            if (chatMessageEntity.isFromMe()) {
                switch (chatMessageEntity.getChat_type()) {
                    case "A":
                        layoutTypes.put(i, ChatTextContentRight);
                        break;
                    case "B":
                        layoutTypes.put(i, ChatPictureContentRight);
                        break;
                    case "C":
                        layoutTypes.put(i, ChatVoiceContentRight);
                        break;
                }
            } else {
                switch (chatMessageEntity.getChat_type()) {
                    case "A":
                        layoutTypes.put(i, ChatTextContentLeft);
                        break;
                    case "B":
                        layoutTypes.put(i, ChatPictureContentLeft);
                        break;
                    case "C":
                        layoutTypes.put(i, ChatVoiceContentLeft);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is ListView's "ignore" type, so rows without an entry (built before updateView has
        // run, or of another chat type) are never recycled. getView falls back to the left text
        // layout for them.
        return layoutTypes.containsKey(position) ? layoutTypes.get(position) : -1;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the six layout constants above.
        return 6;
    }

    @Override
    public int getCount() {
        return chatMessageEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return chatMessageEntities.get(position);
    }

    /**
     * Every row reports id 0; onItemClick works from the position instead.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the child views of one row; only the fields for that row's layout are bound, so
     * tv_content is null in picture and voice rows, and getView touches only the fields that match
     * the row's type.
     */
    class ViewHolder {

        private ImageView userImg;
        private TextView tv_content;
        private TextView tv_voice_duration;
        private TextView tv_time, tv_loadMore;
        private ImageView iv_photo;
        private ImageView iv_playVoice;
        private AnimationDrawable anim;

        public ViewHolder() {
        }

        private void bindPhotoViews(View view) {
            userImg = (ImageView) view.findViewById(R.id.iv_userImg);
            iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_loadMore = (TextView) view.findViewById(R.id.tv_loadMore);
        }

        public void bindVoiceViews(View view) {
            userImg = (ImageView) view.findViewById(R.id.iv_userImg);
            iv_playVoice = (ImageView) view.findViewById(R.id.iv_playVoice);
            tv_voice_duration = (TextView) view.findViewById(R.id.tv_voice_duration);
            // Both voice layouts need an AnimationDrawable as the play icon's image, otherwise
            // this cast throws; onItemClick later passes this animation to SoundPlay.
            anim = (AnimationDrawable) iv_playVoice.getDrawable();
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_loadMore = (TextView) view.findViewById(R.id.tv_loadMore);
        }

        public void bindTextViews(View v) {
            userImg = (ImageView) v.findViewById(R.id.iv_userImg);
            tv_content = (TextView) v.findViewById(R.id.tv_chat_text_content);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_loadMore = (TextView) v.findViewById(R.id.tv_loadMore);
        }
    }


    /**
     * Inflates a row only when ListView has no recycled view of this type, and otherwise reuses
     * the holder stored in its tag, so every per-row setting below must reset any state a recycled
     * row carries from another message.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessageEntity chatMessageEntity = chatMessageEntities.get(position);
        int type = getItemViewType(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            switch (type) {
                case ChatTextContentLeft:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_chat_left, null);
                    viewHolder = new ViewHolder();
                    viewHolder.bindTextViews(convertView);
                    convertView.setTag(viewHolder);
                    break;
                case ChatTextContentRight:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_chat_right, null);
                    viewHolder = new ViewHolder();
                    viewHolder.bindTextViews(convertView);
                    convertView.setTag(viewHolder);
                    break;
                case ChatVoiceContentLeft:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_chat_left, null);
                    viewHolder = new ViewHolder();
                    viewHolder.bindVoiceViews(convertView);
                    convertView.setTag(viewHolder);
                    break;
                case ChatVoiceContentRight:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_chat_right, null);
                    viewHolder = new ViewHolder();
                    viewHolder.bindVoiceViews(convertView);
                    convertView.setTag(viewHolder);
                    break;
                case ChatPictureContentLeft:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_chat_left, null);
                    viewHolder = new ViewHolder();
                    viewHolder.bindPhotoViews(convertView);
                    convertView.setTag(viewHolder);
                    break;
                case ChatPictureContentRight:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_chat_right, null);
                    viewHolder = new ViewHolder();
                    viewHolder.bindPhotoViews(convertView);
                    convertView.setTag(viewHolder);
                    break;
                default:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_chat_left, null);
                    viewHolder = new ViewHolder();
                    viewHolder.bindTextViews(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            // ListView only passes back a view that was created for the same type, so this tag
            // holds a holder bound for this layout.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_loadMore.setVisibility(View.GONE);
        // The link appears only on the first row, and only when the list size is a non-zero
        // multiple of 10: 20 messages show it, while 23 or 0 do not.
        if (position == 0 && chatMessageEntities.size() % 10 == 0 && chatMessageEntities.size() >= 10) {
            viewHolder.tv_loadMore.setVisibility(View.VISIBLE);
            viewHolder.tv_loadMore.setOnClickListener(this);
        }

        /** 默认头像 **/
        viewHolder.userImg.setImageResource(R.mipmap.user_iamge);

        // The holder is the click target. onClick tells the avatar and load-more views apart by
        // view id, and reads the row's message from the avatar's tag.
        viewHolder.userImg.setOnClickListener(this);
        // The tag is rewritten on every bind, so a recycled avatar never points at the message it
        // showed before.
        viewHolder.userImg.setTag(R.id.iv_userImg, chatMessageEntity);


        /** 设置时间间隔 **/
        viewHolder.tv_time.setVisibility(View.GONE);
        Date date = DateUtils.strToDate(chatMessageEntity.getCreate_time());
        if (position > 0) {
            Date lastDate = DateUtils.strToDate(chatMessageEntities.get(position - 1).getCreate_time());
            // A header shows when this message is more than 10 minutes (600000 ms) after the
            // previous one: with the previous message at 10:00, one at 10:11 shows it and one at
            // 10:09 does not. The first row always shows its time.
            if (date.getTime() - lastDate.getTime() > 10 * 60 * 1000) {
                viewHolder.tv_time.setVisibility(View.VISIBLE);
                viewHolder.tv_time.setText(chatMessageEntity.getCreate_time());
            }

        } else {
            viewHolder.tv_time.setVisibility(View.VISIBLE);
            viewHolder.tv_time.setText(chatMessageEntity.getCreate_time());
        }

        /** 加载头像 **/
        if (!TextUtils.isEmpty(chatMessageEntity.getSend_user_image())) {
            // When the sender image is empty, the default avatar set above stays.
            LoadImages.loadingImages(parent.getContext(), chatMessageEntity.getSend_user_image(), viewHolder.userImg);
        }

        // For the current user's rows, the avatar is then requested again with the user's own
        // image from Tools.getUserImg.
        if (type == ChatTextContentRight || type == ChatPictureContentRight || type == ChatVoiceContentRight) {
            LoadImages.loadingImages(parent.getContext(), Tools.getUserImg(parent.getContext()), viewHolder.userImg);
        }

        /** 加载内容，文字内容，图片和语音是加载路径信息 **/
        if (type == ChatTextContentRight || type == ChatTextContentLeft) {
            // The text is passed through FaceConversionUtil.getExpressionString before display,
            // the same utility the input bar uses to build emoji spans.
            viewHolder.tv_content.setText(FaceConversionUtil.getInstace().getExpressionString(parent.getContext(), chatMessageEntity.getNotice_content()));
        } else if (type == ChatPictureContentRight || type == ChatPictureContentLeft) {
            // Picture rows load notice_url into iv_photo; voice rows show only a duration derived
            // from releate here, and their notice_url is used only when the row is tapped.
            LoadImages.loadingImages(parent.getContext(), chatMessageEntity.getNotice_url(), viewHolder.iv_photo);
        } else if (type == ChatVoiceContentLeft || type == ChatVoiceContentRight) {
            LogUtils.i(TAG, "语音时间:" + ChatTools.getVoiceDuration(chatMessageEntity.getReleate()));
            viewHolder.tv_voice_duration.setText(ChatTools.getVoiceDuration(chatMessageEntity.getReleate()));
        }
        return convertView;
    }

    /**
     * 播放语音消息
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatMessageEntity chatMessageEntity = chatMessageEntities.get(position);
        // Only voice messages ("C") react to a row tap; the holder in the row's tag supplies the
        // animation that is passed to SoundPlay.playNet together with the clip's notice_url.
        if (chatMessageEntity.getChat_type().equals("C")) {
            LogUtils.i("播放语音", chatMessageEntity.getNotice_url() + "*" + chatMessageEntity.getNotice_content());
            ViewHolder holder = (ViewHolder) view.getTag();
            SoundPlay.getInstance().playNet(view.getContext(), chatMessageEntity.getNotice_url(), holder.anim);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_userImg:
                // The user's own avatar opens their own trends, the partner's opens the partner's.
                boolean fromMe = ((ChatMessageEntity) v.getTag(R.id.iv_userImg)).isFromMe();
                Intent it = new Intent(pUserChat.getActivity(), fromMe ? MyTrendActivity.class : OtherTrendActivity.class);
                it.putExtra("viewed_user_id", pUserChat.getChat_user_id());
                pUserChat.getActivity().startActivity(it);
                break;
            // This listener is attached only when row 0 shows the link (see getView); after the
            // presenter inserts older messages, updateView has to run again so the layout map
            // matches the new positions.
            case R.id.tv_loadMore:
                //插入历史消息
                if (pUserChat != null) {
                    pUserChat.historyLoadMore();
                }
                break;
            default:

                break;
        }
    }
}
