package com.velsalia.www.zhanghome.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 完全展开的 LinearLayoutManager：放在可滚动的父布局里、高度 wrap_content 时量出全部条目。
 * 支持库 28 的 LinearLayoutManager 已经自动测量（isAutoMeasureEnabled），这里不必再改写 onMeasure。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
