/*
 * Stores each company's hall rows from the gdt_home.json fixture into the local map tables, then
 * opens HomeMapActivity with a hallKey. It checks the title and that the marker layer holds one
 * text view per stored row, in row order. store must run before assertMarkers because the activity
 * reads the table during setup. Company "1" goes to maps_scn_table and company "2" to
 * maps_cmcc_table.
 */
package com.pelronex.gdt.ui.base.map;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.garnetix.migu.utils.DBHelperUtil;
import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.R;
import com.garnetix.migu.bean.ShopMapBean;
import com.pelronex.gdt.common.util.MapToObjectUtil;
import com.pelronex.gdt.util.MapDataDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeMapActivityTest {

    /** Stores the getshoplist rows of a company as the Home tab does. */
    private static JSONArray store(String comid, String table) throws Exception {
        // shoplist is keyed by company id, and the same rows are returned so the caller compares
        // the markers against exactly what was stored.
        JSONArray rows = HostWait.data("gdt_home.json").getJSONObject("shoplist").getJSONArray(comid);
        List<ShopMapBean> shops = new ArrayList<ShopMapBean>();
        for (Object row : rows) {
            ShopMapBean shop = new ShopMapBean();
            // Each fixture row is a map whose entries are copied onto the bean's fields before the
            // bean is stored.
            MapToObjectUtil.mapToObject(shop, (Map<?, ?>) row);
            shops.add(shop);
        }
        // insertData writes the whole list to the named table through a writable database opened
        // from the app's DBHelperUtil.
        new MapDataDao(new DBHelperUtil(RuntimeEnvironment.getApplication()).getWritableDatabase()).insertData(shops, table);
        return rows;
    }

    private static void assertMarkers(String hallKey, String title, JSONArray rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeMapActivity.class).putExtra("hallKey", hallKey);
        Activity map = Robolectric.buildActivity(HomeMapActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) map.findViewById(R.id.common_title)).getText().toString());
        // The markers are the children of the first child of home_map_layout; they are matched to
        // rows by index, so a wrong order, an extra marker or a missing one fails.
        ViewGroup markers = (ViewGroup) ((ViewGroup) map.findViewById(R.id.home_map_layout)).getChildAt(0);
        assertEquals(rows.size(), markers.getChildCount());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(rows.getJSONObject(i).getString("shopinfo"), ((TextView) markers.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void showsOneMarkerPerStoredHallOfTheChosenCompany() throws Exception {
        JSONArray scn = store("1", "maps_scn_table");
        JSONArray cmcc = store("2", "maps_cmcc_table");
        // Both companies are stored before either map opens, so each hallKey must pick only its
        // own table and title.
        assertMarkers("1", "广电营业厅", scn);
        assertMarkers("2", "移动营业厅", cmcc);
    }
}
