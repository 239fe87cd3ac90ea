/*
 * Uploads a base64 voice clip: the clip is wrapped as {"voice": ...}, HttpRequestUtil builds the
 * post body for the "upload.voice" service and supplies the URL, and the "original_voice" value
 * from the reply's data object goes to IUploadVoiceResult.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.interfaces.IUploadVoiceResult;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

//上传语音
public class MUploadVoice {

    private IUploadVoiceResult iUploadVoiceResult;

    public MUploadVoice(IUploadVoiceResult iUploadVoiceResult){
        this.iUploadVoiceResult = iUploadVoiceResult;
    }

    public void requestUploadVoice(final Context context, final String voiceBase64){
        try {
            // The post body is built before the request starts, so a JSONException from
            // getPostJson lands in the outer catch and no request is made.
            TOkHttpUtils.getInstance().post(context,
                    HttpRequestUtil.getUrl(),
                    HttpRequestUtil.getPostJson(context, getUploadJson(voiceBase64),"upload.voice"),
                    new TOkHttpUtils.TCallBack() {
                @Override
                public void success(String response) {
                    try {
                        // Parsed directly rather than through ParseJsonUtils: a reply shaped like
                        // {"data":{"original_voice":"..."}} yields the inner string.
                        JSONObject object = new JSONObject(response);
                        JSONObject dataObject = object.getJSONObject("data");
                        String voiceUrl = dataObject.getString("original_voice");
                        iUploadVoiceResult.uploadVoiceSuccess(voiceUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(String message) {
                    iUploadVoiceResult.uploadVoiceFailed(message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取上传语音json
    private JSONObject getUploadJson(String voiceBase64){
        JSONObject uploadJson = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null clip yields an empty
            // object.
            uploadJson.put("voice",voiceBase64);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uploadJson;
    }
}
