/*
 * Encodes a recorded voice file as a Base64 string and passes it, with the application context, to
 * MUploadVoice, which reports to the listener given at construction.
 */
package com.velsalia.www.zhanghome.presenter;

import android.content.Context;

import com.velsalia.www.zhanghome.interfaces.IUploadVoiceResult;
import com.velsalia.www.zhanghome.model.MUploadVoice;
import com.velsalia.www.zhanghome.utils.Base64Tool;

import java.io.File;

public class PUploadVoice{
    private MUploadVoice mUploadVoice;
    private Context context;

    public PUploadVoice(Context context,IUploadVoiceResult iUploadVoiceResult) {
        this.mUploadVoice = new MUploadVoice(iUploadVoiceResult);
        this.context = context;
    }

    public void upload(File voiceFile){
        // The whole file is read into one string before the request starts.
        mUploadVoice.requestUploadVoice(context.getApplicationContext(), Base64Tool.fileToString(voiceFile));
    }
}
