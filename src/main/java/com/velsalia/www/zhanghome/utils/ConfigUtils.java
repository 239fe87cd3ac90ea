/*
 * Loads the city list from the allcity.json asset into a static cache on first use. It returns the
 * entries whose parent ID equals the given id.
 */
package com.velsalia.www.zhanghome.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsalia.www.zhanghome.bean.Citys;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ConfigUtils {

    /**
     * 城市列表
     */
    public static List<Citys> citylist = null;

    /**
     * 获取城市
     *
     * @param context
     * @param id
     * @return
     */
    public static List<Citys> getCitys(Context context, int id, String rank) {
        // The asset is parsed only when the cache is still null; after a successful load, later
        // calls reuse citylist.
        if (citylist == null) {
            initCitysList(context);
        }
        // Returns a new list each call; it is empty when no city has that parent ID.
        List<Citys> returnCitys = new ArrayList<>();
        for (Citys c : citylist) {
            if (c.getParentID() == id) {
                returnCitys.add(c);
                LogUtils.i("citys", "城市：" + c.getName());
            }
        }
        return returnCitys;
    }

    /**
     * 城市列表数据
     *
     * @param context
     */
    public static void initCitysList(Context context) {
        try {
            InputStream is = context.getAssets().open("allcity.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            // The text is parsed as a JSONArray, turned back into a string, and then mapped by
            // Gson into Citys objects.
            JSONArray citys = new JSONArray(json);
            Gson gson = new Gson();
            Type lt = new TypeToken<List<Citys>>() {
            }.getType();
            citylist = gson.fromJson(citys.toString(), lt);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }
}
