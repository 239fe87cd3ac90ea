package com.velsalia.www.zhanghome.view;

import android.content.Context;
import android.view.View;

/**
 * 活动详情的上页：活动概要（act_detail_info）。At the top or bottom only when what it shows can't scroll
 * further that way.
 */
public class McoyActDetailInfoPage implements McoySnapPageLayout.McoySnapPage {
    private final View rootView;

    public McoyActDetailInfoPage(Context context, View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean isAtTop() {
        return !McoySnapPageLayout.canScroll(rootView, -1);
    }

    @Override
    public boolean isAtBottom() {
        return !McoySnapPageLayout.canScroll(rootView, 1);
    }
}
