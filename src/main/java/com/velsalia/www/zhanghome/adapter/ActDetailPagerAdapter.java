/*
 * Pages a fixed list of fragments in list order. getItem returns the listed instance rather than
 * building a new one, and the count is the list size. The list is kept by reference, not copied.
 */
package com.velsalia.www.zhanghome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 活动详情下页的三个页面：详情、报名成员、评论（按页签顺序）；主页的四个tab也用它
 */
public class ActDetailPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ActDetailPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
