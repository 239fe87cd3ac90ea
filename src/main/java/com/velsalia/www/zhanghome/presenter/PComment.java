/*
 * Loads paged comments for one related item and posts new comments. getCommentList asks MComment
 * for a page that starts at the current list size. Results come back through the
 * IComment.CommentListener callbacks, which post to CommentHandler. The handler appends each page
 * to the shared list, refreshes the adapter and tells the view whether more pages may follow. A
 * successful post triggers a full reload from offset 0.
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.adapter.CommentAdapter;
import com.velsalia.www.zhanghome.bean.Comment;
import com.velsalia.www.zhanghome.interfaces.IComment;
import com.velsalia.www.zhanghome.interfaces.ICommentView;
import com.velsalia.www.zhanghome.model.MComment;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PComment implements IComment.CommentListener {
    private static final int COMT_LIST_FAILED = 101;
    private static final int COMT_LIST_SUCCESS = 102;
    private static final int COMT_FAILED = 201;
    private static final int COMT_SUCCESS = 202;
    private Handler handler;
    private MComment mComment;
    private List<Comment> comments;
    private CommentAdapter adapter;
    private Activity activity;
    /**
     * Id of the item whose comments are listed and replied to; it does not change after
     * construction.
     */
    private final int related_id;
    private ICommentView iCommentView;
    /**
     * Set by each page result; while true, only action 0 can start a new request.
     */
    private boolean isAll = false;
    private int PAGE_SIZE = 10;
    private int type;

    public PComment(Activity activity, ICommentView iCommentView, int relate_id, int type) {
        this.activity = activity;
        this.type = type;
        this.iCommentView = iCommentView;
        this.related_id = relate_id;
        // type is passed only to MComment and is not read anywhere else here.
        mComment = new MComment(activity, type, this);
        comments = new ArrayList<>();
        adapter = new CommentAdapter(activity, comments);
        handler = new CommentHandler(this);
        iCommentView.setCommentAdapter(adapter);
    }

    // action 0 reloads from the start, otherwise appends the next page
    public void getCommentList(int action) {
        if (action == 0) {
            comments.clear();
            adapter.notifyDataSetChanged();
        } else if (isAll) {
            return;
        }
        // The offset is the number of comments already held: with 20 loaded, the next request
        // starts at 20 and asks for 10 more.
        mComment.commentListRequest(related_id, comments.size(), PAGE_SIZE);
    }

    public void comment(String contents, int reply_user_id) {
        // The related item id is added to each post, so the comment goes to the same item whose
        // list is shown.
        mComment.commentRequest(related_id, contents, reply_user_id);
    }

    @Override
    public void commentSuccess(String response) {
        handler.sendEmptyMessage(COMT_SUCCESS);
    }

    @Override
    public void commentFailed(String response) {
        handler.sendMessage(Tools.getMsg(response, COMT_FAILED));
    }

    @Override
    public void commentListSuccess(List<Comment> temp_comments) {
        // With PAGE_SIZE 10, a page of 7 sets isAll. A full page of 10 leaves paging open, even if
        // nothing follows.
        if (temp_comments.size() < PAGE_SIZE) {
            isAll = true;
        } else {
            isAll = false;
        }
        // Results are appended on the main thread, where the adapter reads the list; only
        // getCommentList(0) clears it.
        handler.sendMessage(Tools.getMsg(temp_comments, COMT_LIST_SUCCESS));
    }

    @Override
    public void commentListFailed(String response) {
        handler.sendMessage(Tools.getMsg(response, COMT_LIST_FAILED));
    }

    private static class CommentHandler extends Handler {

        private WeakReference<PComment> w;

        public CommentHandler(PComment p) {
            w = new WeakReference<>(p);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COMT_LIST_SUCCESS:
                    // The unchecked cast relies on commentListSuccess always posting a List of
                    // Comment under this code.
                    w.get().comments.addAll((List<Comment>) msg.obj);
                    w.get().adapter.notifyDataSetChanged();
                    // The view is told the inverse of isAll, which the callback set before
                    // posting.
                    w.get().iCommentView.hasLoadMore(!w.get().isAll);
                    break;
                case COMT_SUCCESS:
                    // After a successful post, the list reloads from offset 0 so the new comment
                    // appears.
                    w.get().getCommentList(0);
                    break;
                case COMT_LIST_FAILED:
                    ToastUtils.toastShort(w.get().activity, msg.obj.toString());
                    break;
                case COMT_FAILED:
                    ToastUtils.toastShort(w.get().activity, msg.obj.toString());
                    break;

            }
        }
    }
}
