/*
 * Fills a ListView with trend comments, one row per TrendComment, showing avatar, nick name,
 * content and elapsed-time text. Avatars are loaded with Picasso, which falls back to the default
 * user image on error.
 */
package com.velsalia.www.zhanghome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.bean.TrendComment;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LvTrendCommentAdapter extends BaseAdapter {
    private Context context;
    private List<TrendComment> commentList;

    public LvTrendCommentAdapter(Context context, List<TrendComment> commentList) {
        this.context = context;
        this.commentList = commentList;
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift when items are added or removed ahead of
        // a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so layout params on the root of the item layout are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trend_info_comment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty image string loads the bundled default avatar instead of a URL. Both paths show
        // the same default if loading fails.
        String user_img = commentList.get(position).getComt_user_image();
        if ("".equals(user_img)) {
            Picasso.with(context).load(R.mipmap.user_iamge).error(R.mipmap.user_iamge).into(holder.iv_trend_comment_userimg);
        } else {
            Picasso.with(context).load(user_img).error(R.mipmap.user_iamge).into(holder.iv_trend_comment_userimg);
        }
        String user_name = commentList.get(position).getComt_nick_name();
        holder.tv_trend_comment_name.setText(user_name);
        holder.tv_trend_comment_content.setText(commentList.get(position).getContents());
        holder.tv_trend_comment_time.setText(commentList.get(position).getSpace_time());
        return convertView;
    }


    /**
     * Extends RecyclerView.ViewHolder only to hold views; here it is stored as the convertView tag
     * of a BaseAdapter row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_trend_comment_userimg;
        private TextView tv_trend_comment_name;
        private TextView tv_trend_comment_content;
        private TextView tv_trend_comment_time;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_trend_comment_userimg = (ImageView) itemView.findViewById(R.id.iv_trend_comment_userimg);
            tv_trend_comment_name = (TextView) itemView.findViewById(R.id.tv_trend_comment_name);
            tv_trend_comment_content = (TextView) itemView.findViewById(R.id.tv_trend_comment_content);
            tv_trend_comment_time = (TextView) itemView.findViewById(R.id.tv_trend_comment_time);

        }
    }
}
