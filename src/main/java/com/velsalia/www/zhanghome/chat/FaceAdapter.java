/*
 * Adapter for one emoji page. Each cell is a reused, padded ImageView of fixed height that shows
 * the drawable whose resource id the ChatEmoji holds. A cell whose id is 0 is cleared to no image
 * instead of being given a resource.
 */
package com.velsalia.www.zhanghome.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velsalia.www.zhanghome.utils.Tishi;

import java.util.List;

/**
 * 一页表情（7 列 3 行，最后一格是删除键），每格显示表情图片，id 为 0 的空白格不显示
 */
public class FaceAdapter extends BaseAdapter {
    private Context context;
    private List<ChatEmoji> emojis;

    public FaceAdapter(Context context, List<ChatEmoji> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views keep the size and padding set when they were created, so only the image
        // changes per position.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 每格高 40dp，一页 3 行
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Tishi.dip2px(context, 40)));
            int pad = Tishi.dip2px(context, 6);
            imageView.setPadding(pad, pad, pad, pad);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        int id = emojis.get(position).getId();
        // The explicit clear matters on reuse. Without it, a blank cell would keep the emoji image
        // of the view it was recycled from.
        if (id == 0) {
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageResource(id);
        }
        return imageView;
    }
}
