/*
 * Lists praise notifications stored as ChatMessageEntity records, whose related1 field carries
 * JSON parsed into a PraiseNotice on every bind. Each row shows the praising user's avatar, name
 * and message, plus either the praised post's image or its title, and a timestamp when enough time
 * has passed since the previous entry. The first row can show a load-more control whose clicks go
 * to the adapter's own onClick and on to LoadMoreListener.
 */
package com.velsalia.www.zhanghome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.bean.PraiseNotice;
import com.velsalia.www.zhanghome.chat.ChatMessageEntity;
import com.velsalia.www.zhanghome.utils.DateUtils;
import com.velsalia.www.zhanghome.utils.LoadImages;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;

import java.util.Date;
import java.util.List;

public class PraiseNoticeAdapter extends RecyclerView.Adapter<PraiseNoticeAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Caller's list, used in its given order; the time display compares each entry with the one
     * before it.
     */
    private List<ChatMessageEntity> chatMessageEntities;
    private LoadMoreListener loadMoreListener;

    public interface LoadMoreListener {
        void loadMore();
    }

    public PraiseNoticeAdapter(Context context, List<ChatMessageEntity> chatMessageEntities, LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        this.context = context;
        this.chatMessageEntities = chatMessageEntities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_comment_notice, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatMessageEntity entity = chatMessageEntities.get(position);
        PraiseNotice notice = ParseJsonUtils.toObject(entity.getRelated1(), PraiseNotice.class);

        // Reset to hidden first because holders are recycled and a reused row might otherwise keep
        // a visible load-more control.
        holder.tv_loadMore.setVisibility(View.GONE);
        // Shown only on the top row when the list holds a positive multiple of ten entries: 10, 20
        // or 30 show it, while 0, 9 and 15 do not.
        if (position == 0 && chatMessageEntities.size() % 10 == 0 && chatMessageEntities.size() >= 10) {
            holder.tv_loadMore.setVisibility(View.VISIBLE);
            holder.tv_loadMore.setOnClickListener(this);
        }

        Date date = DateUtils.strToDate(entity.getCreate_time());
        if (position > 0) {
            Date lastDate = DateUtils.strToDate(chatMessageEntities.get(position - 1).getCreate_time());
            // 600000 ms is ten minutes: with a previous entry at 12:00, one at 12:05 hides the
            // time and one at 12:11 shows it; a negative gap also hides it.
            if (date.getTime() - lastDate.getTime() > 600000) {
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText(entity.getCreate_time());
            } else {
                holder.tv_time.setVisibility(View.GONE);
            }
        } else {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(entity.getCreate_time());
        }

        LoadImages.loadingImages(context, notice.getOp_user_image(), holder.iv_user_img);
        // An image string is used only if, after trimming, it is longer than one character;
        // otherwise the title is shown in tv_text instead.
        if (notice.getImage() != null && notice.getImage().trim().length() > 1) {
            LoadImages.loadingImages(context, notice.getImage(), holder.iv_image);
            holder.iv_image.setVisibility(View.VISIBLE);
            holder.tv_text.setVisibility(View.GONE);
            holder.tv_text.setText("");
        } else {
            holder.iv_image.setVisibility(View.GONE);
            holder.tv_text.setVisibility(View.VISIBLE);
            holder.tv_text.setText(notice.getTitle());
        }
        holder.tv_user_name.setText(notice.getOp_nick_name());
        holder.tv_message.setText(notice.getMessage());

    }

    @Override
    public int getItemCount() {
        return chatMessageEntities.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_user_img;
        private TextView tv_user_name;
        private TextView tv_message;
        private ImageView iv_image;
        private TextView tv_text;
        private TextView tv_loadMore;
        private TextView tv_time;

        public ViewHolder(View v) {
            super(v);
            iv_user_img = (ImageView) v.findViewById(R.id.iv_user_img);
            tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
            tv_message = (TextView) v.findViewById(R.id.tv_message);
            iv_image = (ImageView) v.findViewById(R.id.iv_image);
            tv_text = (TextView) v.findViewById(R.id.tv_text);
            tv_loadMore = (TextView) v.findViewById(R.id.tv_loadMore);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
        }
    }

    /**
     * Shared by every load-more view, since this adapter is the listener; it only forwards to
     * loadMoreListener.
     */
    @Override
    public void onClick(View v) {
        loadMoreListener.loadMore();
    }
}
