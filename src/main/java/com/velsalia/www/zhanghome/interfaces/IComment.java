package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Comment;

import java.util.List;

public interface IComment {
    /**
     * Pages comments by offset and limit, and posts a comment that names the user it answers.
     */
    void commentListRequest(int relateId,int offset,int limit);
    void commentRequest(int relateId,String content,int backUserId);

    interface CommentListener{
        void commentListSuccess(List<Comment> commentList);
        void commentListFailed(String error);
        void commentSuccess(String success);
        void commentFailed(String error);
    }
}
