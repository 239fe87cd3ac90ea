/*
 * Hosts the four main tabs as fragments in a ViewPager kept in step with a RadioGroup both ways.
 * Swiping checks the radio button at the page's index, and checking a button jumps to the page at
 * that button's index. Before the layout is set, it loads the emoji table if it is empty. For a
 * logged-in user it also starts loading system constants and contacts. It registers with
 * ActivityManager so exit closes it.
 */
package com.velsalia.www.zhanghome.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velsalia.www.zhanghome.ActivityManager;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.SocketActivity;
import com.velsalia.www.zhanghome.adapter.ActDetailPagerAdapter;
import com.velsalia.www.zhanghome.chat.FaceConversionUtil;
import com.velsalia.www.zhanghome.fragment.DiscoverFragment;
import com.velsalia.www.zhanghome.fragment.IndexFragment;
import com.velsalia.www.zhanghome.fragment.MeFragment;
import com.velsalia.www.zhanghome.fragment.MessageFragment;
import com.velsalia.www.zhanghome.presenter.PGetContacts;
import com.velsalia.www.zhanghome.presenter.PSysConstants;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：动态、发现、消息、我的四个tab
 */
public class MainActivity extends SocketActivity implements RadioGroup.OnCheckedChangeListener {

    private ViewPager vp_main;
    private RadioGroup rg_main;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded only while the page list is empty, so a later MainActivity does not read the face
        // file again.
        if (FaceConversionUtil.getInstace().getPageEmojis().isEmpty()) FaceConversionUtil.getInstace().getFaceFileText(this);
        setContentView(R.layout.activity_main);
        ActivityManager.addActivity(this);
        // 登录用户：加载系统常用参数（行业、角色等选项），同步通讯录到本地
        if (SPConfigUtils.getUserId(this) > 0) {
            new PSysConstants(this).initSysContants();
            new PGetContacts(this).loadContact();
        }
        vp_main = (ViewPager) findViewById(R.id.vp_main);
        rg_main = (RadioGroup) findViewById(R.id.rg_main);

        // This order must match the order of the radio buttons in rg_main, since both listeners
        // map by index.
        fragments.add(new IndexFragment());
        fragments.add(new DiscoverFragment());
        fragments.add(new MessageFragment());
        fragments.add(new MeFragment());

        // FragmentPagerAdapter calls setUserVisibleHint, which the tab fragments rely on.
        vp_main.setAdapter(new ActDetailPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of the size minus one (3 here) keeps every tab's fragment alive while swiping,
        // instead of rebuilding the far ones.
        vp_main.setOffscreenPageLimit(fragments.size() - 1);
        vp_main.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rg_main.getChildAt(position)).setChecked(true);
            }
        });
        rg_main.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's index picks the page; for example, the third button opens
        // MessageFragment. Passing false skips the scroll animation. When this runs from
        // onPageSelected, that page is already current.
        vp_main.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false);
    }
}
