/*
 * Shows up to nine chosen image paths as thumbnails while composing a trend, with an extra add
 * cell while fewer than nine are chosen. getItemCount and onBindViewHolder together place that add
 * cell at the index equal to the list size. Taps are passed to the AddPicture callback set by
 * setChoosePicture; deleting an image edits the shared list directly, updates the submit state on
 * AddTrendActivity and rebinds everything.
 */
package com.velsalia.www.zhanghome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.activity.AddTrendActivity;
import com.velsalia.www.zhanghome.imagechoose.utils.ImageLoader;
import com.velsalia.www.zhanghome.utils.LogUtils;

import java.util.List;

public class RvAddTrendAdapter extends RecyclerView.Adapter<RvAddTrendAdapter.ViewHolder> {
    private Context context;
    private List<String> viewList;
    private AddPicture picture;

    public interface AddPicture {
        void toChoosePicture(boolean isChoose);

        void toShowPicture(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_addtrend_img;
        private ImageView iv_addtrend_img_del;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_addtrend_img = (ImageView) itemView.findViewById(R.id.iv_addtrend_img);
            iv_addtrend_img_del = (ImageView) itemView.findViewById(R.id.iv_addtrend_img_del);
        }
    }

    public RvAddTrendAdapter(Context context, List<String> viewList) {
        this.context = context;
        this.viewList = viewList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_addtrend_chooseimg, null);
        // Each cell gets a fixed 150x150 pixel size with right and bottom margins of 14 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150, 150);
        params.setMargins(0, 0, 14, 14);
        v.setLayoutParams(params);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Trims the caller's list in place to its first nine entries; e.g. eleven paths lose
        // indices 10 and then 9.
        if (viewList.size() >= 9) {
            for (int i = viewList.size() - 1; i >= 9; i--) {
                viewList.remove(i);
            }
            LogUtils.i("GG", "裁剪后大小" + viewList.size());
        }
        if (viewList.size() == 0) {
            holder.iv_addtrend_img_del.setVisibility(View.GONE);
            holder.iv_addtrend_img.setImageResource(R.drawable.pic_dir);
            holder.iv_addtrend_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picture != null) {
                        picture.toChoosePicture(true);
                    }
                }
            });
        } else if (position == viewList.size() && viewList.size() != 9) {
            LogUtils.i("GG", "+++++");
            holder.iv_addtrend_img_del.setVisibility(View.GONE);
            holder.iv_addtrend_img.setImageResource(R.drawable.pic_dir);
            holder.iv_addtrend_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picture != null) {
                        picture.toChoosePicture(true);
                    }
                }
            });
        } else {
            holder.iv_addtrend_img_del.setVisibility(View.VISIBLE);
            // The placeholder replaces any image left from a recycled cell before loadImage is
            // asked for this path.
            holder.iv_addtrend_img.setImageResource(R.drawable.pic_dir);
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(viewList.get(position), holder.iv_addtrend_img);
            holder.iv_addtrend_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picture != null) {
                        picture.toShowPicture(position);
                    }
                }
            });
            holder.iv_addtrend_img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time; notifyDataSetChanged then
                    // rebinds every cell so later cells capture their new positions. context must
                    // be an AddTrendActivity or the cast fails.
                    viewList.remove(position);

                    ((AddTrendActivity) context).setSubmitEnable(!viewList.isEmpty());
                    notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Until this is called, taps on cells do nothing because each click handler checks picture for
     * null.
     */
    public void setChoosePicture(AddPicture picture) {
        this.picture = picture;
    }

    @Override
    public int getItemCount() {

        // Counts: 0 paths gives 1 (only the add cell), 1 to 8 give size + 1, and 9 or more give 9.
        if (viewList.size() == 0) {
            return 1;
        } else if (viewList.size() < 9) {
            return viewList.size() + 1;
        } else {
            return 9;
        }
    }
}
