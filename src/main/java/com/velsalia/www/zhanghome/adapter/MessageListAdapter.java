/*
 * Renders the conversation list, one row per ChatMessageEntity, with avatar, sender nick name,
 * converted time, a preview and an unread badge. The chat type letter picks the preview. A chat
 * row shows lay_chat_content with message text or an image or voice placeholder. A notice row
 * hides that layout and shows the notice content with a praise or comment portrait. The avatar is
 * reset, may be replaced according to the type, and is then replaced by the sender's image when
 * one is given.
 */
package com.velsalia.www.zhanghome.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.chat.ChatMessageEntity;
import com.velsalia.www.zhanghome.chat.FaceConversionUtil;
import com.velsalia.www.zhanghome.utils.LoadImages;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.MessageTimeUtil;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {

    /**
     * Stored by reference, not copied, so the rows always reflect the caller's list.
     */
    private ArrayList<ChatMessageEntity> chatMessageEntities;

    public MessageListAdapter(ArrayList<ChatMessageEntity> chatMessageEntities) {
        this.chatMessageEntities = chatMessageEntities;
    }

    @Override
    public int getCount() {
        return chatMessageEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return chatMessageEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reset before each bind so a recycled row does not keep a portrait or photo from another
        // entity.
        viewHolder.iv_userImg.setImageResource(R.mipmap.user_iamge);
        ChatMessageEntity chatMessageEntity = chatMessageEntities.get(position);
        switch (chatMessageEntity.getChat_type()) {
            // "A" runs the notice content through FaceConversionUtil, and tv_content shows the
            // resulting SpannableString.
            case "A":

                SpannableString faceString = FaceConversionUtil.getInstace()
                        .getExpressionString(parent.getContext(), chatMessageEntity.getNotice_content());
                viewHolder.tv_content.setText(faceString);
                // INVISIBLE keeps the hidden view's space, so chat rows and notice rows keep the
                // same overall layout.
                viewHolder.tv_notice_content.setVisibility(View.INVISIBLE);
                viewHolder.lay_chat_content.setVisibility(View.VISIBLE);
                break;
            case "B":
                viewHolder.tv_content.setText("[图片]");
                viewHolder.tv_notice_content.setVisibility(View.INVISIBLE);
                viewHolder.lay_chat_content.setVisibility(View.VISIBLE);
                break;
            case "C":
                viewHolder.tv_content.setText("[语音]");
                viewHolder.tv_notice_content.setVisibility(View.INVISIBLE);
                viewHolder.lay_chat_content.setVisibility(View.VISIBLE);
                break;
            // "F" and "G" swap the views: the notice text is shown and the chat layout hidden. The
            // two types differ only in the portrait image.
            case "F":
                viewHolder.iv_userImg.setImageResource(R.mipmap.portrait_praise);
                viewHolder.tv_notice_content.setText(chatMessageEntity.getNotice_content());
                viewHolder.tv_notice_content.setVisibility(View.VISIBLE);
                viewHolder.lay_chat_content.setVisibility(View.INVISIBLE);
                break;
            case "G":
                viewHolder.iv_userImg.setImageResource(R.mipmap.portrait_comment);
                viewHolder.tv_notice_content.setText(chatMessageEntity.getNotice_content());
                viewHolder.tv_notice_content.setVisibility(View.VISIBLE);
                viewHolder.lay_chat_content.setVisibility(View.INVISIBLE);
                break;
        }
        // A non-empty sender image overrides any portrait set above, including for "F" and "G"
        // rows.
        if (!TextUtils.isEmpty(chatMessageEntity.getSend_user_image())) {
            LoadImages.loadingImages(parent.getContext(), chatMessageEntity.getSend_user_image(), viewHolder.iv_userImg);
        }
        viewHolder.tv_nickName.setText(chatMessageEntity.getSend_nick_name());
        // Logs the raw and converted create time on every bind.
        LogUtils.i("messageListAdapter",
                "time" + chatMessageEntity.getCreate_time()
                        + "convert" + MessageTimeUtil.convert(chatMessageEntity.getCreate_time()));
        viewHolder.tv_time.setText(MessageTimeUtil.convert(chatMessageEntity.getCreate_time()));
        viewHolder.tv_isRead.setVisibility(View.VISIBLE);
        // Traced badge values: a count of 0 hides it, 42 shows "42", and 100 or more shows "99+".
        if (chatMessageEntity.getUnread_count() < 1) {
            viewHolder.tv_isRead.setVisibility(View.INVISIBLE);
        } else {
            if (chatMessageEntity.getUnread_count() < 100) {
                viewHolder.tv_isRead.setText("" + chatMessageEntity.getUnread_count());
            } else {
                viewHolder.tv_isRead.setText("99+");
            }
            viewHolder.tv_isRead.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views in the convertView tag, so lookups run once per inflated row.
     */
    class ViewHolder {
        LinearLayout lay_chat_content;
        ImageView iv_userImg;
        TextView tv_nickName;
        TextView tv_time;
        TextView tv_content;
        TextView tv_isRead;
        TextView tv_notice_content;

        public ViewHolder(View view) {
            lay_chat_content = (LinearLayout) view.findViewById(R.id.lay_chat_content);
            iv_userImg = (ImageView) view.findViewById(R.id.iv_userImg);
            tv_nickName = (TextView) view.findViewById(R.id.tv_nickName);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_isRead = (TextView) view.findViewById(R.id.tv_isRead);
            tv_notice_content = (TextView) view.findViewById(R.id.tv_notice_content);
        }
    }
}
