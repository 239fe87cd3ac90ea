package com.velsalia.www.zhanghome.view;

import android.content.Context;
import android.view.View;

/**
 * 活动详情的下页：页签和详情 / 报名成员 / 评论三页（act_detail_info_detail）。It snaps like the top page:
 * at the top or bottom only when what it shows can't scroll further, so a list keeps its own scrolling.
 */
public class McoyActContentPage extends McoyActDetailInfoPage {

    public McoyActContentPage(Context context, View rootView) {
        super(context, rootView);
    }
}
