/*
 * Drives the home screen: it builds an auto-advancing recommendation carousel with a row of page
 * dots, wires shortcut buttons to other screens or embedded web pages, and fetches two shop lists
 * into local SQLite tables. onCreate runs the steps in order: views first, then carousel data from
 * the network or a cache file, then a recommended-programme request behind a progress dialog, then
 * the shop lists. Network work runs on ThreadPoolFactory threads and sends its results by Message
 * to Handlers created with the main looper. Parsing those results and changing the UI therefore
 * happen on the main thread. The carousel list hRecommendImgData is shared by the dot row, the
 * pager pages, the adapter, the page listener and the rotation runnable.
 */
package com.pelronex.gdt.ui.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.FatherClass;
import com.pelronex.gdt.MainActivity;
import com.pelronex.gdt.R;
import com.pelronex.gdt.WelCheckVers;
import com.pelronex.gdt.bean.HomeRecommendedBean;
import com.pelronex.gdt.bean.IndexTjBean;
import com.pelronex.gdt.bean.IndexTjData;
import com.garnetix.migu.bean.ShopMapBean;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.ThreadPoolFactory;
import org.json.simple.JSONValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelronex.gdt.common.util.MapToObjectUtil;
import com.pelronex.gdt.common.view.BaseActivity;
import com.pelronex.gdt.http.GetAsyncTask;
import com.pelronex.gdt.model.IData;
import com.pelronex.gdt.ui.player.VodPlayerActivity;
import com.pelronex.gdt.ui.worldcup.WorldCupActivity;
import com.pelronex.gdt.util.Cache;
import com.garnetix.migu.utils.DBHelperUtil;
import com.pelronex.gdt.util.DateUtils;
import com.garnetix.migu.utils.DialogUtil;
import com.pelronex.gdt.util.HttpUtil;
import com.pelronex.gdt.util.MapDataDao;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rexsee.activity.RexseeActivity;

public class HomeMainActivity extends BaseActivity implements Handler.Callback,FatherClass {
	
	private LayoutInflater inflater;
	private ViewPager mPager;
	private LinearLayout pointLinear;
	private TextView mWorldCupCountdownDay, mWorldCupCountdownTime;
	private LinearLayout footballButton, iHomeFuLiButton,
			miguButton, busiButton,TvButton,cmccButton,personalButton,iHomeButton;

	private String nowDate = null;
	/**
	 * Carousel items, filled once by IndexListTask. initPoint, initViewPager, MyPagerAdapter,
	 * pagerListener and runnable all index into it by page position.
	 */
	private List<IndexTjBean> hRecommendImgData = new ArrayList<IndexTjBean>();
	/**
	 * Page number source for initNetData when its flag is true; with the value 0 the request asks
	 * for p=1.
	 */
	private int listPage = 0;
	/**
	 * When nonzero, initNetData only dismisses its dialog and sends no request.
	 */
	private int listSingleRecords = 0;

	/**
	 * One inflated page per carousel item, in the same order as hRecommendImgData; the adapter
	 * hands out these views rather than inflating new ones.
	 */
	private List<View> listViews = new ArrayList<View>();
	LinearLayout.LayoutParams firstParams = null;
	LinearLayout.LayoutParams otherParams = null;
	/**
	 * One dot per carousel item, built by initPoint and recoloured by pagerListener.
	 */
	ImageView[] imageViews;

	ImageView pointView = null;

	private SharedPreferences sharedPres;
	private DisplayImageOptions options;

	/**
	 * Parsed rows of the first shop list (comid 1), written to maps_scn_table by handlerScn.
	 */
	private List<ShopMapBean> shopCmccData=new ArrayList<ShopMapBean>();
	/**
	 * Parsed rows of the second shop list (comid 2), written to maps_cmcc_table by handlerCmmc.
	 */
	private List<ShopMapBean> shopScnData=new ArrayList<ShopMapBean>();
	MapDataDao dao;
	private DBHelperUtil dbHelper;
	/**
	 * Opened in onCreate, used by handlerScn for its insert, and closed in onDestroy.
	 */
	private SQLiteDatabase scndatabase;
	/**
	 * Receives the first shop list's data array on the main thread. Each element is reparsed with
	 * json-simple into a Map and passed with a new bean to MapToObjectUtil.mapToObject, and the
	 * bean is added to shopScnData.
	 */
	Handler handlerScn = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resultData = msg.getData().getString("mapScnData");
			try {
				JSONArray jsonData = new JSONArray(resultData);
				if (jsonData.length() != 0 || jsonData != null) {
					for (int i = 0; i < jsonData.length(); i++) {
						ShopMapBean iTeamItem = new ShopMapBean();
						Map<String, Object> itemMap = (Map<String, Object>) JSONValue
								.parse(String.valueOf(jsonData.get(i)));
						MapToObjectUtil.mapToObject(iTeamItem, itemMap);
						shopScnData.add(iTeamItem);
					}
					// Rows are inserted only when at least one element was parsed, so an empty
					// array writes nothing.
					if (!shopScnData.isEmpty()) {
						dao = new MapDataDao(scndatabase);
						dao.insertData(shopScnData,"maps_scn_table");
					}
				}
				// The second shop request starts only after the first response is handled; the
				// catch below starts it too, so a parse failure does not block it.
				initNetCmccData();
			} catch (Exception e) {
				Log.e("HomeMainActivity", "shop list parse failed", e);
				initNetCmccData();
			}
		}

	};
	/**
	 * Handles the second shop list the same way as handlerScn and ends the chain; parse or insert
	 * failures are only logged.
	 */
	Handler handlerCmmc = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resultData = msg.getData().getString("mapCmccData");
			try {
				JSONArray jsonData = new JSONArray(resultData);
				if (jsonData.length() != 0 || jsonData != null) {
					for (int i = 0; i < jsonData.length(); i++) {
						ShopMapBean iTeamItem = new ShopMapBean();
						Map<String, Object> itemMap = (Map<String, Object>) JSONValue
								.parse(String.valueOf(jsonData.get(i)));
						MapToObjectUtil.mapToObject(iTeamItem, itemMap);
						shopCmccData.add(iTeamItem);
					}
					if (!shopCmccData.isEmpty()) {
						// Opens its own writable database and closes it right after the insert,
						// unlike the first list, which uses the shared scndatabase.
						SQLiteDatabase cmccdatabase = dbHelper
								.getWritableDatabase();
						dao = new MapDataDao(cmccdatabase);
						dao.insertData(shopCmccData,"maps_cmcc_table");
						cmccdatabase.close();
					}
				}
			} catch (Exception e) {
				Log.e("HomeMainActivity", "cmcc shop list parse failed", e);
			}
		}
	};

	/**
	 * Each button either builds an intent or asks MainActivity.self to switch via go(n).
	 * startActivity runs only when an intent was built, and a null MainActivity.self makes those
	 * buttons do nothing.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.footballButton:// 世界杯
				intent = new Intent(HomeMainActivity.this,
						WorldCupActivity.class);
				break;
			case R.id.iHomeFuLiButton:
				if (MainActivity.self != null) {
					MainActivity.self.go(4);
				}
				break;
			case R.id.miguButton:
				// Web shortcuts open in RexseeActivity with the page as intent data, plus
				// showTopView and title extras.
				intent = new Intent(HomeMainActivity.this, RexseeActivity.class);
				intent.setData(Uri.parse("http://m.10086.cn"));
				intent.putExtra("showTopView", true);
				intent.putExtra("title", getString(R.string.pers_migu_music));
				break;
			case R.id.busiButton:
				 intent = new Intent(HomeMainActivity.this,RexseeActivity.class); intent.setData(Uri.parse("http://hd.tvportal.example/jc.aspx"));
				 intent.putExtra("showTopView", true); intent.putExtra("title",
				 "爱家168大竟猜");
				break;
			case R.id.TvButton:// 电视直播
				if (MainActivity.self != null) {
					MainActivity.self.go(2);
				}
				break;
			default:
				break;
			}
			if (intent != null) {
				startActivity(intent);
			}

		}
	};

	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivityManager.getActivityInstance().addActivityToList(this);
		inflater = LayoutInflater.from(this);
		setContentLeftRight(R.layout.home_main, R.string.item_tab_home, 0,
				null, 0, null);
		// The version check reports back through versHandler; see handleMessage.
		WelCheckVers.getIntance().checkVersions(this, versHandler);// 自动检测版本更新
		sharedPres = getSharedPreferences("userInfo", MODE_PRIVATE);
		// The same placeholder drawable covers loading, an empty URI and a failed load; images are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.worldcup_news_defaul)
				.showImageForEmptyUri(R.drawable.worldcup_news_defaul)
				.showImageOnFail(R.drawable.worldcup_news_defaul).cacheInMemory(true)
				.cacheOnDisc(true).build();
		initView();

		initImgData();//初始化首页推荐
		getNetData(false);

		dbHelper = new DBHelperUtil(this);
		scndatabase = dbHelper.getWritableDatabase();
		initNetScnData();//实惠店网络请求
	}
	
	/**
	 * 实惠店网络请求方法
	 */
	public void initNetScnData(){
		if (NetworkUtil.checkNetworkState(HomeMainActivity.this)) {
			ThreadPoolFactory.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					String url = Config.SERVER_URL + "/getshoplist/";
					// 参数
					Map<String, String> params = new HashMap<String, String>();
					params.put("comid", "1");
					params.put("sysid", "2");
					try {
						String resultData = HttpUtil.postHttpClient(
								StringUtil.joinStringBuffer(url, params), null,
								null);
						JSONObject jsonData = new JSONObject(resultData);
						if (!jsonData.get("status").toString().equals("1")) {
							String infoMessage = jsonData.get("info").toString();
							Log.d("infoMessage", infoMessage);
						} else {
							String jsonMessage = jsonData.get("data").toString();
							Message msg = new Message();
							Bundle bunlde = new Bundle();
							bunlde.putString("mapScnData", jsonMessage);
							msg.setData(bunlde);
							handlerScn.sendMessage(msg);
						}
					} catch (Exception e) {
						Log.e("HomeMainActivity", "shop list request failed", e);
						initNetCmccData();
					}
				}
			});
		}
	}
	
	/**
	 *中国移动网络请求方法
	 */
	public void initNetCmccData(){
		if (NetworkUtil.checkNetworkState(HomeMainActivity.this)) {
			ThreadPoolFactory.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					String url = Config.SERVER_URL + "/getshoplist/";
					// 参数
					Map<String, String> params = new HashMap<String, String>();
					params.put("comid", "2");
					params.put("sysid", "2");
					try {
						String resultData = HttpUtil.postHttpClient(
								StringUtil.joinStringBuffer(url, params), null,
								null);
						JSONObject jsonData = new JSONObject(resultData);
						if (!jsonData.get("status").toString().equals("1")) {
							String infoMessage = jsonData.get("info").toString();
							Log.d("infoMessage", infoMessage);
						} else {
							String jsonMessage = jsonData.get("data").toString();
							Message msg = new Message();
							Bundle bunlde = new Bundle();
							bunlde.putString("mapCmccData", jsonMessage);
							msg.setData(bunlde);
							handlerCmmc.sendMessage(msg);
						}
					} catch (Exception e) {
						Log.e("HomeMainActivity", "cmcc shop list request failed", e);
					}
				}
			});
		}
	}

	/**
	 * Looks up the pager, the dot row, the countdown labels and the shortcut buttons, and gives
	 * every button the shared mClickListener.
	 */
	private void initView() {
		mPager = (ViewPager) findViewById(R.id.home_viewpager);
		pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		mWorldCupCountdownDay = (TextView) findViewById(R.id.world_cup_countdown_day);
		mWorldCupCountdownTime = (TextView) findViewById(R.id.world_cup_countdown_time);
		footballButton = (LinearLayout) findViewById(R.id.footballButton);// 世界杯
		iHomeFuLiButton = (LinearLayout) findViewById(R.id.iHomeFuLiButton);// 福粒
		miguButton = (LinearLayout) findViewById(R.id.miguButton);
		busiButton = (LinearLayout) findViewById(R.id.busiButton);
		TvButton = (LinearLayout) findViewById(R.id.TvButton);// 电视直播
		footballButton.setOnClickListener(mClickListener);
		iHomeFuLiButton.setOnClickListener(mClickListener);
		miguButton.setOnClickListener(mClickListener);
		busiButton.setOnClickListener(mClickListener);
		TvButton.setOnClickListener(mClickListener);
	}

	/**
	 * Inflates one page per carousel item in list order and starts an asynchronous image load into
	 * it with the shared display options.
	 */
	private void initViewPager() {
		for (int i = 0; i < hRecommendImgData.size(); i++) {
			View layout = inflater.inflate(R.layout.home_viewpager_lay, null);
			ImageView viewPagerIm = (ImageView) layout
					.findViewById(R.id.viewpager_vi);
			viewPagerIm.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(
					hRecommendImgData.get(i).getPicPath(), viewPagerIm,
					options, null);
			listViews.add(layout);
		}
	}

    /**
     * Builds one dot per item. For 3 items, dot 0 keeps firstParams and the current-dot drawable,
     * while dots 1 and 2 switch to otherParams (4 px left margin) and the plain drawable.
     */
    private void initPoint(){
        firstParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
        otherParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
        otherParams.leftMargin = 4 ;
        imageViews = new ImageView[hRecommendImgData.size()];
        for (int i = 0; i < hRecommendImgData.size(); i++)
        {
            pointView = new ImageView(this);
            imageViews[i] = pointView ;
            imageViews[i].setLayoutParams(firstParams);
            if (i == 0){
                imageViews[i].setBackgroundResource(R.drawable.feature_point_cur);
            }else{
            	imageViews[i].setLayoutParams(otherParams);
                imageViews[i].setBackgroundResource(R.drawable.feature_point);
            }
            pointLinear.addView(pointView);
        }
    } 
    
    /**
     * Uses this activity as its Handler.Callback, so its messages arrive in handleMessage below.
     */
    private Handler versHandler = new Handler(this);

	/**
	 * 版本跳转
	 */
	@Override
	public boolean handleMessage(Message msg) {
		
		if(msg.what == Integer.MAX_VALUE){
			Intent intent = new Intent(this,MainActivity.class);
			this.startActivity(intent);
			this.finish();
		}
		
		return false;
	}

	/**
	 * 获取网络状态
	 */
	private void getNetData(boolean flag) {
		if (NetworkUtil.isConnectionAvailable(this)) {// 当前网络可用
			initNetData(flag);
		} else {
			DialogUtil.showTipDialog(getParent(),
					getString(R.string.network_check),
					getString(R.string.network_check_fail));
		}
	}

	/**
	 * With flag false it shows an indeterminate, cancelable progress dialog and requests page 1;
	 * with flag true it shows no dialog and requests page listPage+1.
	 */
	private void initNetData(final boolean flag) {

		if (!flag)
			progressDialog = ProgressDialog.show(this, null,
					getString(R.string.data_loading), true, true);

		if (listSingleRecords != 0) {
			progressDialog.dismiss();
		} else {

			ThreadPoolFactory.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					String url = Config.SERVER_URL + "/getrecommendepg/";
					Map<String, String> sendParams = new HashMap<String, String>();
					// The uid comes from the userInfo preferences and is an empty string when none
					// is stored.
					sendParams.put("uid", sharedPres.getString("userIdParam", ""));
					if (flag) {
						sendParams.put("p", String.valueOf((listPage + 1)));
					} else {
						sendParams.put("p", String.valueOf(1));
					}

					String resultData = HttpUtil.postHttpClient(StringUtil.joinStringBuffer(url, sendParams), null, null);

					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("JSONStringMessage", resultData);
					message.setData(bundle);
					// The raw response body is forwarded unparsed. dataHandler parses it on the
					// main thread, and any parse failure lands in its catch, which dismisses the
					// dialog.
					dataHandler.sendMessage(message);
				}
			});
		}
	}

	/**
	 * 读取服务器数据处理
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resultData = msg.getData().getString("JSONStringMessage");
			try {
				JSONObject jsonData = new JSONObject(resultData);
				if (!jsonData.get("status").toString().equals("1")) {
					progressDialog.dismiss();
					return;
				} else {
					nowDate = jsonData.getString("nowdate").toString();// 当前系统时间
					String jsonMessage = jsonData.get("data").toString();
					JSONArray jsonData1 = new JSONArray(jsonMessage);
					if (jsonData1.length() != 0 || jsonData1 != null) {
						for (int i = 0; i < jsonData1.length(); i++) {
							HomeRecommendedBean iTeamItem = new HomeRecommendedBean();
							Map<String, Object> itemMap = (Map<String, Object>) JSONValue
									.parse(String.valueOf(jsonData1.get(i)));
							MapToObjectUtil.mapToObject(iTeamItem, itemMap);
						}
					}
					listHandler.removeMessages(Integer.MIN_VALUE);
					listHandler.sendEmptyMessage(Integer.MIN_VALUE);
				}
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}

			super.handleMessage(msg);
		}

	};

	/**
	 * 关闭加载对话框
	 */
	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Integer.MIN_VALUE) {
				progressDialog.dismiss();
			}
		}

	};

	@Override
	public void go(int arg) {
	}

	/**
	 * ViewPager适配
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {

			// If adding the page to the pager throws, the error is ignored and the same view is
			// still set up and returned.
			try {
				((ViewPager) container).addView(listViews.get(position), 0);
			} catch (Exception e) {

			}
			ImageView gallery_img = (ImageView) listViews.get(position)
					.findViewById(R.id.viewpager_vi);
			// Tags carry the item's play URL, title and check type to the click listener; a null
			// play URL is stored as "" so toString works and the click does nothing.
			gallery_img.setTag(
					R.id.home_main_activity_indextj_one,
					hRecommendImgData.get(position).getPlayUrl() == null ? ""
							: hRecommendImgData.get(position).getPlayUrl());
			gallery_img.setTag(R.id.home_main_activity_indextj_two,
					hRecommendImgData.get(position).getTitle());
			gallery_img.setTag(R.id.home_main_activity_indextj_tj,
					hRecommendImgData.get(position).getCheckType());
			gallery_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = null;
					String url = v.getTag(R.id.home_main_activity_indextj_one).toString();
					String title = v.getTag(R.id.home_main_activity_indextj_two).toString();
					String checkType = v.getTag(R.id.home_main_activity_indextj_tj).toString();
					// An empty URL opens nothing. Check type "1" opens VodPlayerActivity with url
					// and title extras, and any other type opens the URL in RexseeActivity.
					if (!TextUtils.isEmpty(url)) {
						if(checkType.equals("1")) {
							intent = new Intent(HomeMainActivity.this, VodPlayerActivity.class);
							intent.putExtra("url", url);
							intent.putExtra("title", title);
						} else {
							intent = new Intent(HomeMainActivity.this, RexseeActivity.class);
							intent.setData(Uri.parse(url));
							intent.putExtra("showTopView", true);
							intent.putExtra("title", title);
						}
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
			});
			return listViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	/**
	 * 响应ViewPager滑动事件
	 */
	private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			
			imageFlag = arg0;
			// Positions above 2 are reduced modulo the list size. With 5 items, page 4 gives 4 % 5
			// = 4, so positions inside the list keep their index.
			if (arg0 > 2) {
				arg0 = arg0 % hRecommendImgData.size();
			}
			// Every dot is first set current, then reset unless its index matches, so exactly the
			// selected dot ends up highlighted.
			for (int i = 0; i < hRecommendImgData.size(); i++) {
				imageViews[i].setBackgroundResource(R.drawable.feature_point_cur);
				if (arg0 != i) {
					imageViews[i].setBackgroundResource(R.drawable.feature_point);
				}
			}
			
		}

	};
	
	/**
	 * Index of the page shown, shared by pagerListener (on swipe) and runnable (on each timed
	 * step).
	 */
	private int imageFlag = 0;
	Handler handler = new Handler();
	/**
	 * Reschedules itself before advancing, so it keeps firing every 5000 ms until onDestroy
	 * removes it. The index wraps at the end: with 3 items, imageFlag 2 becomes 3, which exceeds
	 * 2, so it resets to 0.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {

			// 每5秒切换到下一张推荐图
			handler.postDelayed(this, 5000);

			imageFlag++;
			if(imageFlag > hRecommendImgData.size()-1) {
				imageFlag  = 0;
			}

			mPager.setCurrentItem(imageFlag);

		}
	};

	/**
	 * Offline, the cached response is fed straight to onPostExecute on the main thread; with no
	 * cache the carousel stays empty. Online, the task fetches the index recommendations from the
	 * server.
	 */
	private void initImgData(){
		IndexListTask indexListTask = new IndexListTask(this,
				IndexTjData.class, Config.SERVER_URL + "/indexTj/");
		if (!NetworkUtil.checkNetworkState(this)) {
			String cache = getCache();
			if(cache != null) {
				indexListTask.onPostExecute(cache);
			}
		} else {
			indexListTask.execute();
		}
	}

	class IndexListTask extends GetAsyncTask {

		public IndexListTask(Context context, Class<?> clasz, String url) {
			super(context, clasz, url);
		}

		@Override
		protected void onPostExecute(Object result) {
			if(null != result) {
				super.onPostExecute(result);
				IData data = (IData) doParser(result);
				if (null != data) {
					if(data instanceof IndexTjData) {
						IndexTjData indexTjData = (IndexTjData) data;
						if (indexTjData.getInfo().equals("Success")
								&& null != indexTjData.getDetail()) {
							hRecommendImgData.addAll(indexTjData.getDetail());
							// Saves the raw response under URL_INDEXTJ, the same name getCache
							// reads, so the next offline start replays it.
							saveCache(result.toString(), "URL_INDEXTJ");
							// Dots and pages are built before the adapter and listener are set,
							// because the adapter counts listViews and the listener indexes
							// imageViews.
							initPoint();
							initViewPager();
							mPager.setAdapter(new MyPagerAdapter());
							mPager.setOnPageChangeListener(pagerListener);
							mPager.setCurrentItem(0);

							// The first automatic advance comes 2000 ms after setup, and later
							// ones every 5000 ms.
							handler.postDelayed(runnable, 2000);
						}
					}

				}
			}
		}

	}
	
	private void saveCache(String resultData, String typeStr) {
		// The file sits in the app's cache directory and is named by typeStr.
		String path = getCacheDir().getAbsolutePath() + File.separator + typeStr;
		File file = new File(path);
		Cache.writeCacheData(file.getAbsolutePath(), resultData);
	}

	private String getCache() {
		// Reads the file saveCache writes for the index recommendations.
		String file = getCacheDir().getAbsolutePath() + File.separator + "URL_INDEXTJ";
		return Cache.getCacheData(file);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(runnable);
		scndatabase.close();
	}

    private void sendUrlToRemind(final Map<String, String> remindParams) {
        if (NetworkUtil.isConnectionAvailable(this)) {// 当前网络可用
            ThreadPoolFactory.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String url = Config.SERVER_URL + "/submitepgremind/";

                    try {
                        String resultData = HttpUtil.postHttpClient(
                                StringUtil.joinStringBuffer(url, remindParams),
                                null, null);
                        JSONObject jsonData = new JSONObject(resultData);
                        String status = jsonData.get("status").toString();
                        String infoMessage = jsonData.get("info").toString();
                        if (!status.equals("1")) {
                            Log.d("infoMessage", infoMessage);
                        }
                    } catch (Exception e) {
                        Log.d("infoMessage", e.getMessage());
                    }
                }
            });
        } else {
            DialogUtil.showTipDialog(getParent(),
                    getString(R.string.network_check),
                    getString(R.string.network_check_fail));
        }

    }

	/**
	 * 世界杯倒计时设置
	 */
	private void worldCupCountDwonTimer(){
		long worldCupDayInMillis = DateUtils.string2Timestamp("2014-06-13 02:00:00");
		long nowDayInMillis = System.currentTimeMillis();
		new WorldCupCountDownTimer(worldCupDayInMillis - nowDayInMillis, 1000).start();
	}

	/**
	 * Updates the day label and the hour/minute/second label once per interval until the countdown
	 * ends.
	 */
	private class WorldCupCountDownTimer extends CountDownTimer {

		public WorldCupCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Only the time label is reset to zeros; the day label keeps its last value.
			mWorldCupCountdownTime.setText(" | 00时 | 00分 | 00秒");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Millisecond sizes of a day, hour, minute and second; a day's 86,400,000 fits in an
			// int.
			int d_mod = 1000*60*60*24;
			int h_mod = 1000*60*60;
			int m_mod = 1000*60;
			int s_mod = 1000;
			long day, hour, minu, seco, re;
			// Successive division and subtraction split the remaining time: 90,061,000 ms gives 1
			// day, 3,661,000 left, then 1 hour, 1 minute and 1 second.
			day = millisUntilFinished/d_mod;
			re = millisUntilFinished - day*d_mod;
			hour = re/h_mod;
			re -= hour*h_mod;
			minu = re/m_mod;
			re -= minu*m_mod;
			seco = re/s_mod;

			// Values below 10 get a leading zero, so the example shows "01天" and " | 01时 | 01分 |
			// 01秒".
			if (day < 10) {
				mWorldCupCountdownDay.setText("0"+day+"天");
			} else {
				mWorldCupCountdownDay.setText(day+"天");
			}

			StringBuilder ret = new StringBuilder();
			ret.append(" | ");
			if(hour < 10) {
				ret.append("0"+hour+"时");
			} else {
				ret.append(hour+"时");
			}

			ret.append(" | ");
			if(minu < 10) {
				ret.append("0" + minu + "分");
			} else {
				ret.append(minu+"分");
			}

			ret.append(" | ");
			if(seco < 10) {
				ret.append("0" + seco + "秒");
			} else {
				ret.append(seco+"秒");
			}
			mWorldCupCountdownTime.setText(ret);
		}
	}
}
