/*
 * Grid adapter over an array of image urls. Each cell is one ImageView, reused when the grid
 * passes one back. Glide loads the url into it with a placeholder that also shows when loading
 * fails.
 */
package com.velsalia.www.zhanghome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velsalia.www.zhanghome.R;

/**
 * 九宫格图片：每格是一张正方形缩略图（按列宽），点击由 GridView 的 OnItemClickListener 处理
 */
public class NoScrollGridAdapter extends BaseAdapter {
    private Context context;
    private String[] imageUrls;

    public NoScrollGridAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return imageUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 高度等于列宽
            imageView = new ImageView(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Runs for reused views too, so a recycled cell gets the new url instead of keeping its
        // old image.
        Glide.with(context).load(imageUrls[position]).centerCrop()
                .placeholder(R.drawable.pictures_no).error(R.drawable.pictures_no).into(imageView);
        return imageView;
    }
}
