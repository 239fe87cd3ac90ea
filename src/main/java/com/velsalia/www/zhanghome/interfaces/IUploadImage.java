/*
 * Image upload entry points for a list of file paths, a single bitmap, or one path.
 */
package com.velsalia.www.zhanghome.interfaces;

import android.graphics.Bitmap;

import java.util.List;

public interface IUploadImage {

    void upLoadImagePathList(List<String> sourcelist);

    void upLoadBitmap(Bitmap bitmap);

    void upLoadImagePath(String img_url);
}
