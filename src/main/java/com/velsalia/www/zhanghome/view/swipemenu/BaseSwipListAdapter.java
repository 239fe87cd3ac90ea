/*
 * A list adapter base that treats every row as swipeable unless a subclass overrides the
 * per-position check to turn some rows off.
 */
package com.velsalia.www.zhanghome.view.swipemenu;

import android.widget.BaseAdapter;

/**
 * 用于设置item是否监听侧滑
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position){
        return true;
    }
}
