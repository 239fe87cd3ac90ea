/*
 * Generic picker that shows the "title" extra and the "data" string list. A tapped string is
 * returned as the "value" extra with result code 11, and the screen finishes. The list opens at
 * the "position" extra when that is 0 or more, otherwise at the entry "1980" if the list has one.
 * The back text view finishes without setting a result.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;

import java.util.ArrayList;

/**
 * 选择列表
 */
public class SelectActivity extends BaseActivity implements View.OnClickListener {

    private TextView select_title;
    private TextView select_back;
    private ListView list_data;
    private ArrayAdapter<String> dataAdapter;
    private void bindViews() {
        select_back = (TextView) findViewById(R.id.select_back);
        select_title = (TextView) findViewById(R.id.select_title);
        list_data = (ListView) findViewById(R.id.list_data);
        select_back.setOnClickListener(this);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        bindViews();
        //将数据从表面传进来
        Intent dataInt = getIntent();
        select_title.setText(dataInt.getStringExtra("title"));
        //准备数据
        ArrayList<String> datas = dataInt.getStringArrayListExtra("data");
        //设置列表
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, datas);
        // The activated-item layout can mark the chosen row. The "data" list must be non-null,
        // because it is read again below.
        list_data.setAdapter(dataAdapter);
        //设置监听器
        list_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //将选择的数据传回选择出的地方
                Intent returnInt = new Intent();
                returnInt.putExtra("value", dataAdapter.getItem(position));
                // Result code 11 is used rather than RESULT_OK, so callers must check for 11.
                setResult(11, returnInt);
                //本activity销毁
                finish();
            }
        });
        //初始化选中出生年份
        int position = getIntent().getIntExtra("position", -1);
        // setSelection only scrolls to the row and returns nothing. With position -1 and "1980" at
        // index 40, the list opens at row 40.
        if (position >= 0) {
            list_data.setSelection(position);
        }else if (datas.contains("1980")) {
            list_data.setSelection(datas.indexOf("1980"));
        }
    }

    @Override
    public void onClick(View v) {
        // Finishing here sets no result, so the caller gets RESULT_CANCELED with no data.
        if (v == select_back) {
            //该activity销毁
            finish();
        }
    }
}
