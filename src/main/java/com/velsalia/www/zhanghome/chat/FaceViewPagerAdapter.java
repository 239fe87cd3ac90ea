/*
 * Serves a fixed list of prebuilt page views to a ViewPager. The view at each position is added to
 * the container when the pager creates that page and removed when the pager drops it. The view
 * itself is the page key, which is why isViewFromObject compares by identity.
 */
package com.velsalia.www.zhanghome.chat;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情面板的页：首尾各一个空白页，中间是各页表情的 GridView
 */
public class FaceViewPagerAdapter extends PagerAdapter {
    private List<View> pageViews;

    public FaceViewPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
