/*
 * Lists praise notices in a RecyclerView whose adapter PPraiseNotice supplies through setAdapter.
 * The screen tells EventBus subscribers which notice type is on screen: the praise type on create
 * and restart, and -1000 on stop. On destroy the presenter is unregistered from the default
 * EventBus.
 */
package com.velsalia.www.zhanghome.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.Common;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.adapter.PraiseNoticeAdapter;
import com.velsalia.www.zhanghome.eventbus.ChattingIdEvent;
import com.velsalia.www.zhanghome.interfaces.IPraiseNoticeView;
import com.velsalia.www.zhanghome.presenter.PPraiseNotice;

import org.greenrobot.eventbus.EventBus;

public class PraiseNoticeActivity extends BaseActivity implements IPraiseNoticeView {
    private RecyclerView recyclerView;
    private PPraiseNotice pPraiseNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_notice);
        bindViews();
        // A default LinearLayoutManager lays the notices out as a vertical list.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        pPraiseNotice = new PPraiseNotice(this);
        // Subscribers get the praise notice id when this screen is created and
        // ChattingIdEvent(-1000) when it stops.
        EventBus.getDefault().post(new ChattingIdEvent(Common.NOTICE_TYPE_PRAISE));

    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_praise_notice);
    }

    @Override
    public void setAdapter(PraiseNoticeAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns this screen and its list through IPraiseNoticeView for callers that hold only the
     * interface.
     */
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
        EventBus.getDefault().post(new ChattingIdEvent(-1000));
        super.onStop();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Pairs with the onStop post, so the praise type is announced again each time the screen
        // comes back to the front.
        EventBus.getDefault().post(new ChattingIdEvent(Common.NOTICE_TYPE_PRAISE));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the presenter object receives no more events from the default EventBus.
        EventBus.getDefault().unregister(pPraiseNotice);
    }
}
