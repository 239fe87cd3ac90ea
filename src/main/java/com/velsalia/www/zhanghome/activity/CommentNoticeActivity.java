/*
 * Lists comment notifications in a vertical RecyclerView. PCommentNotice builds the adapter and
 * gives it back through setAdapter, and it reaches this screen through getActivity and
 * getRecyclerView. Like the chat screen, it posts a ChattingIdEvent with NOTICE_TYPE_COMMENT on
 * create and restart and with -1000 on stop, and it detaches the presenter from EventBus on
 * destroy.
 */
package com.velsalia.www.zhanghome.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.Common;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.adapter.CommentNoticeAdapter;
import com.velsalia.www.zhanghome.eventbus.ChattingIdEvent;
import com.velsalia.www.zhanghome.interfaces.ICommentNoticeView;
import com.velsalia.www.zhanghome.presenter.PCommentNotice;

import org.greenrobot.eventbus.EventBus;

public class CommentNoticeActivity extends BaseActivity implements ICommentNoticeView{
    private RecyclerView recyclerView;
    private PCommentNotice pCommentNotice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_notice);
        bindViews();
        EventBus.getDefault().post(new ChattingIdEvent(Common.NOTICE_TYPE_COMMENT));
        // The layout manager is set before the presenter is created, so an adapter set during the
        // presenter's construction already has a manager to lay out with.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        pCommentNotice = new PCommentNotice(this);
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_comment_notice);
    }

    @Override
    public void setAdapter(CommentNoticeAdapter adapter){
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void onStop() {
        // The value posted here differs from the one posted on create and restart, so subscribers
        // can tell when this screen is not in front.
        EventBus.getDefault().post(new ChattingIdEvent(-1000));
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EventBus.getDefault().post(new ChattingIdEvent(Common.NOTICE_TYPE_COMMENT));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(pCommentNotice);
    }
}
