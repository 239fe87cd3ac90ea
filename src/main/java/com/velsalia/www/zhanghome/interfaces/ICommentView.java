/*
 * Says whether more comments can load and binds the comment adapter.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.adapter.CommentAdapter;

public interface ICommentView {
    void hasLoadMore(boolean hasMore);
    void setCommentAdapter(CommentAdapter commentAdapter);
}
