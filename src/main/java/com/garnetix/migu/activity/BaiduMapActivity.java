/*
 * Shows a map opened on a fixed point and places a marker for each shop returned for the company
 * picked by the "hallKey" extra. onCreate builds the map view in code and then starts the
 * shop-list request. onComplete stores the returned list in companyList and posts
 * MSG_UPDATE_OVERLAY to mHandler, whose handler draws the markers from that field. The lifecycle
 * callbacks pass resume, pause and destroy on to the MapView.
 */
package com.garnetix.migu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.bean.CompanyBean;
import com.garnetix.migu.bean.CompanyResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;

import java.util.List;

public class BaiduMapActivity extends Activity implements HttpRequestAsyncTask.OnCompleteListener {
	private BaiduMap mBaiduMap;
	private MapView mMapView = null;
	private LinearLayout mapLinearLayout;
	private TextView mapTitle;
	private TextView backButton;
	/**
	 * What onComplete posts so that mHandler adds the markers for companyList.
	 */
	private static final int MSG_UPDATE_OVERLAY = 1;
	/**
	 * Null until onComplete receives a non-null response; read by mHandler when the message
	 * arrives.
	 */
	private List<CompanyBean> companyList;
	public String userid;
	private RequestMaker mRequestMaker;
	private HttpRequestAsyncTask hat;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_baidu_view);
		initView();
		request();
	}

	/**
	 * 初始化地图
	 */
	private void initView() {
		mapTitle = (TextView) findViewById(R.id.map_title);
		backButton = (TextView) findViewById(R.id.map_back_button);
		backButton.setOnClickListener(mOnClickListener);
		// 成都
		LatLng p = new LatLng(30.664707, 104.034785);
		// The MapView is built in code with the start target already set, so it opens centred on
		// that point; it is then added to the map_ll container instead of being inflated from the
		// layout.
		mMapView = new MapView(this, new BaiduMapOptions().mapStatus(new MapStatus.Builder().target(p).build()));
		mapLinearLayout = (LinearLayout) findViewById(R.id.map_ll);
		mapLinearLayout.addView(mMapView);
		// 获取baiduMap对象
		mBaiduMap = mMapView.getMap();
		// 改变地图的比例
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
		// Zoom level 14 is applied to the map after it has been created.
		mBaiduMap.setMapStatus(msu);
	}

	private void request() {
		String hallValue = getIntent().getStringExtra("hallKey");
		String companyId = "1";// 默认是中国移动
		// Maps the extra to a company id: "2" gives "1", "1" gives "2", and any other value keeps
		// the default "1" and leaves the title unchanged.
		if (hallValue.equals("2")) {
			mapTitle.setText(getString(R.string.cmcc_hall_title));
			companyId = "1";
		} else if (hallValue.equals("1")) {
			mapTitle.setText(getString(R.string.scn_hall_title));
			companyId = "2";
		}
		// If no user id is stored, an empty string is sent.
		userid = getSharedPreferences("userInfo", MODE_PRIVATE).getString("userIdParam", "");
		mRequestMaker = RequestMaker.getInstance();
		Request request = mRequestMaker.getShopList(BaiduMapActivity.this, userid, companyId);
		hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(this);
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage and
	 * addOverlay run there and can touch the map.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_OVERLAY:
				addOverlay(companyList);
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 添加定位点
	 */
	private void addOverlay(List<CompanyBean> companyList) {
		// A null or empty list only logs an error and adds no markers.
		if (companyList != null && companyList.size() != 0) {
			// 添加标记点
			BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.map_position);
			for (int i = 0; i < companyList.size(); i++) {
				CompanyBean companyBean = companyList.get(i);
				// Coordinates arrive as strings; one that is not numeric makes Double.parseDouble
				// throw and stops the loop.
				LatLng latLng = new LatLng(Double.parseDouble(companyBean.getLatitude()),
						Double.parseDouble(companyBean.getLongitude()));
				OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(bd).zIndex(9)
						.draggable(true);
				mBaiduMap.addOverlay(overlayOptions);
			}
			mMapView.refreshDrawableState();
		} else {
			Log.e("Debug", "addOverlay companyList is null");
		}
	}

	// 监听
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.map_back_button:
				BaiduMapActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		// The MapView's lifecycle is driven by hand in the activity callbacks.
		mMapView.onResume();
		super.onResume();
		MobileAppTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		MobileAppTracker.onPause(this);
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onComplete(Object result, String resultString) {
		// A null result is ignored, so no message is posted and the map keeps only its start
		// position.
		if (result != null) {
			CompanyResponse companyResponse = (CompanyResponse) result;
			companyList = companyResponse.companyList;
			mHandler.sendEmptyMessage(MSG_UPDATE_OVERLAY);
		}
	}

}
