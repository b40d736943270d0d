/*
 * Shows business items grouped by category as a horizontal tab strip over a ViewPager, with one
 * ListView page per category. Every page shares one adapter that reads the list of the current tab
 * index `table`. Rows are fetched ten per page on a thread pool. Each response is handed to
 * NetHandler on the main thread, appended to the requesting tab's list in listDatas, and the
 * adapter is refreshed. `table`, listDatas, tabCounts, isLoading and progressDialog are shared by
 * the tab clicks, the pager listener, the scroll listener and the network code. initTitleWidgets
 * must run before initViewPager, because the pager counts viewLists and the adapter reads the
 * per-tab lists it creates.
 */
package com.pelronex.gdt.ui.business.cmcc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.BusiBean;
import com.pelronex.gdt.bean.BusiTypeBean;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.FinishListener;
import com.pelronex.gdt.common.ThreadPoolFactory;
import org.json.simple.JSONValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelronex.gdt.common.util.MapToObjectUtil;
import com.pelronex.gdt.common.view.BaseActivity;
import com.pelronex.gdt.ui.business.scn.SCNBusiDetailActivity;
import com.garnetix.migu.utils.DialogUtil;
import com.pelronex.gdt.util.HttpUtil;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CMCCBusiActivity extends BaseActivity implements View.OnClickListener {

	private LayoutInflater inflater;
	/**
	 * A single instance is set on every tab's ListView. Its getCount and getView read
	 * listDatas.get(table), so it must be notified whenever `table` or the loaded rows change.
	 */
	private CMCCBusiAdapter listAdapter = null;
	private List<BusiTypeBean> typeBeanList = new ArrayList<BusiTypeBean>();
	private DisplayImageOptions options;
	private String selectTitleId = ""; // 选择的标题ID

	private LinearLayout menuLinerLayout;

	/**
	 * Page number derived from the loaded row count; sendUrlToData requests this value plus one
	 * when paging.
	 */
	private int listPage = 0;
	/**
	 * Rows beyond the last full page of ten; a nonzero value means the last response was a partial
	 * page.
	 */
	private int listSingleRecords = 0;

	private NetHandler netHandler;
	private ViewPager viewPager;
	private HorizontalScrollView busiScroller;
	/**
	 * Index of the tab on screen, and the key into listDatas and tabCounts.
	 */
	private int table = 0; // 默认当前的table位置

	/**
	 * Loaded rows per tab index. initTitleWidgets puts an empty list for every tab before any
	 * fetch, and later fetches only append to it.
	 */
	private Map<Integer, List<BusiBean>> listDatas = new HashMap<Integer, List<BusiBean>>();
	private List<View> viewLists;

	private Map<String, String> params;
	private int counts = 0;
	/**
	 * Volatile because the worker thread clears it on failure while the main thread reads and sets
	 * it.
	 */
	private volatile boolean isLoading = false;
	/**
	 * The allcount from the latest response for each tab index.
	 */
	private Map<Integer, Integer> tabCounts = new HashMap<Integer, Integer>();
	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppActivityManager.getActivityInstance().addActivityToList(this);
		setContentLeftRight(R.layout.busi_cmcc_meal, R.string.busi_cmcc_meal, R.drawable.back_selector,
				new FinishListener(this), 0, null);

		inflater = LayoutInflater.from(this);
		netHandler = new NetHandler();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.home_epg_default)
				.showImageForEmptyUri(R.drawable.home_epg_default).showImageOnFail(R.drawable.home_default)
				.cacheInMemory(true).cacheOnDisc(true).build();

		listAdapter = new CMCCBusiAdapter();
		// typeBeanList starts as a new empty list, so this branch runs on every create. It
		// replaces the list with the serialized categories and reads the category ID to preselect.
		if (typeBeanList.isEmpty()) {
			typeBeanList = (List<BusiTypeBean>) getIntent().getSerializableExtra("busi_listbean_key");
			selectTitleId = getIntent().getStringExtra("ServerSortId");
		}
		// 窗体组件初始化
		initTitleWidgets();
		// Must follow initTitleWidgets, since the pager adapter's count is the size of viewLists.
		initViewPager();
		// 按传入的分类ID选中对应页
		if ("8".equals(selectTitleId)) {
			// Category "8" maps to tab 0. The pager already sits at item 0, so setCurrentItem(0)
			// reports no page change and the tab must be fetched and highlighted here. The other
			// IDs move the pager to item 1 or 2, and onPageSelected then loads that tab.
			initSelectMenu(0, false);
			viewPager.setCurrentItem(0);
		} else if ("10".equals(selectTitleId)) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(2);
		}

	}

	private void initTitleWidgets() {
		viewLists = new ArrayList<View>();
		busiScroller = (HorizontalScrollView) findViewById(R.id.busi_cmcc_scroller);
		menuLinerLayout = (LinearLayout) findViewById(R.id.linearcmccMenu);
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, 1.0f);
		tvParams.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		imageParams.gravity = Gravity.BOTTOM;
		imageParams.bottomMargin = 2;

		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		menuLinerLayoutParames.gravity = Gravity.CENTER;
		menuLinerLayoutParames.setMargins(10, 0, 10, 0);
		// With a null or empty category list no tabs or pages are built, and the pager has zero
		// pages.
		if (typeBeanList != null && !typeBeanList.isEmpty()) {
			for (int i = 0; i < typeBeanList.size(); i++) {

				List<BusiBean> busi = new ArrayList<BusiBean>();
				listDatas.put(i, busi);

				LinearLayout layout = new LinearLayout(this);
				TextView tvMenu = new TextView(this);
				tvMenu.setLayoutParams(tvParams);
				tvMenu.setGravity(Gravity.CENTER);
				tvMenu.setText(typeBeanList.get(i).getSortname());
				tvMenu.setTextSize(16);
				tvMenu.setTextColor(getResources().getColor(R.color.home_tv_channel));
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(imageParams);

				layout.setLayoutParams(tvParams);
				layout.setOrientation(LinearLayout.VERTICAL);
				// The tag is the tab's index. onClick reads it to switch the pager, and
				// setMenuBackGround relies on child order matching the same index.
				layout.setTag(i);
				layout.setClickable(true);
				layout.addView(tvMenu, 0);
				layout.addView(iv, 1);

				layout.setOnClickListener(this);
				menuLinerLayout.addView(layout, i, menuLinerLayoutParames);

				// Page i in viewLists belongs to category i, so pager position, tab index and
				// listDatas key all agree.
				viewLists.add(i, initListView());
			}
		}
	}

	/**
	 * 初始化List
	 * 
	 * @return
	 */
	private View initListView() {
		LinearLayout busiLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layoutParam.gravity = Gravity.CENTER;
		busiLayout.setLayoutParams(layoutParam);
		busiLayout.setOrientation(LinearLayout.VERTICAL);

		View flushView = inflater.inflate(R.layout.busi_scn_busi_header, null);

		ListView businessList = new ListView(this);
		ViewGroup.LayoutParams listParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		businessList.setLayoutParams(listParams);
		businessList.setDivider(getResources().getDrawable(R.color.home_divider_color));
		businessList.setDividerHeight(20);
		businessList.setSelector(R.drawable.hide_listview_yellow_selector);
		businessList.setCacheColorHint(getResources().getColor(R.color.home_divider_color));
		// The header occupies list position 0, which is why the item click below finds the row by
		// its hidden ID text instead of by position.
		businessList.addHeaderView(flushView);

		// onCreate already creates the adapter before this runs; this only covers a null field.
		if (listAdapter == null) {
			listAdapter = new CMCCBusiAdapter();
		}
		businessList.setAdapter(listAdapter);
		businessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView scnIdView = (TextView) view.findViewById(R.id.scn_id);
				final String scnessId = scnIdView.getText().toString();
				// 对主UI进行操作
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						// Posted to the main thread's queue, so it runs after the click returns.
						// It searches the current tab's rows for the clicked ID and opens the
						// detail screen with that bean and the comid from the latest response.
						for (BusiBean bean : listDatas.get(table)) {
							if (scnessId.equals(bean.getId())) {
								Intent intent = new Intent(CMCCBusiActivity.this, SCNBusiDetailActivity.class);
								intent.putExtra("scnBusiBeanKey", bean);
								intent.putExtra("comid", comIdValue);
								startActivity(intent);
								break;
							}
						}
					}
				});
			}
		});

		// All pages share one scroll listener, which pages whichever tab `table` points at.
		businessList.setOnScrollListener(scrollListener);
		busiLayout.addView(businessList);
		return busiLayout;
	}

	@SuppressWarnings("deprecation")
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.busi_cmcc_viewpager);
		PagerAdapter pagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return viewLists.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The view is only detached; it stays in viewLists and is added again by
				// instantiateItem.
				container.removeView(viewLists.get(position));
			}

			@Override
			public int getItemPosition(Object object) {
				// The superclass returns POSITION_UNCHANGED, so the pager keeps its existing page
				// views.
				return super.getItemPosition(object);
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(viewLists.get(position));
				return viewLists.get(position);
			}

		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(viewPagerListener);
	}

	private ViewPager.OnPageChangeListener viewPagerListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int index) {
			// The adapter is refreshed after table is updated, so it redraws the new tab.
			table = index;
			// selectMenu with flag false fetches the first page only when the tab has no rows yet,
			// then highlights the tab.
			listAdapter.notifyDataSetChanged();
			selectMenu(table, false);
		}

		@Override
		public void onPageScrolled(int currentPage, float percent, int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Integer.MIN_VALUE is the completion signal sent by NetHandler after rows are
			// appended. It closes the loading dialog and redraws the list.
			if (msg.what == Integer.MIN_VALUE) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
			}
			super.handleMessage(msg);
		}
	};

	private void setMenuBackGround(int tag) {
		for (int k = 0; k < menuLinerLayout.getChildCount(); k++) {
			LinearLayout layout = (LinearLayout) menuLinerLayout.getChildAt(k);
			TextView menuText = (TextView) layout.getChildAt(0);
			ImageView iv = (ImageView) layout.getChildAt(1);
			if (k == tag) {
				menuText.setTextColor(getResources().getColor(R.color.home_tv_name));
				iv.setImageResource(R.drawable.busi_tab_up_pressed);
				layout.setSelected(true);

				// Scrolls the strip so the selected tab sits about one tab width from the left
				// edge, with 30 more pixels for tabs after the first. For example, a tab at left
				// 300 with width 100 scrolls to 170. Negative targets are clamped to 0 by
				// HorizontalScrollView.
				if (k != 0) {
					busiScroller.smoothScrollTo(layout.getLeft() - layout.getWidth() - 30, 0);
				} else {
					busiScroller.smoothScrollTo(layout.getLeft() - layout.getWidth(), 0);
				}
			} else {
				iv.setImageResource(R.drawable.busi_tab_up);
				menuText.setTextColor(getResources().getColor(R.color.home_tv_channel));
				layout.setSelected(false);
			}
		}
	}

	/**
	 * 初始化选择内容
	 * 
	 * @param tag
	 */
	private void initSelectMenu(int tag, boolean flag) {
		// Unlike selectMenu, this always fetches, whether or not the tab already has rows.
		if (typeBeanList != null && typeBeanList.size() > 0) {
			table = tag;
			scollerSendUrl(table, flag);
			setMenuBackGround(table);
		}
	}

	/**
	 * 重新选择内容
	 * 
	 * @param tag
	 */
	private void selectMenu(int tag, boolean flag) {
		for (int i = 0; i < typeBeanList.size(); i++) {
			if (tag == i) {
				List<BusiBean> list = listDatas.get(i);
				// Already-loaded tabs are only re-highlighted, so switching back to a tab does not
				// refetch it.
				if (list == null || list.isEmpty()) {
					BusiTypeBean bean = typeBeanList.get(i);
					sendUrlToData(bean.getSortid(), flag);
				}
				setMenuBackGround(i);
				break;
			}
		}
	}

	/**
	 * 对menu动作
	 * 
	 * @param tag
	 */
	private void scollerSendUrl(int tag, boolean flag) {
		// An index outside the category list sends no request.
		for (int i = 0; i < typeBeanList.size(); i++) {
			BusiTypeBean bean = typeBeanList.get(i);
			if (tag == i) {
				sendUrlToData(bean.getSortid(), flag);
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		int tag = (Integer) view.getTag();
		// Only moves the pager; onPageSelected then sets `table` again, loads the tab if needed
		// and updates the highlight.
		if (table != tag) {
			table = tag;
			viewPager.setCurrentItem(table);
		}
	}

	/**
	 * 滚动监听
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		int firstItem = 0;
		boolean isLastRow = false;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A request is made only once scrolling stops after the last row became visible. flag
			// true makes it a silent next-page request that is skipped while another load runs.
			if (scrollState == SCROLL_STATE_IDLE && isLastRow) {
				isLastRow = false;
				scollerSendUrl(table, true);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisiableItem, int visiableItemCount, int totalCounts) {
			firstItem = firstVisiableItem;
			if (totalCounts > 0) {
				// The total includes the header view, so an empty tab with only the header can
				// also trigger a page request.
				if (firstVisiableItem + visiableItemCount == totalCounts) {
					isLastRow = true;
				}
			}
		}
	};

	@SuppressWarnings("rawtypes")
	@Override
	protected void onDestroy() {
		// Drops the shared collections and the adapter reference when the screen is destroyed.
		if (!typeBeanList.isEmpty()) {
			typeBeanList.clear();
		}
		if (!listDatas.isEmpty()) {
			listDatas.clear();
		}
		if (!viewLists.isEmpty()) {
			viewLists.clear();
		}
		if (listAdapter != null) {
			listAdapter = null;
		}
		super.onDestroy();
	}

	// 接口返回的comid
	private String comIdValue;

	/**
	 * 发送URL到后台获取数据
	 */
	private void sendUrlToData(final String selectTitleId, boolean flag) {
		// flag true means a paging request: no dialog, the next page, and nothing while a load is
		// in progress. flag false shows the dialog and requests page 1.
		if (flag && isLoading) {
			return;
		}
		if (NetworkUtil.isConnectionAvailable(this)) {
			if (!flag) {
				progressDialog = ProgressDialog.show(this, null, getString(R.string.data_loading), true, true);
			}
			// 分页数据条数
			listPage = listDatas.get(table).size() / 10;
			// 剩余记录
			listSingleRecords = listDatas.get(table).size() % 10;
			// For example, 25 loaded rows give page 2 with remainder 5, so the last page was
			// partial and nothing is fetched. 20 rows give page 2 with remainder 0, so page 3 is
			// requested unless tabCounts already records 20. An empty tab gives page 0 and
			// requests page 1.
			if (listSingleRecords == 0) {
				// tabCounts holds the allcount from the latest response for each tab. When
				// it equals the number of loaded rows, everything has been fetched.
				Integer tabCount = tabCounts.get(table);
				// A missing or zero count means no response has been recorded for this tab, so the
				// fetch proceeds.
				if (tabCount != null && tabCount != 0) {
					if (tabCount == listDatas.get(table).size()) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						return;
					}
				}
				params = new HashMap<String, String>();
				params.put("comid", "2");
				params.put("bizsortid", selectTitleId);
				if (flag) {
					params.put("p", String.valueOf(listPage + 1));
				} else {
					params.put("p", String.valueOf(1));
				}
				// Captured now so a later tab switch or request cannot change which parameters and
				// tab this response belongs to.
				final Map<String, String> requestParams = params;
				final int requestTable = table;
				// Set before the task is queued. NetHandler clears it on success, and the worker
				// clears it on a non-"1" status or an exception.
				isLoading = true;
				ThreadPoolFactory.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						String url = Config.SERVER_URL + "/getbizlist/";
						try {
							String resultData = HttpUtil.postHttpClient(StringUtil.joinStringBuffer(url, requestParams), null,
									null);
							JSONObject jsonData = new JSONObject(resultData);

							// 对comid的赋值
							comIdValue = jsonData.getString("comid").toString();

							// On status "1", the data array text, the requesting tab and allcount
							// go to netHandler. It was created on the main thread in onCreate, so
							// parsing and list changes happen there.
							if (jsonData.get("status").toString().equals("1")) {
								int allCount = Integer.parseInt(jsonData.get("allcount").toString());
								counts = allCount;
								String jsonMessage = jsonData.get("data").toString();
								Message message = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("JSONStringMessage", jsonMessage);
								bundle.putInt("JSONTable", requestTable);
								bundle.putInt("JSONAllcount", allCount);
								message.setData(bundle);
								netHandler.sendMessage(message);
							} else {
								isLoading = false;
								progressDialog.dismiss();
							}
						} catch (Exception e) {
							isLoading = false;
							progressDialog.dismiss();
							e.printStackTrace();
						}
					}
				});
			} else {
				// A partial last page means the tab is fully loaded, so only the dialog is closed.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		} else {
			// Without a connection a tip dialog is shown, and no request or loading flag is set.
			DialogUtil.showTipDialog(this, getString(R.string.network_check), getString(R.string.network_check_fail));
		}
	}

	/**
	 * 数据Adapter
	 * 
	 */
	public class CMCCBusiAdapter extends BaseAdapter implements ListAdapter {

		@Override
		public int getCount() {
			// Counts the rows of the tab currently selected, not of the page this list belongs to.
			return listDatas.get(table).size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself rather than the bean; the item click does not use it.
			return i;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewFroup) {

			ViewHolder holder;
			// 初始化组件
			if (view == null) {
				view = inflater.inflate(R.layout.busi_scn_busi_adapter, null);
				holder = new ViewHolder();

				holder.id = (TextView) view.findViewById(R.id.scn_id);
				holder.name = (TextView) view.findViewById(R.id.scn_busi_name);
				holder.money = (TextView) view.findViewById(R.id.scn_busi_money);
				holder.orderImage = (ImageView) view.findViewById(R.id.scn_busi_image);
				view.setTag(holder);
			} else {
				// Recycled rows reuse their cached child views instead of looking them up again.
				holder = (ViewHolder) view.getTag();
			}
			BusiBean bean = listDatas.get(table).get(position);
			holder.id.setText(bean.getId());
			holder.name.setText(bean.getBizname());
			holder.money.setText ("资费标准:"+bean.getAllprice());
			// Loads the picture with the stub, empty and failure images and the memory and disc
			// caching set up in onCreate.
			ImageLoader.getInstance().displayImage(bean.getBizpic(), holder.orderImage, options, null);
			return view;
		}

		class ViewHolder {
			TextView id;
			TextView name;
			TextView money;
			ImageView orderImage;
		}
	}

	/**
	 * 消息数据
	 */
	class NetHandler extends Handler {

		public NetHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cleared before parsing, so a later scroll can request more even if this response
			// fails to parse.
			isLoading = false;
			String jsonMessage = msg.getData().getString("JSONStringMessage");
			int requestTable = msg.getData().getInt("JSONTable");
			// Records allcount for the requesting tab, which sendUrlToData compares with the
			// loaded row count to stop paging.
			tabCounts.put(requestTable, msg.getData().getInt("JSONAllcount"));

			try {
				JSONArray messageArray = new JSONArray(jsonMessage);
				if (messageArray.length() != 0 || messageArray != null) {
					for (int i = 0; i < messageArray.length(); i++) {
						BusiBean bean = new BusiBean();
						// Each array element is reparsed into a map and copied field by field into
						// a new bean.
						Map map = (Map) JSONValue.parse(String.valueOf(messageArray.get(i)));
						MapToObjectUtil.mapToObject(bean, map);
						// Rows are appended to the tab the request was made for.
						listDatas.get(requestTable).add(bean);
					}
				}
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
				// Signals listHandler to close the loading dialog and refresh the list.
				listHandler.sendEmptyMessage(Integer.MIN_VALUE);
			} catch (Exception e) {
				// On a parse failure, rows already appended stay and only the dialog is closed.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				e.printStackTrace();
			}
		}
	}
}
