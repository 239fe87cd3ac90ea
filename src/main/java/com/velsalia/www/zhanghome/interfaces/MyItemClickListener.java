/*
 * Click callback for list items, receiving the clicked view and its position.
 */
package com.velsalia.www.zhanghome.interfaces;

import android.view.View;

public interface MyItemClickListener {
    public void onItemClick(View view, int postion);
}
