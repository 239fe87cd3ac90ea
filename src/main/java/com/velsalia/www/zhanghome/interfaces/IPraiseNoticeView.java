/*
 * View contract for the praise notice screen: it exposes its host activity and list, and receives
 * the adapter to attach.
 */
package com.velsalia.www.zhanghome.interfaces;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.velsalia.www.zhanghome.adapter.PraiseNoticeAdapter;

public interface IPraiseNoticeView {

    Activity getActivity();

    RecyclerView getRecyclerView();

    void setAdapter(PraiseNoticeAdapter adapter);
}
