/*
 * Adapter for a grid of installed apps. Each cell is a vertical LinearLayout built in code, with a
 * 48dp icon over a one-line name. getView fills the cell from the AppInfo at that position.
 */
package com.velsalia.www.zhanghome.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsalia.www.zhanghome.bean.AppInfo;
import com.velsalia.www.zhanghome.utils.Tishi;

import java.util.List;

/**
 * 评分弹窗里的应用市场：每格一个图标和名称
 */
public class ScoreAdapter extends BaseAdapter {
    private Context context;
    private List<AppInfo> appInfos;

    public ScoreAdapter(Context context, List<AppInfo> appInfos) {
        this.context = context;
        this.appInfos = appInfos;
    }

    @Override
    public int getCount() {
        return appInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return appInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell must be one this method built, so that child 0 is the icon and child 1 the
        // name.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = Tishi.dip2px(context, 8);
            cell.setPadding(pad, pad, pad, pad);
            int size = Tishi.dip2px(context, 48);
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            // One line keeps long app names from wrapping and making cells uneven in height.
            name.setSingleLine(true);
            cell.addView(name);
        }
        // Icon and name are set on every call, including for reused cells, so no earlier app shows
        // through.
        AppInfo appInfo = appInfos.get(position);
        ((ImageView) cell.getChildAt(0)).setImageDrawable(appInfo.getAppIcon());
        ((TextView) cell.getChildAt(1)).setText(appInfo.getAppName());
        return cell;
    }
}
