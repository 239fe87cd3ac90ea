package com.velsalia.www.zhanghome.view;

import android.content.Context;
import android.view.View;

/**
 * 活动详情的下页：页签和详情 / 报名成员 / 评论三页（act_detail_info_detail）
 */
public class McoyActContentPage implements McoySnapPageLayout.McoySnapPage {
    private final View rootView;

    public McoyActContentPage(Context context, View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * 当前显示的内容都已在顶部（不能再向上滚）时才算到顶，免得抢走列表自己的滚动
     */
    @Override
    public boolean isAtTop() {
        return !McoySnapPageLayout.canScroll(rootView, -1);
    }

    @Override
    public boolean isAtBottom() {
        return !McoySnapPageLayout.canScroll(rootView, 1);
    }
}
