/*
 * Opens MultiImageSelectorActivity for a result in single or multi mode. The caller's
 * onActivityResult receives the picked paths under the given requestCode.
 */
package com.velsalia.www.zhanghome.utils;

import android.app.Activity;
import android.content.Intent;

import com.velsalia.www.zhanghome.imagechoose.MultiImageSelectorActivity;

import java.util.ArrayList;

/**
 * 打开相册选图，结果在 onActivityResult 里以 "select_result" 取得
 */
public class ImgSelectUtils {

    /**
     * 选一张图片
     */
    public static void singlePick(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        // A count of 1 together with MODE_SINGLE lets the picker return just one image.
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选一张图片作头像 / logo，返回所选的图片文件
     */
    public static void singleCropPick(Activity activity, int requestCode) {
        // This starts the same single pick without any crop step, so the result is the chosen file
        // as it is.
        singlePick(activity, requestCode);
    }

    /**
     * 多选，最多 maxCount 张；selected 为已选图片，结果包含它们（网络图片原样带回），用来替换原列表
     */
    public static void multiPick(Activity activity, int maxCount, ArrayList<String> selected, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        // The paths already chosen are sent as the default selection, so they count toward
        // maxCount. For example, with maxCount 9 and 3 preselected, only 6 more can be added.
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selected);
        activity.startActivityForResult(intent, requestCode);
    }
}
