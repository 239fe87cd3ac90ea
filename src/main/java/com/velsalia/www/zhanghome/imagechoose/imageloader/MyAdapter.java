/*
 * Binds each image file name to a grid cell that shows the picture from one folder and a selection
 * marker. The chosen images are kept as full paths in a static list shared by every instance.
 * Tapping the marker toggles selection up to the size cap, dims the picture, and reports the new
 * count through checkSize. Tapping the picture forwards its selection index, or -1, to the
 * listener instead.
 */
package com.velsalia.www.zhanghome.imagechoose.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.imagechoose.utils.CommonAdapter;
import com.velsalia.www.zhanghome.imagechoose.utils.ViewHolder;
import com.velsalia.www.zhanghome.interfaces.ImageChoosedListener;

import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends CommonAdapter<String>
{
    /**
     * 用户选择的图片，存储为图片的完整路径
     */
    public static List<String> mSelectedImage = new LinkedList<String>();
    /**
     * 文件夹路径
     */
    private String mDirPath;
    /**
     * Static, so each constructor call replaces the list that every instance sees.
     */
    public static List<String> mDatas;

    /**
     * 可供选择的图片个数
     */
    private int size;

    /**
     * Stays null until setImageChoosedListener is called; itemClicked and checkSize skip the
     * callback while it is null.
     */
    private ImageChoosedListener imageChoosedListener = null;

    public Context context;

    public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
                     String dirPath,final int size)
    {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.mDatas = mDatas;
        this.mDirPath = dirPath;
        this.size = size;
    }

    /**
     * Both images are reset to placeholders first because a reused cell may still show the
     * previous item. The path is mDirPath + "/" + item, e.g. "/sdcard/DCIM" and "a.jpg" give
     * "/sdcard/DCIM/a.jpg".
     */
    @Override
    public void convert(final ViewHolder helper, final String item)
    {
        //设置no_pic
        helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        //设置no_selected
        helper.setImageResource(R.id.id_item_select,
                R.drawable.picture_unselected);
        // 设置图片
        helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

        final ImageView mImageView = helper.getView(R.id.id_item_image);
        final ImageView mSelect = helper.getView(R.id.id_item_select);

        // Clears any dimming left on a reused cell; the check at the end of convert dims it again
        // if the item is selected.
        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 已经选择过该图片
                if (mSelectedImage.contains(mDirPath + "/" + item))
                {
                    // The index follows selection order, so the third image chosen reports 2.
                    itemClicked(mSelectedImage.indexOf(mDirPath + "/" + item),true,item,mDirPath);
                } else
                // 未选择该图片
                {
                    itemClicked(-1,false,item,mDirPath);
                }

            }
        });
        mSelect.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 已经选择过该图片
                if (mSelectedImage.contains(mDirPath + "/" + item))
                {
                    mSelectedImage.remove(mDirPath + "/" + item);
                    mSelect.setImageResource(R.drawable.picture_unselected);
                    mImageView.setColorFilter(null);
                    checkSize();
                } else
                // 未选择该图片
                {
                    // Once size paths are held, the tap changes nothing, but checkSize below still
                    // reports the count.
                    if(mSelectedImage.size() < size){
                        mSelectedImage.add(mDirPath + "/" + item);
                        mSelect.setImageResource(R.drawable.pictures_selected);
                        // Black at alpha 0x77, a semi-transparent dark overlay that marks the
                        // picture as chosen.
                        mImageView.setColorFilter(Color.parseColor("#77000000"));
                    }
                    checkSize();
                }
            }

        });
        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (mSelectedImage.contains(mDirPath + "/" + item))
        {
            // Restores the chosen look when a selected item is bound again.
            mSelect.setImageResource(R.drawable.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }

    public void itemClicked(int position,boolean is_checked,String item,String mDirPath)
    {
        if(imageChoosedListener != null)
        {
            imageChoosedListener.onItemChoosed(position,is_checked,item,mDirPath);
        }
    }

    public List<String> getSelectImgs()
    {
        // Returns the shared static list itself, so changes through it affect every adapter.
        return mSelectedImage;
    }

    public void setImageChoosedListener(ImageChoosedListener imageChoosedListener)
    {
        this.imageChoosedListener = imageChoosedListener;
    }

    public void checkSize()
    {
        if(imageChoosedListener != null)
        {
            imageChoosedListener.onChoosedChanged(mSelectedImage.size());
        }
    }

    public void chooseReset()
    {
        // Empties the shared selection only; no count is reported and no visible cell is redrawn
        // here.
        mSelectedImage.clear();
    }
}
