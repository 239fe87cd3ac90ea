/*
 * Declares the trend detail operations (like, comment, comment list, like list and fetch), each
 * taking a completion callback, a context and the trend id.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;
import android.os.Message;

public interface TrendInfoModel {
    //点赞
    void requestPraise(OnTrendInfoFinish onTrendInfoFinish,Context context,int trend_id);
    //评论
    void requestComment(OnTrendInfoFinish onTrendInfoFinish,Context context,int trend_id,String content,String back_user_id);
    //评论列表
    void requestCommentList(OnTrendInfoFinish onTrendInfoFinish,Context context,int trend_id,int since);
    //点赞列表
    void requestPraiseList(OnTrendInfoFinish onTrendInfoFinish,Context context,int trend_id);
    //获取动态
    void requestTrendInfo(OnTrendInfoFinish onTrendInfoFinish,Context context,int trend_id);

    /**
     * Results come back as android.os.Message objects, one method for success and one for errors.
     */
    interface OnTrendInfoFinish {
        void onFinish(Message msg);
        void onError(Message msg);
    }
}
