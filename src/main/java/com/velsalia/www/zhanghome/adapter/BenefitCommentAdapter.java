/*
 * Binds BenefitComment records to comment rows and reports row clicks to one listener. Each row
 * view gets this adapter as its click handler when created and is tagged with its comment on every
 * bind, so onClick can pass the clicked comment to the listener set through
 * setOnItemClickListener.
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
import com.velsalia.www.zhanghome.bean.BenefitComment;
import com.velsalia.www.zhanghome.utils.LoadImages;

import java.util.List;

public class BenefitCommentAdapter extends RecyclerView.Adapter<BenefitCommentAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<BenefitComment> comments;

    /**
     * The raw List is stored as List<BenefitComment>; an element of any other type fails with
     * ClassCastException when its row is bound.
     */
    public BenefitCommentAdapter(Context context, List comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_act_comment, null);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BenefitComment comment = comments.get(position);
        if (comment.getComt_user_image() != null) {
            LoadImages.loadingImages(context, comment.getComt_user_image(), holder.iv_userImg);
        }
        // The commenter's nickname must be non-null because StringBuilder rejects null; a reply
        // adds its target, so "Li" replying to "Wang" shows "Li @ Wang:".
        StringBuilder name = new StringBuilder(comment.getComt_nick_name());
        if (comment.getBack_user_id() > 0) {
            name.append(" @ " + comment.getBack_nick_name() + ":");
        }

        holder.tv_userName.setText(name.toString());// 自己
        holder.tv_content.setText(comment.getContents()); // 评论信息
        holder.tv_time.setText(comment.getSpace_time());// 时间
        // Re-tagged on every bind because holders are recycled, and onClick reads this tag.
        holder.itemView.setTag(comment);

    }


    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids change when rows move.
        return position;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_userImg;
        private TextView tv_userName;
        private TextView tv_content;
        private TextView tv_time;

        public ViewHolder(View v) {
            super(v);
            iv_userImg = (ImageView) v.findViewById(R.id.iv_comment_userImg);
            tv_userName = (TextView) v.findViewById(R.id.tv_comment_name);
            tv_content = (TextView) v.findViewById(R.id.tv_comment_content);
            tv_time = (TextView) v.findViewById(R.id.tv_comment_time);
        }
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, BenefitComment comment);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //setter
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * A listener must be set before any row is clicked because the call has no null check; the tag
     * holds the comment last bound to that row.
     */
    @Override
    public void onClick(View v) {
        //通过getTag方法获取该条评论
        mOnItemClickListener.onItemClick(v, (BenefitComment) v.getTag());
    }
}
