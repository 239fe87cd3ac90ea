/*
 * Hosts the comment section of one activity, handing all comment loading and display to a
 * CommentView built over this fragment's layout.
 */
package com.velsalia.www.zhanghome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsalia.www.zhanghome.Common;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.utils.CommentView;

public class ActCommentFragment extends Fragment {

    private View v;
    private int act_id;
    private TextView tv_count;

    private CommentView commentView;
    private LinearLayoutManager llm;
    private LinearLayout lLayMain;
    private int back_user_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_act_comment, container, false);
        bindViews();
        // Needs an "act_id" argument; together with Common.COMT_TYPE_ACT it tells CommentView
        // whose comments to show.
        act_id=getArguments().getInt("act_id");
        commentView=new CommentView(getActivity(),v, act_id,Common.COMT_TYPE_ACT);
        return v;
    }

    private void bindViews(){
        tv_count=(TextView)v.findViewById(R.id.tv_comment_count);
        lLayMain=(LinearLayout)v.findViewById(R.id.lLay_act_comment_main);

        llm=new LinearLayoutManager(getContext());
        lLayMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from taking over touch events that start in this layout, so
                // gestures stay with the comment views. Returning false leaves the event
                // unconsumed so normal handling goes on.
                lLayMain.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }
}
