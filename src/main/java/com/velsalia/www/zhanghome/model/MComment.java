/*
 * Posts comments and pages through comment lists for one kind of item, chosen by the type fixed at
 * construction. Both requests send that type together with a relate id, so one MComment only
 * addresses items of that type. commentRequest sends "comt.add" with the text, the author read
 * from SPConfigUtils and the id of the user being answered. commentListRequest sends "comt.list"
 * with a since/size window and parses a successful reply into Comment objects. All results go to
 * the CommentListener.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Comment;
import com.velsalia.www.zhanghome.interfaces.IComment;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MComment implements IComment {

    private CommentListener commentListener;
    private Context context;
    /**
     * Set once in the constructor; a different kind of item needs another instance.
     */
    private int type;

    public MComment(Context context,int type,CommentListener commentListener){
        this.type = type;
        this.commentListener = commentListener;
        this.context = context;
    }
    @Override
    public void commentRequest(int trend_id, String content, int back_user_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            // trend_id goes out under the generic key "relate_id", the same key the list request
            // uses.
            jsonObject.put("relate_id", trend_id);
            jsonObject.put("contents", content);
            jsonObject.put("comt_user_id", SPConfigUtils.getUserId(context));
            // back_user_id names the user being answered and is sent as given, without any check.
            jsonObject.put("back_user_id", back_user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TOkHttpUtils.getInstance().get(context, jsonObject, "comt.add", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String msg) {
                commentListener.commentSuccess(msg);
            }

            @Override
            public void failed(String msg) {
                commentListener.commentFailed(msg);
            }
        });
    }

    @Override
    public void commentListRequest(int relateId, int since, int size) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("relate_id", relateId);
            // since and size pass through unchanged, so the caller owns the paging position.
            jsonObject.put("since", since);
            jsonObject.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TOkHttpUtils.getInstance().get(context, jsonObject, "comt.list", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String msg) {
                // The reply is parsed into Comment objects before it reaches the listener.
                commentListener.commentListSuccess(ParseJsonUtils.fromJsonToList(msg, Comment.class));
            }

            @Override
            public void failed(String msg) {
                commentListener.commentListFailed(msg);
            }
        });
    }
}
