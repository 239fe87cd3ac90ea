/*
 * Composes a new post of text plus up to nine images and passes both to AddTrendPresentImpl for
 * submission. Image paths live in viewList, which the grid adapter displays. Paths come from the
 * camera or from a multi-image picker, both launched from a popup, and return through
 * onActivityResult, which appends them to the list and refreshes the grid. The submit button is
 * clickable only while there is text or at least one image, and it is disabled when tapped.
 * Presenter results arrive through showMessage, which either shows a toast or closes the screen
 * with result 101.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velsalia.www.zhanghome.ActivityManager;
import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.adapter.RvAddTrendAdapter;
import com.velsalia.www.zhanghome.imagechoose.ImagePagerActivity;
import com.velsalia.www.zhanghome.imagechoose.MultiImageSelectorActivity;
import com.velsalia.www.zhanghome.presenter.AddTrendPresentImpl;
import com.velsalia.www.zhanghome.utils.PhotoUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.viewinterface.AddTrendView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddTrendActivity extends BaseActivity implements AddTrendView {

	private RvAddTrendAdapter adapter;
	private AddTrendPresentImpl presenter;
	private ImageView iv_addtrend_back;
	private TextView tv_addtrend_submit;
	private EditText et_addtrend_content;
	private RecyclerView rv_addtrend;
	/**
	 * Ordered local paths of the chosen images. The grid adapter is built over this list, and
	 * every addition is followed by notifyDataSetChanged so the grid redraws.
	 */
	private List<String> viewList = new ArrayList<>();
	private GridLayoutManager glm;
	private PopupWindow pop;
	private View popView;
	/**
	 * Target file for the latest camera shot. It is set when the camera is launched and read back
	 * in onActivityResult, because with EXTRA_OUTPUT the photo is written to this file instead of
	 * being returned in the result intent.
	 */
	private File tempFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_trend);
		bindViews();
		ActivityManager.addActivity(this);
	}

	private void bindViews() {
		iv_addtrend_back = (ImageView) findViewById(R.id.iv_addtrend_back);
		tv_addtrend_submit = (TextView) findViewById(R.id.tv_addtrend_submit);
		et_addtrend_content = (EditText) findViewById(R.id.et_addtrend_content);
		rv_addtrend = (RecyclerView) findViewById(R.id.rv_addtrend);
		// 初始化Presenter
		presenter = new AddTrendPresentImpl(this, this);
		// 返回键点击事件
		iv_addtrend_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 提交点击事件
		tv_addtrend_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled before calling the presenter, so a second tap cannot send the same post
				// again while the first is still being handled.
				setSubmitEnable(false);
				// 调用presenter,提交数据
				presenter.onSubmit(et_addtrend_content.getText().toString(),
						viewList);
			}
		});
		// Submit starts disabled; it is enabled by typing or by adding an image. Set after the
		// listener, which makes the view clickable.
		tv_addtrend_submit.setClickable(false);
		// 编辑框内容改变事件
		et_addtrend_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Submit stays usable while images exist even if the text is cleared. Deleting all
				// text with two images chosen keeps it enabled, while empty text with no images
				// disables it.
				boolean isEnable = false;
				if (s.length() > 0 || !viewList.isEmpty()) {
					isEnable = true;
				}
				setSubmitEnable(isEnable);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Four thumbnails per row in the image grid.
		glm = new GridLayoutManager(this, 4);
		rv_addtrend.setLayoutManager(glm);
		adapter = new RvAddTrendAdapter(this, viewList);
		rv_addtrend.setAdapter(adapter);
		initPopWindow();
		adapter.setChoosePicture(new RvAddTrendAdapter.AddPicture() {

			@Override
			public void toChoosePicture(boolean isChoose) {
				// The popup opens only when the adapter reports a choose request; a false flag is
				// ignored.
				if (isChoose) {
					System.out
							.println("==========================" + pop.isShowing());
					pop.showAsDropDown(popView);
				}
			}

			@Override
			public void toShowPicture(int position) {
				// Copies the paths into an ArrayList, the type imageBrower takes for the intent
				// extra, and opens the preview at the tapped index.
				ArrayList<String> urls = new ArrayList<>();
				urls.addAll(viewList);
				imageBrower(position, urls);
			}
		});
	}

	/**
	 * Text colour and clickability are switched together, so the button looks disabled exactly
	 * when taps are ignored.
	 */
	public void setSubmitEnable(boolean isEnable) {
		if (isEnable) {
			tv_addtrend_submit.setTextColor(getResources().getColor(
					R.color.white));
			tv_addtrend_submit.setClickable(true);
		} else {
			tv_addtrend_submit.setTextColor(getResources().getColor(
					R.color.btn_cannot));
			tv_addtrend_submit.setClickable(false);
		}
	}

	private void initPopWindow() {
		popView = LayoutInflater.from(this).inflate(R.layout.pop_me_edit, null);
		pop = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		// A background drawable is set so the outside-touch setting takes effect and a tap outside
		// the menu dismisses it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		TextView camera = (TextView) popView.findViewById(R.id.camera);
		TextView cancel = (TextView) popView.findViewById(R.id.cancel);
		TextView picture = (TextView) popView.findViewById(R.id.picture);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.camera:
					Intent camera = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					// 存储照片文件
					tempFile = new File(Environment.getExternalStorageDirectory(),
							PhotoUtils.getPhotoFileName());
					// The camera writes the full-size photo to tempFile, which PhotoUtils names in
					// external storage. Request code 0 routes the result back to the camera branch
					// of onActivityResult.
					camera.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(tempFile));
					startActivityForResult(camera, 0);
					pop.dismiss();
					break;

				case R.id.picture:
					Intent intent = new Intent(AddTrendActivity.this,
							MultiImageSelectorActivity.class);
					// Caps the picker at the slots left out of nine: with three images already
					// chosen, the picker allows six more. Request code 2 marks the gallery result.
					intent.putExtra("max_select_count",
							9 - viewList.size());

					startActivityForResult(intent, 2);
					pop.dismiss();
					break;
				case R.id.cancel:
					pop.dismiss();
					break;
				default:
					break;
				}
			}
		};
		camera.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
		picture.setOnClickListener(clickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes match the launches in initPopWindow: 2 is the multi-image picker and 0 is
		// the camera. Results that are not RESULT_OK leave the list untouched.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				// Appends the picked paths after any already chosen, so earlier picks keep their
				// order, then redraws the grid and enables submit.
				viewList.addAll(data
						.getStringArrayListExtra("select_result"));

				adapter.notifyDataSetChanged();
				setSubmitEnable(true);

			}
		} else if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// The camera result carries no path of its own, so the shot saved to tempFile is
				// the one added to the list.
				viewList.add(tempFile.getAbsolutePath());
				adapter.notifyDataSetChanged();
				setSubmitEnable(true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Notifies the presenter before the activity's own teardown runs.
		presenter.onDestory();
		super.onDestroy();
	}

	/**
	 * 图片预览器
	 * 
	 * @param position
	 *            当前图片位置
	 * @param urls
	 *            图片列表
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		// The entries are local file paths, so the type extra is set to files.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// 图片url
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		intent.putExtra("image_types", "files");
		startActivity(intent);
	}

	@Override
	public void showMessage(Message msg) {

		// What 1 carries text in obj, which is shown as a toast. What 2 ends the screen and hands
		// result code 101 to the caller. Any other code is ignored.
		switch (msg.what) {
		case 1:
			ToastUtils.toastShort(this, msg.obj.toString());
			break;
		case 2:
			setResult(101);
			finish();
			break;
		default:
			break;
		}
		
	}

}
