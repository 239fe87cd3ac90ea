/*
 * Posts an image upload body to a given server address and reports the "original_pic" value, read
 * from the reply's data section, to IUploadImageResults.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.interfaces.IUploadImageResults;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONException;

//上传图片业务层
public class MUploadImg {
    private Context context;
    private IUploadImageResults iUploadImage;

    public MUploadImg(Context context,IUploadImageResults iUploadImage){
        this.context = context;
        this.iUploadImage = iUploadImage;
    }

    /**
     * Both arguments go to post as they are: imageServer is the target and imageJson the complete
     * body, so the caller encodes the image.
     */
    public void uploadImgRequest(String imageServer, String imageJson){
        //图片上传服务
        TOkHttpUtils.getInstance().post(context, imageServer, imageJson, new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                // A reply lacking original_pic raises JSONException and is reported with a fixed
                // failure message.
                try {
                    ParseJsonUtils jsonData = new ParseJsonUtils(response);
                    iUploadImage.uploadImgSuccess(jsonData.dataJson.getString("original_pic"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    iUploadImage.uploadImgFailed("上传失败");
                }
            }

            @Override
            public void failed(String message) {
                iUploadImage.uploadImgFailed(message);
            }
        });
    }
}
