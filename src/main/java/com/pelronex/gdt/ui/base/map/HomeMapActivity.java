/*
 * On create, the activity reads the chosen halls through MapDataDao, centres a Baidu map on the
 * mean of their coordinates at zoom 10 and adds a marker per hall. The MapView is created in code,
 * added to home_map_layout, and driven through the activity's resume, pause and destroy overrides.
 */
package com.pelronex.gdt.ui.base.map;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.garnetix.migu.utils.DBHelperUtil;
import com.pelronex.gdt.R;
import com.garnetix.migu.bean.ShopMapBean;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.FinishListener;
import com.pelronex.gdt.common.view.BaseActivity;
import com.pelronex.gdt.util.MapDataDao;

import java.util.List;

/**
 * The business halls on a map: "hallKey" "1" shows the halls of maps_scn_table, any other value
 * those of maps_cmcc_table, both as the Home tab stored them from getshoplist; one marker per
 * hall with its address, the map centred on them.
 */
public class HomeMapActivity extends BaseActivity {
	private MapView mMapView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivityManager.getActivityInstance().addActivityToList(this);
		boolean scn = "1".equals(getIntent().getStringExtra("hallKey"));
		setContentLeftRight(R.layout.home_map, scn ? R.string.scn_hall_title : R.string.cmcc_hall_title,
				R.drawable.back_selector, new FinishListener(this), 0, null);

		SQLiteDatabase database = new DBHelperUtil(this).getReadableDatabase();
		List<ShopMapBean> shops = new MapDataDao(database).findAllBusinessType(scn ? DBHelperUtil.TABLE_SCN_TITLEINFO
				: DBHelperUtil.TABLE_CMCC_TITLEINFO);
		// The list is fully built, so the database can be closed before the map work starts.
		database.close();

		// The centre is a running mean, with each coordinate divided by the count as it is added.
		// For example, latitudes 30 and 32 give 15 + 16 = 31. With no halls the loop is skipped
		// and the centre stays at 0,0.
		double lat = 0, lon = 0;
		for (ShopMapBean shop : shops) {
			// A latitude or longitude text that is not a number throws NumberFormatException here,
			// and onCreate fails.
			lat += Double.parseDouble(shop.getLatitude()) / shops.size();
			lon += Double.parseDouble(shop.getLongitude()) / shops.size();
		}
		// The centre goes into the options so the map starts there.
		mMapView = new MapView(this, new BaiduMapOptions().mapStatus(new MapStatus.Builder().target(new LatLng(lat, lon)).build()));
		((LinearLayout) findViewById(R.id.home_map_layout)).addView(mMapView);
		BaiduMap map = mMapView.getMap();
		// Zoom 10 is applied after creation, on top of the starting centre.
		map.setMapStatus(MapStatusUpdateFactory.zoomTo(10));
		// One icon is shared by every marker.
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.map_position);
		for (ShopMapBean shop : shops) {
			LatLng position = new LatLng(Double.parseDouble(shop.getLatitude()), Double.parseDouble(shop.getLongitude()));
			map.addOverlay(new MarkerOptions().position(position).icon(icon).title(shop.getShopinfo()));
		}
	}

	@Override
	protected void onResume() {
		// The MapView follows the activity lifecycle only through these forwarded calls.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
