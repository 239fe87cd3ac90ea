/*
 * Loads an image into an ImageView, falling back to the app's user_iamge drawable. One overload
 * uses Glide with a centre crop; the other uses Picasso and resizes to a fixed size first. Both
 * catch and log any exception thrown while building the request, which leaves the view unchanged.
 */
package com.velsalia.www.zhanghome.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velsalia.www.zhanghome.R;
import com.squareup.picasso.Picasso;

public class LoadImages {
    public static void loadingImages(Context context, String url, ImageView imageView) {
        try {
            // A null url and an empty url both load the placeholder directly. The placeholder is
            // also the error image when a real url fails to load.
            if(url==null){
                Glide.with(context)
                        .load(R.mipmap.user_iamge)
                        .centerCrop()
                        .error(R.mipmap.user_iamge)
                        .into(imageView);
            }else if("".equals(url)){
                Glide.with(context)
                        .load(R.mipmap.user_iamge)
                        .centerCrop()
                        .error(R.mipmap.user_iamge)
                        .into(imageView);
            }else {
                Glide.with(context)
                        .load(url)
                        .centerCrop()
                        .error(R.mipmap.user_iamge)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("--GG---picasso异常---"+e);
        }
    }

    public static void loadingImages(Context context, String url, ImageView imageView, int width, int height) {
        try {
            // Only the empty string goes to the placeholder here. width and height are target
            // pixels for resize, and centreCrop then fills that box.
            if("".equals(url)){
                Picasso.with(context).load(R.mipmap.user_iamge).resize(width,height).centerCrop().error(R.mipmap.user_iamge).into(imageView);
            }else {
                Picasso.with(context).load(url).resize(width,height).centerCrop().error(R.mipmap.user_iamge).into(imageView);
            }
            LogUtils.i("picasso", "---" + url + "---宽---" + width + "---高---" + height);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("--GG---picasso异常---"+e);
        }
    }
}
