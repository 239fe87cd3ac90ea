/*
 * Shows project comments in a ListView. Each row has an avatar, the commenter's name, an optional
 * reply-to name, an elapsed-time text, and content converted by FaceConversionUtil. Clicking
 * either name view scrolls the ScrollView passed to the four-argument constructor to its bottom.
 * With the three-argument constructor no ScrollView is stored, so those clicks have no effect.
 * getView stores each row's position as a view tag, and onClick reads it back.
 */
package com.velsalia.www.zhanghome.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.bean.ProjComment;
import com.velsalia.www.zhanghome.chat.CommentBottomBar;
import com.velsalia.www.zhanghome.chat.FaceConversionUtil;
import com.velsalia.www.zhanghome.utils.LoadImages;

import java.util.ArrayList;

public class EmojiCommentAdapter extends BaseAdapter implements View.OnClickListener {

    private ArrayList<ProjComment> comments;
    private Context context;
    private CommentBottomBar commentBottomBar;
    /**
     * Null when the adapter is built with the three-argument constructor; onClick checks for that
     * before scrolling.
     */
    private ScrollView scrollView;
    private LayoutInflater inflater;

    public EmojiCommentAdapter(Context context, ArrayList<ProjComment> comments, CommentBottomBar commentBottomBar, ScrollView scrollView) {
        this.comments = comments;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.scrollView = scrollView;
        this.commentBottomBar = commentBottomBar;
    }
    public EmojiCommentAdapter(Context context, ArrayList<ProjComment> comments, CommentBottomBar commentBottomBar) {
        this.comments = comments;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.commentBottomBar = commentBottomBar;
    }
    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so layout params on the root of item_comment are not
            // applied.
            convertView = inflater.inflate(R.layout.item_comment, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar is loaded with 50 and 50 passed as extra arguments to LoadImages.
        LoadImages.loadingImages(context,comments.get(position).getComt_user_image(),holder.iv_userImage,50,50);
        holder.tv_nickName.setText(comments.get(position).getComt_nick_name());
        // The position tag lets onClick know which comment's name was tapped.
        holder.tv_nickName.setTag(position);
        holder.tv_nickName.setOnClickListener(this);
        // The reply marker is shown by default, then hidden below when there is no reply target.
        // This resets a recycled row that last showed a reply.
        holder.tv_back.setVisibility(View.VISIBLE);
        // A comment counts as a reply only when it has a non-empty back nick name and a non-zero
        // back user id. Otherwise the reply marker is hidden and its name cleared.
        if(comments.get(position).getBack_nick_name() == null ||comments.get(position).getBack_nick_name().isEmpty()||comments.get(position).getBack_user_id()==0||comments.get(position).getBack_user_id()==0){
            holder.tv_back.setVisibility(View.GONE);
            holder.tv_back_nickName.setText("");
        }else {
            holder.tv_back_nickName.setText(comments.get(position).getBack_nick_name());
            holder.tv_back_nickName.setOnClickListener(this);
            holder.tv_back_nickName.setTag(position);
        }
        holder.tv_spaceTime.setText(comments.get(position).getSpace_time());
        SpannableString text = FaceConversionUtil.getInstace().getExpressionString(context, comments.get(position).getContents());
        holder.tv_comment_content.setText(text);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The cast to int relies on getView having set an Integer tag on the clicked view.
        int pos = (int) v.getTag();
        // Both name views lead to the same action: a scroll to the bottom of the ScrollView.
        switch (v.getId()) {
            case R.id.tv_nickName:
                if (scrollView != null) {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
                break;
            case R.id.back_nickName:
                if (scrollView != null) {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
                break;
        }

    }

    /**
     * Holds the row's views in the convertView tag. tv_back_nickName maps to the back_nickName id,
     * which is the id onClick matches.
     */
    class ViewHolder {
        TextView tv_nickName;
        TextView tv_back;
        TextView tv_back_nickName;
        TextView tv_comment_content;
        TextView tv_spaceTime;
        ImageView iv_userImage;

        public ViewHolder(View view) {
            tv_nickName = (TextView) view.findViewById(R.id.tv_nickName);
            tv_back = (TextView) view.findViewById(R.id.tv_back);
            tv_back_nickName = (TextView) view.findViewById(R.id.back_nickName);
            tv_comment_content = (TextView) view.findViewById(R.id.tv_comment_content);
            tv_spaceTime = (TextView) view.findViewById(R.id.tv_spaceTime);
            iv_userImage = (ImageView) view.findViewById(R.id.iv_userImage);
        }
    }
}
