/*
 * About screen with two actions. "Score" collects app entries from the package names that
 * ScoreUtils.installedAPPs returns. It shows them as a grid in a bottom popup, and tapping one
 * hands this app's package and the chosen package to ScoreUtils.launchAppDetail. "Private" opens
 * WebViewActivity on the server's privacy page. The back arrow just finishes the screen.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.adapter.ScoreAdapter;
import com.velsalia.www.zhanghome.bean.AppInfo;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.ScoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们(扫描评分)
 *
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AboutActivity";
    private ImageView iv_back;
    private ImageView iv_about;
    private TextView tv_score;
    private TextView tv_private;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        bindViews();
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.title_bar_back);

        tv_score = (TextView) findViewById(R.id.tv_about_score);
        tv_private = (TextView) findViewById(R.id.tv_about_private);
        iv_about = (ImageView) findViewById(R.id.iv_about);

        iv_back.setOnClickListener(this);
        tv_score.setOnClickListener(this);
        tv_private.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.tv_about_score:

                // Each package name is looked up in PackageManager to get the label and icon that
                // the grid shows.
                List<String> pkgs= ScoreUtils.installedAPPs(this);
                List<AppInfo> appInfos=new ArrayList<AppInfo>();
                // The catch sits outside the loop. If one package is not found, the packages after
                // it are skipped, and the popup shows only the entries built before the failure.
                try {
                    PackageManager pm=getPackageManager();
                    for(String pkg:pkgs){
                        ApplicationInfo ai=pm.getApplicationInfo(pkg, 0);
                        AppInfo appInfo=new AppInfo();
                        appInfo.setAppName(ai.loadLabel(pm).toString());
                        appInfo.setAppIcon(ai.loadIcon(pm));
                        appInfo.setAppPkg(pkg);
                        appInfos.add(appInfo);
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                View view = LayoutInflater.from(this).inflate(R.layout.dialog_score_view, null);
                GridView gridView = (GridView) view.findViewById(R.id.gv_dialog);
                // The adapter and the click listener use the same appInfos list, so a grid
                // position maps straight to the tapped app.
                ScoreAdapter adapter = new ScoreAdapter(this, appInfos);
                gridView.setAdapter(adapter);
                //当前的应用包名
                final String pkg =getPackageName();
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AppInfo appInfo = appInfos.get(position);
                        ScoreUtils.launchAppDetail(pkg, appInfo.getAppPkg(), AboutActivity.this);
                    }
                });
                //宽度铺满,高度自适应内容
                PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pop.setTouchable(true);
                pop.setFocusable(true);
                // With focusable and outside-touchable set, a tap outside the popup or the back
                // key closes it. That dismissal also depends on the background drawable set next.
                pop.setOutsideTouchable(true);
                //这一行不要省略
                pop.setBackgroundDrawable(new BitmapDrawable());
                // The popup is anchored to the window of the tapped view and pinned to the bottom
                // edge with no offset.
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_about_private:

                Intent it=new Intent(this, WebViewActivity.class);
                // The page address is the web base URL from HttpRequestUtil followed by
                // /home/private. WebViewActivity reads the url and title extras.
                it.putExtra("url", HttpRequestUtil.getWeb_url()+"/home/private");
                it.putExtra("title","隐私条款");
                startActivity(it);

                break;
        }
    }
}
