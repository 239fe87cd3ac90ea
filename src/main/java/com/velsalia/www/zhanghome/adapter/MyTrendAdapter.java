/*
 * Binds a list of Trend posts into RecyclerView rows for MyTrendActivity, showing author, time,
 * content, praise and comment counts, and the post's images. Images come from the comma-separated
 * img_links string: none hides both image views, one shows a single scaled ImageView, and two or
 * more fill a NoScrollGridView whose width is derived from rv_width, computed once at
 * construction. Row taps are handled in ActViewHolder.onClick: remove reports the trend id to
 * DeleteTrendListener, the like count calls into the activity, and comment or row taps open
 * TrendInfoActivity with trend_id. Image taps go through imageBrower to ImagePagerActivity.
 */
package com.velsalia.www.zhanghome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.activity.MyTrendActivity;
import com.velsalia.www.zhanghome.activity.TrendInfoActivity;
import com.velsalia.www.zhanghome.bean.Trend;
import com.velsalia.www.zhanghome.imagechoose.ImagePagerActivity;
import com.velsalia.www.zhanghome.utils.LoadImages;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.ScreenTools;
import com.velsalia.www.zhanghome.utils.Tishi;
import com.velsalia.www.zhanghome.view.NoScrollGridView;
import com.velsalia.www.zhanghome.view.RoundImageView;

import java.util.ArrayList;

public class MyTrendAdapter extends RecyclerView.Adapter<MyTrendAdapter.ActViewHolder> {
    private DeleteTrendListener deleteTrendListener;
    private ArrayList<Trend> trends;
    private MyTrendActivity activity;
    /**
     * Width in pixels available for images: display width minus 115 dp, set once by imageAreaWidth
     * in the constructor.
     */
    private int rv_width;
    /**
     * Shared list reused by the holder's onItemClick: it is cleared, then refilled with the tapped
     * trend's links before going to the pager.
     */
    private ArrayList<String> images;

    /**
     * Callback for the remove button; it receives only the trend_id, so removing the row from
     * trends and notifying the adapter is left to the implementer.
     */
    public interface DeleteTrendListener {
        void delete(int trendId);
    }

    class ActViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {
        private TextView tv_myAct_time;
        private TextView tv_myAct_username;
        private TextView tv_myAct_like;
        private TextView tv_myAct_comment;
        private TextView tv_myAct_content;
        private RoundImageView riv_myAct_userimage;
        private NoScrollGridView gv_myAct;
        private Button btn_myAct_remove;
        private ImageView iv_myAct_trend;


        public ActViewHolder(View v) {
            super(v);
            riv_myAct_userimage = (RoundImageView) v.findViewById(R.id.riv_index_userimage);
            tv_myAct_username = (TextView) v.findViewById(R.id.tv_index_username);
            tv_myAct_like = (TextView) v.findViewById(R.id.tv_index_like);
            tv_myAct_comment = (TextView) v.findViewById(R.id.tv_index_comment);
            tv_myAct_content = (TextView) v.findViewById(R.id.tv_index_content);
            gv_myAct = (NoScrollGridView) v.findViewById(R.id.gv_index);
            btn_myAct_remove = (Button) v.findViewById(R.id.btn_index_remove_item);
            tv_myAct_time = (TextView) v.findViewById(R.id.tv_index_time);
            iv_myAct_trend = (ImageView) v.findViewById(R.id.iv_index_trend);

            // Every clickable part routes to onClick, which switches on view id; the row root is
            // handled by the default branch when its id is none of the listed ones.
            v.setOnClickListener(this);
            iv_myAct_trend.setOnClickListener(this);
            btn_myAct_remove.setOnClickListener(this);
            tv_myAct_like.setOnClickListener(this);
            tv_myAct_comment.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the holder's position at tap time, so the trend looked up
            // matches the row even if items moved after binding.
            switch (v.getId()) {
                case R.id.btn_index_remove_item:
                    deleteTrendListener.delete(trends.get(getAdapterPosition()).getTrend_id());
                    break;
                case R.id.tv_index_like:
                    activity.getpMyTrend().praise(getAdapterPosition());
                    break;
                case R.id.tv_index_comment:
                    Intent trendInfoInt = new Intent(activity, TrendInfoActivity.class);
                    trendInfoInt.putExtra("trend_id", trends.get(getAdapterPosition()).getTrend_id());
                    activity.startActivity(trendInfoInt);
                    break;
                case R.id.iv_index_trend:
                    ArrayList<String> imgList = new ArrayList<>();
                    // Only the first link is sent, because iv_index_trend is visible only when the
                    // trend has exactly one image.
                    imgList.add(trends.get(getAdapterPosition()).getImg_links().split(",")[0]);
                    imageBrower(0, imgList);
                    break;
                default:
                    Intent it = new Intent(activity, TrendInfoActivity.class);
                    it.putExtra("trend_id", trends.get(getAdapterPosition()).getTrend_id());
                    activity.startActivity(it);
                    break;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtils.i("TrendAdapter", "点击了" + position + "集合位置" + getAdapterPosition());
            if (images != null) {
                images.clear();
            }
            if (trends != null) {
                // The tapped trend's links are split on commas so the pager receives all of them
                // and opens at the tapped grid index.
                String[] split = trends.get(getAdapterPosition()).getImg_links().split(",");
                int length = split.length;
                for (int i = 0; i < length; i++) {
                    images.add(split[i]);
                }
                imageBrower(position, images);
            }
        }
    }

    public MyTrendAdapter(ArrayList<Trend> trends, MyTrendActivity activity, DeleteTrendListener deleteTrendListener) {
        super();
        this.trends = trends;
        this.deleteTrendListener = deleteTrendListener;
        this.activity = activity;
        // Must run after activity is assigned, because imageAreaWidth reads the window service
        // from it.
        rv_width = imageAreaWidth();
        images = new ArrayList<>();
    }

    @Override
    public ActViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_index, parent, false);
        return new ActViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ActViewHolder holder, int position) {
        Trend trend = trends.get(position);
        holder.tv_myAct_username.setText(trend.getNick_name() == null ? "" : trend.getNick_name());
        holder.tv_myAct_time.setText(trend.getCreate_time() == null ? "" : trend.getCreate_time());
        holder.tv_myAct_like.setText(trend.getPraise_count() + "");
        holder.tv_myAct_comment.setText(trend.getComt_count() + "");
        holder.tv_myAct_content.setText(trend.getTrend_content() == null ? "" : trend.getTrend_content());
        if (trend.getUser_image() != null) {
            LoadImages.loadingImages(activity, trend.getUser_image(), holder.riv_myAct_userimage);
        }
        String imgs = trend.getImg_links();
        // img_links must be non-null; an empty string splits to a single empty element, and split
        // drops trailing empty parts, so "a," counts as one image.
        String[] imgArray = imgs.split(",");
        final int imageLength = imgArray.length;
        // A first element of "" means no images, so both image views are hidden; both views are
        // set on every bind since holders are recycled.
        if ("".equals(imgArray[0])) {
            holder.gv_myAct.setVisibility(View.GONE);
            holder.iv_myAct_trend.setVisibility(View.GONE);
        } else if (imgArray.length == 1) {
            holder.gv_myAct.setVisibility(View.GONE);
            holder.iv_myAct_trend.setVisibility(View.VISIBLE);
            // Glide decodes the single image at no more than half the screen width by a third of
            // the screen height.
            Glide.with(activity).load(imgArray[0]).override(ScreenTools.getScreenWidth(activity) / 2, ScreenTools.getScreenHeight(activity) / 3).into(holder.iv_myAct_trend);
        } else {
            holder.gv_myAct.setVisibility(View.VISIBLE);
            holder.iv_myAct_trend.setVisibility(View.GONE);
            // Each cell is a third of rv_width less 10 px; e.g. rv_width 901 gives 901/3 = 300,
            // width_item 290, so the grid is (290+10)*3 = 900 px wide with three columns or 600 px
            // with two.
            int width_item = rv_width / 3 - 10;
            // Two or four images use a 2-column grid so they form one row or a 2x2 square; three
            // and five or more use three columns.
            switch (imageLength) {
                case 2:
                case 4:
                    holder.gv_myAct.setNumColumns(2);
                    holder.gv_myAct.setLayoutParams(new LinearLayout.LayoutParams((width_item + 10) * 2, LinearLayout.LayoutParams.WRAP_CONTENT));
                    break;
                default:
                    holder.gv_myAct.setNumColumns(3);
                    holder.gv_myAct.setLayoutParams(new LinearLayout.LayoutParams((width_item + 10) * 3, LinearLayout.LayoutParams.WRAP_CONTENT));
                    break;
            }
            holder.gv_myAct.setAdapter(new NoScrollGridAdapter(activity, imgArray));
            //设置item间距
            holder.gv_myAct.setHorizontalSpacing(5);
            holder.gv_myAct.setVerticalSpacing(10);

            // A fresh final list per bind is captured by the click listener, so tapping grid cell
            // n opens the pager on this trend's images at index n.
            final ArrayList<String> images_url = new ArrayList<>();
            for (int i = 0; i < imageLength; i++) {
                images_url.add(imgArray[i]);

                holder.gv_myAct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        imageBrower(position, images_url);
                    }

                });
            }
        }
        // 判断当前用户是否点赞
        if (trend.isPraised() == true) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.home_icon_dianzan_hong);
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to its minimum size first; without them the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_myAct_like.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.home_icon_dianzan_hui);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_myAct_like.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows trends directly, so the activity has to notify this adapter after
        // changing that shared list.
        return trends.size();
    }

    /**
     * Opens the image pager on urls, starting at the given index.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        activity.startActivity(intent);
    }
    private int imageAreaWidth() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Display width in pixels, minus 115 dp converted to pixels by Tishi.dip2px, is the width
        // left for the image area.
        int width = wm.getDefaultDisplay().getWidth();
        return width-Tishi.dip2px(activity, 115);
    }

}
