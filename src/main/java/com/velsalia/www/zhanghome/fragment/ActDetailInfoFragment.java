/*
 * Shows an activity's detail text, passed in the "details" argument, in a RichText view.
 */
package com.velsalia.www.zhanghome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.view.RichText;

public class ActDetailInfoFragment extends Fragment {
    private View v;
    private RichText richText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_act_detail_info, container, false);
        bindViews();
        Bundle bundle=getArguments();
        // If the "details" key is missing, getString returns null and null is passed to
        // setRichText.
        richText.setRichText(bundle.getString("details"));
        richText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asking the parent not to intercept keeps scroll gestures inside the rich text,
                // and returning false lets the view handle the touch as usual.
                richText.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        return v;
    }

    private void bindViews(){
        richText=(RichText)v.findViewById(R.id.rt_act_detail);
     }
}
