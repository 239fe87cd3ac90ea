/*
 * Lets the user pick gallery images. onCreate reads the limit and mode, seeds the selection list
 * kept in a static field of MyAdapter, and starts a background MediaStore query that groups image
 * files by folder. On the main thread the folder holding the newest image is shown in a grid, and
 * tapping the folder label opens a dialog to switch folders. Taps on images come back through
 * ImageChoosedListener: single mode returns the tapped file at once, and multi mode opens
 * ImagePagerActivity on the tapped folder. The title button returns the whole selection.
 */
package com.velsalia.www.zhanghome.imagechoose;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.imagechoose.imageloader.MyAdapter;
import com.velsalia.www.zhanghome.interfaces.ImageChoosedListener;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.view.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册选图：按文件夹显示相册图片，选好后以 RESULT_OK 返回 "select_result"（图片路径列表）。
 * 传入 "max_select_count" 最多张数，"select_count_mode" 单选 / 多选，"default_list" 已选的图片（原样带回）。
 */
public class MultiImageSelectorActivity extends BaseActivity implements ImageChoosedListener, TitleBar.RightButtonListener {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    /** 单选：点图片即返回 */
    public static final int MODE_SINGLE = 0;
    /** 多选：点右上角的勾选择，点图片预览 */
    public static final int MODE_MULTI = 1;

    /**
     * Defaults to 9 when the caller passes none. Here it is shown in the title and handed to each
     * MyAdapter.
     */
    private int maxCount;
    private int mode;
    private TitleBar titleBar;
    private GridView gridView;
    private TextView tv_dir;
    /** 文件夹路径 -> 其中的图片文件名，最新的在前 */
    private LinkedHashMap<String, List<String>> dirs = new LinkedHashMap<String, List<String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        // 已选列表是 MyAdapter 的静态字段，每次打开先清空，再放入传入的已选图片
        MyAdapter.mSelectedImage.clear();
        ArrayList<String> defaults = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null) {
            MyAdapter.mSelectedImage.addAll(defaults);
        }

        titleBar = (TitleBar) findViewById(R.id.titleBar_image_selector);
        gridView = (GridView) findViewById(R.id.gv_image_selector);
        tv_dir = (TextView) findViewById(R.id.tv_image_selector_dir);
        titleBar.setRightButtonListener(this);
        tv_dir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDir();
            }
        });
        // The title shows the preselected count before any image loads; two defaults with a limit
        // of 9 give 完成(2/9).
        onChoosedChanged(MyAdapter.mSelectedImage.size());
        loadImages();
    }

    /**
     * 后台查询相册，按文件夹分组后显示最新图片所在的文件夹
     */
    private void loadImages() {
        // The MediaStore query runs off the main thread, and its results reach the UI only through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filled on the worker thread and swapped into dirs on the main thread, so dirs is
                // never changed while the UI reads it.
                final LinkedHashMap<String, List<String>> found = new LinkedHashMap<String, List<String>>();
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        File file = path == null ? null : new File(path);
                        // Skips rows with no path, a file that no longer exists, or no parent
                        // folder.
                        if (file == null || !file.exists() || file.getParent() == null) {
                            continue;
                        }
                        List<String> names = found.get(file.getParent());
                        if (names == null) {
                            names = new ArrayList<String>();
                            found.put(file.getParent(), names);
                        }
                        names.add(file.getName());
                    }
                    cursor.close();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dirs = found;
                        // When no images are found, no adapter is set and the grid stays empty.
                        if (!dirs.isEmpty()) {
                            showDir(dirs.keySet().iterator().next());
                        }
                    }
                });
            }
        }).start();
    }

    private void showDir(String dir) {
        MyAdapter adapter = new MyAdapter(this, dirs.get(dir), R.layout.item_image_selector, dir, maxCount);
        adapter.setImageChoosedListener(this);
        gridView.setAdapter(adapter);
        // The label is the folder's last name plus its image count; a Camera folder with 12 images
        // shows Camera（12张）.
        tv_dir.setText(new File(dir).getName() + "（" + dirs.get(dir).size() + "张）");
    }

    private void chooseDir() {
        // Paths and labels are built in the same key order, so the dialog index which picks the
        // matching folder. Before loading finishes, the dialog has no items.
        final String[] paths = dirs.keySet().toArray(new String[0]);
        String[] names = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            names[i] = new File(paths[i]).getName() + "（" + dirs.get(paths[i]).size() + "张）";
        }
        new AlertDialog.Builder(this)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDir(paths[which]);
                    }
                })
                .show();
    }

    @Override
    public void onItemChoosed(int position, boolean isChoosed, String fileName, String dirPath) {
        // In single mode the path is rebuilt as dirPath/fileName and returned at once, without
        // touching the selection list.
        if (mode == MODE_SINGLE) {
            ArrayList<String> result = new ArrayList<String>();
            result.add(dirPath + "/" + fileName);
            returnResult(result);
        } else {
            // Multi mode previews the whole folder, opened at the tapped file. The image_types
            // value files makes ImagePagerActivity load these paths as local files.
            List<String> names = dirs.get(dirPath);
            ArrayList<String> paths = new ArrayList<String>();
            for (String name : names) {
                paths.add(dirPath + "/" + name);
            }
            Intent intent = new Intent(this, ImagePagerActivity.class);
            intent.putExtra("image_urls", paths);
            intent.putExtra("image_index", names.indexOf(fileName));
            intent.putExtra("image_types", "files");
            startActivity(intent);
        }
    }

    @Override
    public void onChoosedChanged(int count) {
        titleBar.setRightTxt("完成(" + count + "/" + maxCount + ")");
    }

    @Override
    public void onRightBtnClick() {
        // An empty selection is refused with a toast, and the screen stays open.
        if (MyAdapter.mSelectedImage.isEmpty()) {
            ToastUtils.toastShort(this, "请选择图片");
        } else {
            // Returns a copy, because the static list is cleared the next time this screen opens.
            returnResult(new ArrayList<String>(MyAdapter.mSelectedImage));
        }
    }

    /**
     * Both result paths end here: the list goes back under select_result with RESULT_OK, and the
     * screen closes.
     */
    private void returnResult(ArrayList<String> result) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
