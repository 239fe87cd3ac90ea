/*
 * Parses HTML into text whose images come from the ImageGetter. Each img at once gets an empty
 * ImageHolder and Glide starts fetching its bitmap. When the bitmap arrives, the holder gets the
 * image and a size, and the text is set again so layout makes room for it. The LinkMovementMethod
 * set in init makes links clickable and lets the view scroll its own text.
 */
package com.velsalia.www.zhanghome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 显示服务器给的 HTML 富文本（含 &lt;img&gt;），图片异步加载并按控件宽度缩放；自身可滚动。
 */
public class RichText extends TextView {

    public RichText(Context context) {
        super(context);
        init();
    }

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置 HTML 内容，null 按空串处理
     */
    public void setRichText(String html) {
        setText(Html.fromHtml(html == null ? "" : html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                final ImageHolder holder = new ImageHolder();
                Glide.with(getContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Images are scaled to the content width. Before the first layout that
                        // width is 0 or less, so the screen width is used instead.
                        int width = getWidth() - getPaddingLeft() - getPaddingRight();
                        if (width <= 0) {
                            width = getResources().getDisplayMetrics().widthPixels;
                        }
                        // Keeps the aspect ratio: a 400x300 bitmap in a 1000 px width becomes
                        // 1000x750. Math.max keeps a zero-width bitmap from dividing by zero.
                        int height = bitmap.getHeight() * width / Math.max(1, bitmap.getWidth());
                        holder.image = new BitmapDrawable(getResources(), bitmap);
                        holder.image.setBounds(0, 0, width, height);
                        // Both bounds are needed: the holder's bounds set the space the text
                        // layout reserves, and the inner drawable's bounds set where it paints.
                        holder.setBounds(0, 0, width, height);
                        // 重新排版，让图片占到自己的大小
                        setText(getText());
                    }
                });
                return holder;
            }
        }, null));
    }

    /**
     * 图片到达前占位（大小为 0），到达后画出图片
     */
    private static class ImageHolder extends Drawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
