/*
 * Keeps menu items in the order they are added. SwipeMenuListView creates one menu per new row,
 * lets its creator fill it and builds one button per item, in this order.
 */
package com.velsalia.www.zhanghome.view.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：按顺序保存菜单项，由 SwipeMenuCreator 填充
 */
public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
