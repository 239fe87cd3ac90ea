/*
 * Binds comment notices, stored as chat message entities, into RecyclerView rows. Each entity's
 * related1 JSON is parsed into a CommentNotice, which supplies the row's avatar, nick name,
 * message, and either an image or a title. Each row compares its create time with the row before
 * it to decide whether to show a time header, so the list order matters. The first row can also
 * show a load-more label; its clicks reach this adapter's onClick and are passed on to the
 * LoadMoreListener given at construction.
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
import com.velsalia.www.zhanghome.bean.CommentNotice;
import com.velsalia.www.zhanghome.chat.ChatMessageEntity;
import com.velsalia.www.zhanghome.chat.FaceConversionUtil;
import com.velsalia.www.zhanghome.utils.DateUtils;
import com.velsalia.www.zhanghome.utils.LoadImages;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;

import java.util.Date;
import java.util.List;

public class CommentNoticeAdapter extends RecyclerView.Adapter<CommentNoticeAdapter.ViewHolder>
        implements View.OnClickListener {

    private Context context;
    /**
     * Stored by reference, not copied, so getItemCount and every bind read the caller's own list.
     */
    private List<ChatMessageEntity> chatMessageEntities;
    private LoadMoreListener loadMoreListener;

    public CommentNoticeAdapter(Context context, List<ChatMessageEntity> chatMessageEntities, LoadMoreListener listener) {
        this.context = context;
        this.chatMessageEntities = chatMessageEntities;
        this.loadMoreListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_comment_notice, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatMessageEntity entity = chatMessageEntities.get(position);
        // Parsed again on every bind, and the result is used below without a null check, so
        // related1 is expected to hold CommentNotice JSON.
        CommentNotice notice = ParseJsonUtils.toObject(entity.getRelated1(), CommentNotice.class);
        // Both optional headers are hidden first because a recycled holder may still show them
        // from an earlier row.
        holder.tv_loadMore.setVisibility(View.GONE);
        // The label shows only at position 0 and only when the size is a positive multiple of 10:
        // 20 items show it, while 15 or 0 do not.
        if (position == 0 && chatMessageEntities.size() % 10 == 0 && chatMessageEntities.size() >= 10) {
            holder.tv_loadMore.setVisibility(View.VISIBLE);
            holder.tv_loadMore.setOnClickListener(this);
        }
        Date date = DateUtils.strToDate(entity.getCreate_time());
        holder.tv_time.setVisibility(View.GONE);
        if (position > 0) {
            Date lastDate = DateUtils.strToDate(chatMessageEntities.get(position - 1).getCreate_time());
            // 10 * 60 * 1000 is ten minutes in milliseconds, and the gap must be strictly greater.
            // Rows exactly ten minutes apart therefore share the earlier header.
            if (date.getTime() - lastDate.getTime() > 10 * 60 * 1000) {
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText(entity.getCreate_time());
            }
        } else {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(entity.getCreate_time());
        }
        LoadImages.loadingImages(context, notice.getOp_user_image(), holder.iv_user_img);
        // A trimmed image string of one character or less counts as no image, so the title is
        // shown instead. The text is cleared in the image case so a recycled row keeps no stale
        // title.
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
        // A null message clears tv_message, so a recycled holder does not keep another notice's message.
        if (notice.getMessage() != null)
            holder.tv_message.setText(FaceConversionUtil.getInstace().getExpressionString(context, notice.getMessage()));
        else
            holder.tv_message.setText("");
    }

    @Override
    public int getItemCount() {
        return chatMessageEntities.size();
    }

    /**
     * Registered only on tv_loadMore, so any click arriving here means load more.
     */
    @Override
    public void onClick(View v) {
        loadMoreListener.loadMore();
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
     * Implemented by the host to fetch further notices when the label is tapped.
     */
    public interface LoadMoreListener {
        void loadMore();
    }
}
