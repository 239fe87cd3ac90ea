/*
 * Validates and submits a new trend post, uploading any images before the text. onSubmit stores
 * the text, then does one of three things: it reports an empty post to the view, submits the text
 * with an empty image string, or starts the image upload. The model answers through
 * onImgsFinished, which submits the stored text with the returned image string. It also answers
 * through onSubmitFinished, which passes the result to the view unless onDestory has cleared it.
 */
package com.velsalia.www.zhanghome.presenter;

import android.content.Context;
import android.os.Message;

import com.velsalia.www.zhanghome.model.IAddTrendModel;
import com.velsalia.www.zhanghome.model.MAddTrendModel;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.viewinterface.AddTrendView;

import java.util.List;

public class AddTrendPresentImpl implements AddTrendPresenter,MAddTrendModel.OnFinishedListener {
    private MAddTrendModel addTrendModel;

    private AddTrendView trendView;

    private Context context;

    /**
     * Held between onSubmit and onImgsFinished, since the upload callback does not carry the text.
     */
    private String content = "";

    public AddTrendPresentImpl(AddTrendView trendView, Context context) {
        this.trendView = trendView;
        this.context = context;
        addTrendModel = new IAddTrendModel();
    }

    @Override
    public void onDestory() {
        this.trendView = null;
    }

    @Override
    public void onSubmit(String content, List<String> imgs) {
        this.content = content;
        // Only an exactly empty string with no images is refused; whitespace alone counts as
        // content.
        if(("").equals(content) && imgs.size () == 0) {
            Message message = new Message();
            message.what = 1;
            message.obj = "请填写内容或选择图片";
            trendView.showMessage(message);
        } else {
           if(imgs.size() == 0 ) {
             addTrendModel.onSubmitTrend(this,content,"",context);
           } else {
             addTrendModel.upLoadImgs(this,imgs,context);
           }
        }

    }




    @Override
    public void onImgsFinished(String imgs) {
        LogUtils.i("trend","==图片地址:" + imgs);
        addTrendModel.onSubmitTrend(this,content,imgs,context);

    }

    @Override
    public void onSubmitFinished(Message message) {
        // The screen may have closed while the upload or submit was running.
        if (trendView != null) {
            trendView.showMessage(message);
        }
    }
}
