/*
 * Contract for two-step trend posting: upload images and get the joined links through
 * onImgsFinished, then submit content and links, answered through onSubmitFinished.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;
import android.os.Message;

import java.util.List;

public interface MAddTrendModel {

    interface OnFinishedListener {
        void onImgsFinished(String links);

        void onSubmitFinished(Message message);
    }

    void upLoadImgs(OnFinishedListener listener, List<String> imgs, Context context);

    void onSubmitTrend(OnFinishedListener listener, String trend_content, String imgs, Context context);
}
