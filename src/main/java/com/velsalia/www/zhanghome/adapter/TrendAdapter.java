/*
 * Binds each Trend in the given list to an item_index row of a RecyclerView: the name, time, text
 * and avatar, the praise and comment counts with icons picked by whether each count is above zero,
 * and the trend's images shown as nothing, one large picture or a two- or three-column grid. The
 * width used to size that grid is worked out once, in the constructor, from the screen width.
 * Every tap lands in ViewHolder.onClick. With no stored user id it only calls Tishi.tishi.
 * Otherwise a like tap goes back to the FunctionListener with the row's position, comment and row
 * taps open TrendInfoActivity, and image taps open ImagePagerActivity through imageBrower.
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
import com.velsalia.www.zhanghome.activity.TrendInfoActivity;
import com.velsalia.www.zhanghome.bean.Trend;
import com.velsalia.www.zhanghome.imagechoose.ImagePagerActivity;
import com.velsalia.www.zhanghome.utils.LoadImages;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ScreenTools;
import com.velsalia.www.zhanghome.utils.Tishi;
import com.velsalia.www.zhanghome.view.NoScrollGridView;
import com.velsalia.www.zhanghome.view.RoundImageView;

import java.util.ArrayList;

public class TrendAdapter extends RecyclerView.Adapter<TrendAdapter.ViewHolder> {
	/**
	 * Receives praise taps as the row's adapter position, not as a trend id.
	 */
	private FunctionListener listener;
	private Context context;
	/**
	 * Held by reference: getItemCount and every bind read this list, so a caller that changes it
	 * must notify the adapter.
	 */
	private ArrayList<Trend> trends;
	private View mHeaderView;
	/**
	 * Pixel width of the image area, set once by imageAreaWidth and used only to size the grid.
	 */
	private int rv_width;

	public TrendAdapter(Context context, ArrayList<Trend> trends, FunctionListener listener) {
		this.listener = listener;
		this.context = context;
		this.trends = trends;
		this.rv_width = imageAreaWidth();
	}

	/**
	 * 计算显示图片区域的宽度
	 */
	private int imageAreaWidth() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();// 得到屏幕的宽度
		int areaWidth = width - Tishi.dip2px(context, 115);// 得到需要显示图片的区域的宽度
		return areaWidth;

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(TrendAdapter.ViewHolder holder, int position) {
		// A null name, time or content shows as an empty string; the counts are ints and print as
		// numbers.
		Trend trend = trends.get(position);
		holder.tv_index_username.setText(trend.getNick_name() == null ? "" : trend.getNick_name());
		holder.tv_index_time.setText(trend.getCreate_time() == null ? "" : trend.getCreate_time());
		holder.tv_index_like.setText(trend.getPraise_count() + "");
		holder.tv_index_comment.setText(trend.getComt_count() + "");
		holder.tv_index_content.setText(trend.getTrend_content() == null ? "" : trend.getTrend_content());
		Drawable drawable;
		int praiseCount = trend.getPraise_count();
		if (praiseCount > 0) {
			drawable = context.getResources().getDrawable(R.mipmap.home_icon_dianzan_hong);
		} else {
			drawable = context.getResources().getDrawable(R.mipmap.home_icon_dianzan_hui);
		}
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		holder.tv_index_like.setCompoundDrawables(drawable, null, null, null);
		// Replaces the like text set above with a leading space, so 3 shows as " 3"; the comment
		// count keeps its plain text.
		holder.tv_index_like.setText(" " + praiseCount);

		int comtCount = trend.getComt_count();
		if (comtCount > 0) {
			drawable = context.getResources().getDrawable(R.mipmap.home_icon_pinlun_hong);
		} else {
			drawable = context.getResources().getDrawable(R.mipmap.home_icon_pinlun_hui);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

		holder.tv_index_comment.setCompoundDrawables(drawable, null, null, null);

		String user_img = trend.getUser_image();
		LoadImages.loadingImages(context, user_img, holder.riv_index_userimage);
		String imgs = trend.getImg_links();
		// split drops trailing empty parts but keeps a lone empty string: "" gives [""], "a.jpg"
		// gives one item, and "a.jpg,b.jpg," gives two.
		final String[] imgArray = imgs.split(",");

		int imageLength = imgArray.length;
		// Rows are recycled, so every branch sets both visibilities; otherwise a previous trend's
		// pictures could stay on screen.
		if ("".equals(imgArray[0])) {
			holder.gv_index.setVisibility(View.GONE);
			holder.iv_index_trend.setVisibility(View.GONE);
		} else if (imgArray.length == 1) {
			holder.gv_index.setVisibility(View.GONE);
			holder.iv_index_trend.setVisibility(View.VISIBLE);
			// A single image shows alone, loaded at half the screen width by a third of the screen
			// height.
			Glide.with(context).load(imgArray[0])
					.override(ScreenTools.getScreenWidth(context) / 2, ScreenTools.getScreenHeight(context) / 3)
        			.into(holder.iv_index_trend);
		} else {
			holder.gv_index.setVisibility(View.VISIBLE);
			holder.iv_index_trend.setVisibility(View.GONE);
			// For example, rv_width 735 gives 735 / 3 - 10 = 235, so three columns are (235 + 10)
			// * 3 = 735 px wide and two columns are 490.
			int width_item = rv_width / 3 - 10;// 每列图片的宽度
			// Two or four images use two columns, so four form a 2 by 2 square; three, and five or
			// more, use three columns.
			switch (imageLength) {
				case 2:
				case 4:
					holder.gv_index.setNumColumns(2);
					holder.gv_index.setLayoutParams(
							new LinearLayout.LayoutParams((width_item + 10) * 2,
									LinearLayout.LayoutParams.WRAP_CONTENT));
					break;
				default:
					holder.gv_index.setNumColumns(3);
					holder.gv_index.setLayoutParams(
							new LinearLayout.LayoutParams((width_item + 10) * 3,
									LinearLayout.LayoutParams.WRAP_CONTENT));

					break;
				}

			holder.gv_index.setAdapter(new NoScrollGridAdapter(context, imgArray));

			holder.gv_index.setHorizontalSpacing(5);
			holder.gv_index.setVerticalSpacing(10);

			// Tapping a grid cell opens the viewer on all of this row's URLs, starting at the
			// tapped position.
			ArrayList<String> images_url = new ArrayList<String>();
			for (int i = 0; i < imageLength; i++) {
				images_url.add(imgArray[i]);
				holder.gv_index.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						imageBrower(position, images_url);
					}
				});
			}
		}
	}

	/**
	 * 打开图片查看器
	 *
	 * @param position 要显示的图片位置
	 * @param urls 图片地址列表
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		// The URL list goes under image_urls as a Serializable ArrayList, and the start index goes
		// under image_index.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	@Override
	public int getItemCount() {
		return trends.size();
	}

	/**
	 * Implemented by the list's owner. trendPraise is the only way a praise tap leaves the
	 * adapter.
	 */
	public interface FunctionListener {
		public void trendPraise(int position);
	}

	/**
	 * Looks up the row's views once and sends taps on the row, the single image, the remove button
	 * and both counts to one onClick.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private RoundImageView riv_index_userimage;
		private TextView tv_index_username;
		private TextView tv_index_like;
		private TextView tv_index_comment;
		private TextView tv_index_content;
		private TextView tv_index_time;
		private Button btn_index_remove;
		private ImageView iv_index_trend;
		private NoScrollGridView gv_index;

		public ViewHolder(View itemView) {
			super(itemView);
			riv_index_userimage = (RoundImageView) itemView.findViewById(R.id.riv_index_userimage);
			tv_index_username = (TextView) itemView.findViewById(R.id.tv_index_username);

			tv_index_like = (TextView) itemView.findViewById(R.id.tv_index_like);
			tv_index_comment = (TextView) itemView.findViewById(R.id.tv_index_comment);
			tv_index_content = (TextView) itemView.findViewById(R.id.tv_index_content);
			tv_index_time = (TextView) itemView.findViewById(R.id.tv_index_time);
			btn_index_remove = (Button) itemView.findViewById(R.id.btn_index_remove_item);
			iv_index_trend = (ImageView) itemView.findViewById(R.id.iv_index_trend);
			gv_index = (NoScrollGridView) itemView.findViewById(R.id.gv_index);
			itemView.setOnClickListener(this);
			iv_index_trend.setOnClickListener(this);
			btn_index_remove.setOnClickListener(this);
			tv_index_like.setOnClickListener(this);
			tv_index_comment.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			// A stored user_id of 0, which is also the default when nothing is saved under
			// userInfos, stops every tap here.
			int user_id = (int) SPConfigUtils.get(context, "user_id", 0, "userInfos");
			if (user_id == 0) {
				Tishi.tishi(context);
			} else if (getAdapterPosition() != RecyclerView.NO_POSITION) {
				// A row being removed or rebound has no adapter position (NO_POSITION, -1), and its
				// tap does nothing.
				switch (v.getId()) {
				case R.id.btn_index_remove_item:
					break;
				case R.id.tv_index_like:
					listener.trendPraise(getAdapterPosition());
					break;
				case R.id.tv_index_comment:
					Intent trendInfoInt = new Intent(context, TrendInfoActivity.class);
					trendInfoInt.putExtra("trend_id", trends.get(getAdapterPosition()).getTrend_id());
					context.startActivity(trendInfoInt);
					break;
				case R.id.iv_index_trend:
					ArrayList<String> imgList = new ArrayList<String>();
					// Only the first link is shown, as item 0 of a one-item list, which is what
					// the single image view displays.
					imgList.add(trends.get(getAdapterPosition()).getImg_links().split(",")[0]);
					imageBrower(0, imgList);
					break;

				default:

					Intent trendInfoInt1 = new Intent(context, TrendInfoActivity.class);
					trendInfoInt1.putExtra("trend_id", trends.get(getAdapterPosition()).getTrend_id());
					context.startActivity(trendInfoInt1);
					break;
				}
			}
		}
	}

}
