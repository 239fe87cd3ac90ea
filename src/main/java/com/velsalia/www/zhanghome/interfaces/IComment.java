package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Comment;

import java.util.List;

public interface IComment {
    /**
     * Pages comments by offset and limit, and posts a comment that names the comment it answers.
     */
    void commentListRequest(int community_id,int offset,int limit);
    void commentRequest(int community_id,String content,int TO_COMMENT_ID);

    interface CommentListener{
        void commentListSuccess(List<Comment> commentList);
        void commentListFailed(String error);
        void commentSuccess(String success);
        void commentFailed(String error);
    }
}
