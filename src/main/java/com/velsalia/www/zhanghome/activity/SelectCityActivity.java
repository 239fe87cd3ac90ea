/*
 * Lets the user pick a province, then a city, then a district from three side-by-side lists, and
 * returns the three names to the caller. Each list is filled by MSelect.getCityList using the
 * chosen parent row's ID, and parent 0 gives the top level. Choosing a province clears the
 * districts and reloads the cities. Choosing a city reloads the districts. Choosing a district
 * ends the activity with result code CODE_RESULT and the extras "prov", "city" and "dist", while
 * the back view only finishes.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.adapter.SelectCityAdapter;
import com.velsalia.www.zhanghome.bean.Citys;
import com.velsalia.www.zhanghome.model.MSelect;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity {
    private ListView select_city_lv_prov, select_city_lv_city, select_city_lv_dist;
    private List<Citys> proves, cities, dists;
    private SelectCityAdapter provAdapter, cityAdapter, distAdapter;
    private MSelect mSelect;
    private TextView select_city_back;
    private String provName, cityName, distName;
    /**
     * Result code passed to setResult when a district is chosen, so the caller must compare
     * against this value rather than RESULT_OK.
     */
    public static final int CODE_RESULT = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        select_city_lv_prov = (ListView) findViewById(R.id.list_prov);
        select_city_lv_city = (ListView) findViewById(R.id.list_city);
        select_city_lv_dist = (ListView) findViewById(R.id.list_dist);
        select_city_back = (TextView) findViewById(R.id.select_city_back);
        mSelect = new MSelect();
        // Parent ID 0 yields the top-level list, which must hold at least one row, because its
        // first row seeds the city list and the default province name.
        proves = mSelect.getCityList(this, 0);
        cities = mSelect.getCityList(this, proves.get(0).getID());
        dists = new ArrayList<Citys>();
        provAdapter = new SelectCityAdapter(proves);
        cityAdapter = new SelectCityAdapter(cities);
        // Each adapter is built on the list object it shows, and the click handlers refill those
        // same lists with clear and addAll before calling notifyDataSetChanged.
        distAdapter = new SelectCityAdapter(dists);
        select_city_lv_prov.setAdapter(provAdapter);
        select_city_lv_city.setAdapter(cityAdapter);
        select_city_lv_dist.setAdapter(distAdapter);
        provName = proves.get(0).getName();
        select_city_lv_prov.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provName = proves.get(position).getName();
                provAdapter.setSelectedPosition(position);
                provAdapter.notifyDataSetChanged();
                // Districts of the previous city no longer apply, so they are emptied, and a
                // district can only be picked again after a city in the new province is tapped,
                // which also resets cityName.
                dists.clear();
                distAdapter.notifyDataSetChanged();
                cities.clear();
                cities.addAll(mSelect.getCityList(SelectCityActivity.this, proves.get(position).getID()));
                cityAdapter.setSelectedPosition(0);
                cityAdapter.notifyDataSetChanged();
            }
        });
        select_city_lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityName = cities.get(position).getName();
                cityAdapter.setSelectedPosition(position);
                cityAdapter.notifyDataSetChanged();
                dists.clear();
                dists.addAll(mSelect.getCityList(SelectCityActivity.this, cities.get(position).getID()));
                distAdapter.notifyDataSetChanged();
            }
        });
        select_city_lv_dist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                distName = dists.get(position).getName();
                Intent returnInt = new Intent();
                returnInt.putExtra("prov",provName);
                returnInt.putExtra("city",cityName);
                returnInt.putExtra("dist", distName);
                // Districts appear only after a city tap that follows the latest province tap, so
                // cityName belongs to the shown province here, and provName is the first province
                // if no province was tapped.
                setResult(CODE_RESULT ,returnInt);
                finish();
            }
        });
        select_city_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
