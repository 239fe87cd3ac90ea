/*
 * Adapter for one column of the province, city and district picker. Each row is a padded TextView
 * with the area's name. The row whose index equals selectedPosition is highlighted. The selection
 * is only an index: the caller sets it and must refresh the list to see the change.
 */
package com.velsalia.www.zhanghome.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.bean.Citys;
import com.velsalia.www.zhanghome.utils.Tishi;

import java.util.List;

/**
 * 省 / 市 / 区列表的一列，选中的一行文字标红、底色变白
 */
public class SelectCityAdapter extends BaseAdapter {
    private List<Citys> citys;
    /**
     * Starts at 0, so the first row is highlighted before any choice is made. An index past the
     * end of the list highlights nothing.
     */
    private int selectedPosition = 0;

    public SelectCityAdapter(List<Citys> citys) {
        this.citys = citys;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return citys.size();
    }

    @Override
    public Object getItem(int position) {
        return citys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(parent.getContext());
            int pad = Tishi.dip2px(parent.getContext(), 12);
            tv.setPadding(pad, pad, pad, pad);
        }
        tv.setText(citys.get(position).getName());
        // Both branches set the text color and the background, because rows are reused and a
        // recycled highlighted row must be reset.
        if (position == selectedPosition) {
            tv.setTextColor(parent.getResources().getColor(R.color.title_red));
            tv.setBackgroundColor(Color.WHITE);
        } else {
            tv.setTextColor(Color.DKGRAY);
            tv.setBackgroundColor(Color.TRANSPARENT);
        }
        return tv;
    }
}
