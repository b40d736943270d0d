/*
 * Shows business items grouped by category: a horizontal tab strip and a ViewPager hold one tab
 * and one ListView page for each BusiTypeBean passed in the starting Intent, and each page's list
 * is filled ten items at a time from the server. Tab clicks, page swipes and scrolling to a list's
 * bottom all lead to sendUrlToData, which posts the request on a thread pool and hands the JSON
 * data array to NetHandler on the UI thread. The index field table names the current category and
 * keys listDatas, listCounts and listAdapters, while isLoading stops overlapping scroll-triggered
 * requests. Tapping a row opens SCNBusiDetailActivity with the matching BusiBean.
 */
package com.pelronex.gdt.ui.business.scn;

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

public class SCNBusiActivity extends BaseActivity implements View.OnClickListener{
	
	private LayoutInflater inflater;										//布置文件生成View对象的工具类
	private ViewPager viewPager;//滑动窗口
	private SCNBusiAdapter listAdapter = null;
	
	private List<View> viewLists;											//管理所有的ListView和WebView
	private List<BusiTypeBean> typeBeanList = new ArrayList<BusiTypeBean>();
	private String selectTitleId = "";										//选择的TitleId号
	/**
	 * listPage and listSingleRecords are recomputed in sendUrlToData as the count of full 10-item
	 * pages held for the current category and the leftover count; table is the selected category
	 * index, 0-based.
	 */
	private int listPage = 0,listSingleRecords = 0,table = 0;				//listPage比listItem少一，初始化为0
	/**
	 * Keyed by category index; initTitleWidgets creates each list empty, and afterwards only
	 * NetHandler appends to it.
	 */
	private Map<Integer, List<BusiBean>> listDatas = new HashMap<Integer, List<BusiBean>>(); //listItem的集合
	
	private LinearLayout menuLinerLayout;									//主菜单上列表布局
	private HorizontalScrollView busiScroller;								//主菜单滑动部件
	/**
	 * Holds the allcount of the latest response; written on the worker thread.
	 */
	private int counts = 0;													//加载查询结果加和
	/**
	 * The comid value from the latest server response, forwarded to the detail screen.
	 */
	private String comIdValue;
	/**
	 * Server-reported totals, which sendUrlToData compares with the held list size to stop paging
	 * once everything is loaded.
	 */
	private Map<Integer, Integer> listCounts = new HashMap<Integer, Integer>();	//各分类查询结果总数
	/**
	 * Volatile because the worker thread resets it while the UI thread reads it; true from request
	 * start until the response is handled or fails.
	 */
	private volatile boolean isLoading = false;
	private Map<Integer, SCNBusiAdapter> listAdapters = new HashMap<Integer, SCNBusiAdapter>();	//各分类列表适配器
	
	//网络接口处理类
	private NetHandler netHandler;
	private Map<String, String> params;										//网络请求参数
	private ProgressDialog progressDialog = null; 							//对话框
	
	//loadingImageView options
	private DisplayImageOptions options; // // 设置图片显示相关参数
	
	/**
	 * 添加Activity进Activity管理中
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//将Activity添加到栈中
		AppActivityManager.getActivityInstance().addActivityToList(this);
		
		setContentLeftRight(R.layout.busi_scn_meal, R.string.busi_scn_meal_all,
				R.drawable.back_selector, new FinishListener(this), 0, null);
		
		//获取行配置管理器
		inflater = LayoutInflater.from(this);
		//初始化网络请求handler
		netHandler = new NetHandler();
		
		//初始化ImageLoader参数
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.home_epg_default)
				.showImageForEmptyUri(R.drawable.home_epg_default)
				.showImageOnFail(R.drawable.home_default)
				.cacheInMemory(true).cacheOnDisc(true).build();
		
		//获取上一个Activity的数据
		if(typeBeanList.isEmpty()){
			// typeBeanList starts as an empty list, so in onCreate this branch always reads the
			// Intent extras.
			typeBeanList = (List<BusiTypeBean>)this.getIntent().getSerializableExtra("busi_listbean_key");
			selectTitleId = this.getIntent().getStringExtra("ServerSortId");
		}
		
		//初始化页面
		initTitleWidgets();
		initViewPager();
		// Sortid "1" maps to index 0 (tag minus 1). Page 0 is already current, and ViewPager
		// reports onPageSelected only when the item changes, so the load and highlight are done
		// directly here.
		if("1".equals(selectTitleId)){
			initSelectMenu(selectTitleId, Boolean.FALSE);
			viewPager.setCurrentItem(0);
		}else {
			// Defaults to 1; the loop keeps the last index whose sortid matches, e.g. sortids
			// ["1","5","7"] with "7" selects 2.
			int selectItem = 1;
			for(int i=0;typeBeanList!=null && i<typeBeanList.size();i++){
				if(typeBeanList.get(i).getSortid().equals(selectTitleId)){
					selectItem = i;
				}
			}
			viewPager.setCurrentItem(selectItem);
		}
	}
	
	/**
	 * Activity初始化模块
	 */
	
	/**
	 * 初始化子类别标题页布局
	 */
	private void initTitleWidgets() {
		//初始化子类别布局参数和存放展示View
		viewLists = new ArrayList<View>();
		busiScroller = (HorizontalScrollView)findViewById(R.id.busi_scn_scroller);
		menuLinerLayout = (LinearLayout)findViewById(R.id.linearLayoutMenu);
		
		//TextView显示链接参数
		final LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.FILL_PARENT,1);
		tvParams.gravity = Gravity.CENTER;
		final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imageParams.gravity = Gravity.BOTTOM;
		imageParams.bottomMargin=2;
		
		//子业务类别布局参数
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.FILL_PARENT);
		menuLinerLayoutParames.gravity = Gravity.CENTER;
		menuLinerLayoutParames.setMargins(10, 0, 10, 0);
		
		// With no categories, no tabs or pages are built and the pager stays empty.
		if(typeBeanList==null || typeBeanList.isEmpty()){
			return;
		}
		
		for(int i=0;i<typeBeanList.size();i++){
			List<BusiBean> busi = new ArrayList<BusiBean>();
			// Created before the page so that the adapter's getCount and sendUrlToData always find
			// an entry for this index.
			listDatas.put(i, busi);
			
			LinearLayout layout = new LinearLayout(this);
			
			//设置子业务类别显示标题
			final TextView tvMenu = new TextView(this);
			tvMenu.setLayoutParams(tvParams);
			tvMenu.setGravity(Gravity.CENTER);
			tvMenu.setText(typeBeanList.get(i).getSortname());
			tvMenu.setTextSize(16);
			tvMenu.setTextColor(getResources().getColor(R.color.home_tv_channel));
			
			//设置子业务类别显示的ImageView
			final ImageView iv = new ImageView(this);
			iv.setLayoutParams(imageParams);
			
			//设置子业务类别显示信息
			layout.setLayoutParams(tvParams);
			layout.setOrientation(LinearLayout.VERTICAL);
			// The index stored here is read back by onClick and setMenuBackGround.
			layout.setTag(i);
			layout.setClickable(true);
			// setMenuBackGround casts child 0 as the TextView and child 1 as the ImageView, so
			// this order must hold.
			layout.addView(tvMenu,0);
			layout.addView(iv,1);
			layout.setOnClickListener(this);
			
			//将类别布局加到主类布局上
			menuLinerLayout.addView(layout, i, menuLinerLayoutParames);
			// initListView uses viewLists.size() as its page index, so it must run before this
			// add, which makes that index equal i.
			viewLists.add(i, initListView());
		}
	}
	
	/**
	 * 初始化子分类业务列表页布局
	 */
	private View initListView(){
		LinearLayout busiLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.FILL_PARENT);
		layoutParam.gravity = Gravity.CENTER;
		busiLayout.setLayoutParams(layoutParam);
		busiLayout.setOrientation(LinearLayout.VERTICAL);

		View flushView = inflater.inflate(R.layout.busi_scn_busi_header, null);
			
		ListView businessList = new ListView(this);
		LayoutParams listParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		businessList.setLayoutParams(listParams);
		businessList.setDivider(this.getResources().getDrawable(R.color.home_divider_color));
		businessList.setDividerHeight(20);
		businessList.setSelector(R.drawable.hide_listview_yellow_selector);
		businessList.setCacheColorHint(this.getResources().getColor(R.color.home_divider_color));
		businessList.addHeaderView(flushView);
		
		SCNBusiAdapter adapter = new SCNBusiAdapter();
		// Equals the index this page will take in viewLists and listDatas.
		adapter.page = viewLists.size();
		listAdapters.put(adapter.page, adapter);
		// Keeps only the first page's adapter; the page-change listener and listHandler refresh
		// just this one.
		if(listAdapter == null){
			listAdapter = adapter;
		}
		businessList.setAdapter(adapter);
		businessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The bean is found by the id text because getItem returns only positions and the
				// header row shifts positions by one; rows without a scn_id view are ignored.
				final TextView scnIdView = (TextView) view.findViewById(R.id.scn_id);
				
				if (scnIdView != null) {
					final String scnessId = scnIdView.getText().toString();
					Handler handler = new Handler();
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Searches the current category's list and opens the first bean whose
							// id matches.
							for (BusiBean bean : listDatas.get(table)) {
								if (!scnessId.equals(bean.getId()))
									continue;
								Intent intent = new Intent(
										SCNBusiActivity.this,
										SCNBusiDetailActivity.class);
								intent.putExtra("scnBusiBeanKey", bean);
								intent.putExtra("comid", comIdValue);//得到参数从网络
								startActivity(intent);
								break;
							}
						}
					});
				}
			}
		});
		// One listener instance is shared by every page's list, so its fields track whichever list
		// scrolled last.
		businessList.setOnScrollListener(scrollListener);
		busiLayout.addView(businessList);
		return busiLayout;
	}
	
	/**
	 * 初始化子业务信息滑动页面
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.busi_scn_viewpager);
		PagerAdapter pagerAdapter = new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the View itself, as returned by instantiateItem.
				return view == object;
			}
			
			@Override
			public int getCount() {
				return viewLists.size();
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The view leaves the container but stays in viewLists, so instantiateItem re-adds
				// the same view with its adapter and data.
				container.removeView(viewLists.get(position));
			}
			
			@Override
			public int getItemPosition(Object object) {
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
	
	/**
	 * 初始化分类控制扭子，是否可以滚动，背景
	 * @param tag
	 */
	private void setMenuBackGround(int tag){
		LinearLayout layout = null;
		TextView menuText=null;
		ImageView iv =null;
		for(int k=0;k<menuLinerLayout.getChildCount();k++){
			layout = (LinearLayout) menuLinerLayout.getChildAt(k);
			menuText = (TextView)layout.getChildAt(0);
			iv = (ImageView)layout.getChildAt(1);
			// Compares the index tag set in initTitleWidgets with the requested category.
			if(Integer.parseInt(layout.getTag().toString()) == tag){
				menuText.setTextColor(getResources().getColor(R.color.home_tv_name));
				iv.setImageResource(R.drawable.busi_tab_up_pressed);
				layout.setSelected(true);
				if(k!=0){
					// Scrolls so the selected tab sits about one tab width in from the left, e.g.
					// left 300 and width 100 gives 170; for the first tab the target is zero or
					// less, which brings the strip back to its start.
					busiScroller.smoothScrollTo(layout.getLeft()-layout.getWidth()-30, 0);
				}else{
					busiScroller.smoothScrollTo(layout.getLeft()-layout.getWidth(), 0);
				}
			} else {
				iv.setImageResource(R.drawable.busi_tab_up);
				menuText.setTextColor(getResources().getColor(R.color.home_tv_channel));
				layout.setSelected(false);
			}
		}
	}
	
	/**
	 * 初始化分类选择
	 */
	private void initSelectMenu(String tag, boolean flag){
		if((typeBeanList != null || typeBeanList.size()>0)&&(!"".equals(tag))){
			sendUrlToData(tag,flag);
			// "1" gives 0; set after sendUrlToData, which reads the still-default table of 0.
			table = Integer.parseInt(tag)-1;
			setMenuBackGround(table);
		}
	}
	
	/**
	 * 用户手动选择分类
	 */
	private void selectMenu(final int tag, final boolean flag){
		// Posted, so the work runs after the current page-change callback returns.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				for(int i=0;i<typeBeanList.size();i++){
					if(tag != i){
						continue;
					}
					List<BusiBean> list = listDatas.get(i);
					// Only a category with no data yet starts a first-page load with the dialog;
					// one already loaded is just re-highlighted.
					if(list==null || list.isEmpty()){
						sendUrlToData(typeBeanList.get(i).getSortid(),flag);
					}
					setMenuBackGround(i);
					break;
				}
			}
		});
	}
	
	/**
	 * 滑动到某一个项目滚动
	 * @param tag
	 * @param flag
	 */
	private void scollerSendUrl(final int tag, final boolean flag){
		// Maps the index to its sortid; an index outside the list sends nothing.
		for (int i = 0; i < typeBeanList.size(); i++) {
			BusiTypeBean bean = typeBeanList.get(i);
			if (tag != i)
				continue;
			sendUrlToData(bean.getSortid(),flag);
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		if(!typeBeanList.isEmpty())
			typeBeanList.clear();
		if(!listDatas.isEmpty())
			listDatas.clear();
		if(!viewLists.isEmpty())
			viewLists.clear();
		if(listAdapter!=null)
			listAdapter = null;
		super.onDestroy();
	}

	/**
	 * 向服务器申请请求数据
	 * @param selectTitleId
	 * @param flag
	 */
	private void sendUrlToData(final String selectTitleId, final boolean flag) {
		// Only scroll paging (flag true) is skipped while a request is running; first-page loads
		// go through.
		if (flag && isLoading) {
			return;
		}
		if (NetworkUtil.isConnectionAvailable(this)) {
			if(!flag){
				//显示等待条
				progressDialog = ProgressDialog.show(this, null, getString(R.string.data_loading), true, true);
			}
			// Assumes 10 items per server page, e.g. 20 held items give listPage 2 and remainder
			// 0.
			listPage = listDatas.get(table).size() / 10;
			listSingleRecords = listDatas.get(table).size() % 10;
			// Captured so the response lands in the category that made the request even if the
			// user switches tabs meanwhile.
			final int requestTable = table;
			Integer tableCounts = listCounts.get(table);
			// Stops when the last page came back short (e.g. 23 items, remainder 3) or when the
			// held count equals the server total (e.g. 30 of 30).
			if (listSingleRecords != 0||(tableCounts != null && tableCounts != 0&& tableCounts == listDatas.get(table).size()))
			{
				if(progressDialog != null)
					progressDialog.dismiss();
				return;
			}
			//设置参数
			params = new HashMap<String, String>();
			params.put("comid", "1");
			params.put("bizsortid", selectTitleId);//请求spinner页面sortid
			// Paging asks for the next page, e.g. 20 held gives p=3; the callers pass false only
			// for an empty list, so page 1 fits there.
			if(flag){
				params.put("p", String.valueOf(listPage + 1));
			}else{
				params.put("p", String.valueOf(1));
			}//sroller请求
			final Map<String, String> requestParams = params;
			// Set before submitting, so a second bottom-scroll during this request is dropped.
			isLoading = true;
			
			ThreadPoolFactory.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					String url = Config.SERVER_URL + "/getbizlist/";
					try{
						//获得网络数据
						String resultData = HttpUtil.postHttpClient(StringUtil.joinStringBuffer(url, requestParams),null,null);
						// The response is expected to carry comid, status, allcount and data keys.
						JSONObject jsonData = new JSONObject(resultData);
						comIdValue = jsonData.getString("comid").toString();
						String status = jsonData.get("status").toString();
						// Any status other than "1" ends the request without touching the list.
						if(!status.equals("1")){
							isLoading = false;
							progressDialog.dismiss();
							return;
						}
						int allCount = Integer.parseInt(jsonData.get("allcount").toString());
						counts = allCount;
						//发送网络成功消息
						String jsonMessage = jsonData.get("data").toString();
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("JSONStringMessage", jsonMessage);
						message.setData(bundle);
						// arg1 carries the target category index and arg2 the server total to
						// NetHandler.
						message.arg1 = requestTable;
						message.arg2 = allCount;
						netHandler.sendMessage(message);
					} catch (Exception e) {
						isLoading = false;
						progressDialog.dismiss();
						e.printStackTrace();
					}
				}
			});
		} else {
			DialogUtil.showTipDialog(SCNBusiActivity.this, getString(R.string.network_check), getString(R.string.network_check_fail));
		}
	}
	
	
	/**
	 * 监听器
	 */
	/**
	 * 分类菜单条监听
	 */
	@Override
	public void onClick(View v) {
		// The tag is the category index set in initTitleWidgets.
		int tag = (Integer)v.getTag();
		// Tapping the current tab does nothing; otherwise the page change fires onPageSelected,
		// which highlights the tab and loads data if needed.
		if(table != tag){
			table = tag;
			viewPager.setCurrentItem(table);
		}
	}
	
	/**
	 * View监听器
	 */
	private ViewPager.OnPageChangeListener viewPagerListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageSelected(int position) {
			listAdapter.notifyDataSetChanged();
			table = position;
			selectMenu(table, Boolean.FALSE);
		}
	};
	
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		boolean isLastRow = false;
		int firstItem = 0;

		@Override
		public void onScroll(final AbsListView view, final int firstVisiableItem,
				final int visiableItemCount, final int totalCounts) {
			firstItem = firstVisiableItem;
			// totalCounts includes the header row, e.g. 10 items plus header is 11, so first
			// visible 6 with 5 visible reaches the end.
			if (totalCounts > 0 && (firstVisiableItem + visiableItemCount) == totalCounts) {
				isLastRow = true;
			}
		}

		@Override
		public void onScrollStateChanged(final AbsListView view, final int scrollState) {
			//当滑动到底部时 加载下一页
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isLastRow) {
				isLastRow = false;
				scollerSendUrl(table, Boolean.TRUE);
			}
		}
	};
	
	
	/**
	 * ListView 适配器
	 */
	class SCNBusiAdapter extends BaseAdapter implements ListAdapter{
		/**
		 * Category index into listDatas and listAdapters, set from viewLists.size() in
		 * initListView.
		 */
		int page;	//对应分类序号

		@Override
		public int getCount() {
			return listDatas.get(page).size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position, not a bean; the click handler finds the bean by its displayed
			// id instead.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates and caches the row's views once; recycled rows reuse the holder stored in
			// the tag.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.busi_scn_busi_adapter, null);
				viewHolder = new ViewHolder();
				viewHolder.id = (TextView)convertView.findViewById(R.id.scn_id);
				viewHolder.name = (TextView)convertView.findViewById(R.id.scn_busi_name);
				viewHolder.money = (TextView)convertView.findViewById(R.id.scn_busi_money);
				viewHolder.orderImage = (ImageView)convertView.findViewById(R.id.scn_busi_image);
				viewHolder.channelCode = (TextView)convertView.findViewById(R.id.scn_busi_chanlecode);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			BusiBean bean = listDatas.get(page).get(position);
			viewHolder.id.setText(bean.getId());
			viewHolder.name.setText(bean.getBizname());
			viewHolder.money.setText("资费标准:" + bean.getAllprice());
			
			// The channel code row is shown only for a non-null, non-empty code; otherwise it is
			// cleared and hidden so a recycled row shows no stale text.
			if(!"".equals(bean.getChanlecode())&&bean.getChanlecode()!=null){
				viewHolder.channelCode.setText("频道编码:" + bean.getChanlecode());
				viewHolder.channelCode.setVisibility(View.VISIBLE);
			}else{
				viewHolder.channelCode.setText(null);
				viewHolder.channelCode.setVisibility(View.GONE);
			}
			
			// Uses the options from onCreate, which set the placeholder, empty-URI and failure
			// drawables.
			ImageLoader.getInstance().displayImage(bean.getBizpic(),viewHolder.orderImage, options, null);
			
			return convertView;
		}
		
		/**
		 * 单个业务条目的组件类
		 */
		class ViewHolder{
			TextView id; //唯一id
			ImageView orderImage; //业务图标
			TextView name; //业务名称
			TextView money; //业务价格
			TextView channelCode; //业务频道编码
		}
	}
	
	
	/**
	 * Created in onCreate on the UI thread, so handleMessage runs there; it is the only place that
	 * appends to listDatas.
	 */
	class NetHandler extends Handler {
		
		public NetHandler() {
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cleared first so that a parse failure below still lets later scroll requests
			// through.
			isLoading = false;
			
			String jsonMessage = msg.getData().getString("JSONStringMessage");
			
			try {
				JSONArray messageArray = new JSONArray(jsonMessage);
				if (messageArray.length() != 0 || messageArray != null) {
					for (int i = 0; i < messageArray.length(); i++) {
						BusiBean bean = new BusiBean();
						// Each array element is turned back into text, parsed by json-simple into
						// a Map and copied into the bean's fields.
						MapToObjectUtil.mapToObject(bean, (Map<?, ?>)JSONValue.parse(String.valueOf(messageArray.get(i))));
						listDatas.get(msg.arg1).add(bean);
					}
				}
				// Stores the server total that sendUrlToData uses to stop paging.
				listCounts.put(msg.arg1, msg.arg2);
				listAdapters.get(msg.arg1).notifyDataSetChanged();
				//每次完成更新之后封装Message，通知主界面处理
				listHandler.removeMessages(Integer.MIN_VALUE);
				listHandler.sendEmptyMessage(Integer.MIN_VALUE);
			} catch (Exception e) {
				if(progressDialog != null)
					progressDialog.dismiss();
				e.printStackTrace();
			}
		}
	}
	
	private Handler listHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only the refresh message sent by NetHandler is acted on.
			if(msg.what == Integer.MIN_VALUE){
				if(progressDialog != null)
					progressDialog.dismiss();
				if(listAdapter != null)
					listAdapter.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}
	};
}
