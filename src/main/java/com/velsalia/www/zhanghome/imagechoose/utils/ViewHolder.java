/*
 * Wraps one inflated row. The holder is stored as the row view's tag, so get either inflates a new
 * row or recovers the holder from a recycled one. getView caches child lookups by id in a
 * SparseArray.
 */
package com.velsalia.www.zhanghome.imagechoose.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 通用 ViewHolder：缓存一行里按 id 找到的控件
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * 取得一行的 ViewHolder，convertView 为空时新建
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A recycled row keeps its holder and cached children; only the position changes.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 异步加载本地图片文件
     */
    public ViewHolder setImageByUrl(int viewId, String url) {
        // Uses the shared loader. The 3 threads and LIFO order take effect only if this is the
        // call that first creates it.
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, getView(viewId));
        return this;
    }
}
