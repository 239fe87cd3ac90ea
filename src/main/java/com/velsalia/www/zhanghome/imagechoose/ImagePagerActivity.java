/*
 * Shows a list of image addresses as full-screen pages. The adapter builds a new ImageView for
 * each page, loads it with Glide and removes it again when the pager drops the page. The page
 * listener and the initial call both feed showIndicator, so the counter follows the visible page.
 */
package com.velsalia.www.zhanghome.imagechoose;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片浏览：全屏左右翻看 "image_urls"，从 "image_index" 开始，底部显示 i/n，点图片关闭。
 * "image_types" 为 "files" 时其中不是 http 的地址按本地文件加载。
 */
public class ImagePagerActivity extends BaseActivity {
    private ArrayList<String> urls;
    private boolean files;
    private TextView tv_indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        urls = getIntent().getStringArrayListExtra("image_urls");
        // A missing extra becomes an empty list, so the adapter and the counter can read urls
        // without a null check.
        if (urls == null) {
            urls = new ArrayList<String>();
        }
        files = "files".equals(getIntent().getStringExtra("image_types"));
        ViewPager pager = (ViewPager) findViewById(R.id.vp_image_pager);
        tv_indicator = (TextView) findViewById(R.id.tv_image_pager_indicator);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(ImagePagerActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String url = urls.get(position);
                // With the files type, only paths not starting with http are loaded as files, such
                // as a gallery path under /storage/emulated/0/DCIM. http addresses are loaded as
                // URLs in either case.
                if (files && !url.startsWith("http")) {
                    Glide.with(ImagePagerActivity.this).load(new File(url)).into(iv);
                } else {
                    Glide.with(ImagePagerActivity.this).load(url).into(iv);
                }
                // Tapping any image closes the viewer.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        // ViewPager keeps the item within the page range, so an index past the end lands on the
        // last page.
        pager.setCurrentItem(index);
        // Reads back the page actually set rather than index, so the counter matches what is
        // shown.
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Pages are numbered from 1: position 0 of 5 shows 1/5.
        tv_indicator.setText((position + 1) + "/" + urls.size());
    }
}
