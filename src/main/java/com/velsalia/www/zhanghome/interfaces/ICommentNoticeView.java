/*
 * Gives the comment notice logic the host Activity and RecyclerView, and receives the adapter that
 * fills the list.
 */
package com.velsalia.www.zhanghome.interfaces;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.velsalia.www.zhanghome.adapter.CommentNoticeAdapter;

public interface ICommentNoticeView {

    Activity getActivity();
    RecyclerView getRecyclerView();
    void setAdapter(CommentNoticeAdapter mAdapter);
}
