/*
 * Shows one video category as a paged grid under a rotating picture banner, with filter rows for
 * type, year and area plus a choice of order. The category bean from the fragment arguments builds
 * the filter buttons in initView and supplies the category id for every request. Each filter or
 * order change resets currentPage to 1 and calls request, whose HttpRequestAsyncTask reports back
 * to onComplete. A first-page result replaces the banner and grid data, and later pages, fetched
 * when the grid is scrolled to its end, are appended. A Handler runnable turns the banner;
 * initViewPager and onStart post it, and onStop removes it and cancels a pending or running
 * request.
 */
package com.garnetix.migu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.activity.VODSmallPlayerActivity;
import com.garnetix.migu.adapter.VODOtherGridviewAdapter;
import com.garnetix.migu.adapter.ViewPagerAdapter;
import com.garnetix.migu.adapter.VodFragmentAdapter;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.bean.ChannelResponse;
import com.garnetix.migu.bean.MediaCateBean;
import com.garnetix.migu.bean.TopPicBean;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.NetUtil;
import com.garnetix.migu.utils.ToastUtils;
import com.garnetix.migu.widget.MyViewPager;
import com.garnetix.migu.widget.PageControl;
import com.garnetix.migu.widget.TabPageIndicator;

import java.util.List;

/**
 * Filter and order state lives in fields. Any change goes through request and comes back through
 * onComplete.
 */
@SuppressLint("ValidFragment")
public class VodFragmentOtherItem extends BaseFragment implements HttpRequestAsyncTask.OnCompleteListener {
	private GridView mGridview;
	private RequestMaker mRequestMaker;
	private RadioGroup rg_type, rg_year, rg_country;
	private TextView tv_check;
	private LinearLayout ll_check;
	private boolean isChecked = false;// 筛选栏是否显示的判断条件，true表示显示

	private HttpRequestAsyncTask hat;
	private RadioButton vod_all, vod_new, vod_hot;
	private String yearid = "";// 年份Id
	private String typeid = "";// 类型Id
	private String areaid = "";// 地区Id
	/**
	 * Order code sent as the last argument of getMediaList: "0" all, "1" new, "2" hot, as set in
	 * onClickEvent.
	 */
	private String orderId = "0";

	/**
	 * Category being shown. It comes from the arguments in onCreate and is kept across recreation
	 * through the instance state. While it is null, request sends nothing and no filter buttons
	 * are built.
	 */
	private MediaCateBean mcb;
	private VODOtherGridviewAdapter vodOtherGridviewAdapter;
	// ViewPager部分
	private MyViewPager mViewPager;
	private PageControl mPageControl;
	private ViewPagerAdapter mViewPagerAdapter;
	private View headerView;
	private List<TopPicBean> topPicList;
	private List<ChannelBean> channelList;
	/**
	 * Also read by the banner's single-touch handler to choose which picture's advId to open, and
	 * kept in step with swipes by onPageSelected.
	 */
	private int imageFlag = 0;// 图片顺序
	/**
	 * Record count from the latest first-page response. The scroll listener compares it with
	 * currentPage * 10 to decide whether another page exists.
	 */
	private int totalCount = 0;

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		public void run() {
			// The task re-posts itself before it advances, so the banner keeps turning every 5000
			// ms until initViewPager or onStop removes it. imageFlag wraps past the last index, so with 3
			// pictures it runs 0, 1, 2, 0.
			handler.postDelayed(this, 5000);
			imageFlag++;
			if (imageFlag > topPicList.size() - 1) {
				imageFlag = 0;
			}
			mViewPager.setCurrentItem(imageFlag);
		}
	};
	/**
	 * Text of the selected year, type and area buttons and of the order choice. They are used only
	 * to build tracking and player labels; orderName " " stands for the all order.
	 */
	private String yearName = "";
	private String typeName = "";
	private String areaName = "";
	private String orderName = " ";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under "mcb" so onViewStateRestored can read it back.
		outState.putSerializable("mcb", mcb);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			// A saved bean replaces the one read from the arguments in onCreate.
			mcb = (MediaCateBean) savedInstanceState.getSerializable("mcb");
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRequestMaker = RequestMaker.getInstance();
		// The fragment must be created with arguments holding "MediaCateBean"; getArguments
		// returns null otherwise and this line would throw.
		mcb = (MediaCateBean) getArguments().getSerializable("MediaCateBean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root must be a ViewGroup, because initView casts it to insert the banner.
		View view = inflater.inflate(R.layout.fragment_vod_other_item, null);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// An empty id means no filter of that kind. orderId and currentPage keep their values.
		typeid = "";
		yearid = "";
		areaid = "";

		request();
	}

	/**
	 * 发送服务器请求
	 */

	private void request() {
		// An AsyncTask runs only once, so each call makes a new one. The field holds the latest
		// task so onStop can cancel it and onStart can resend.
		hat = new HttpRequestAsyncTask();
		if (mcb != null) {
			if (mcb.getCateId() != null) {
				// Page size is fixed at 10, and the scroll listener's end check assumes that same
				// size.
				Request request = mRequestMaker.getMediaList(getActivity(), userid, String.valueOf(currentPage),
						String.valueOf(10), mcb.getCateId(), typeid, areaid, yearid, orderId);
				Log.d("xm", mcb.getCateId());
				showProgressDialog("请求数据中...");
				hat.execute(request);
				hat.setOnCompleteListener(this);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// ll_check is still null if the hint arrives before onCreateView.
		if (!isVisibleToUser) {
			if (ll_check != null) {
				ll_check.setVisibility(View.GONE);// 切在其他页面时进行设置
			}
		}
	}

	private void initView(View view) {
		mGridview = (GridView) view.findViewById(R.id.vod_recommend_gridview);
		rg_type = (RadioGroup) view.findViewById(R.id.vod_type_radiogroup);
		rg_year = (RadioGroup) view.findViewById(R.id.vod_year_radiogroup);
		rg_country = (RadioGroup) view.findViewById(R.id.vod_country_radiogroup);
		tv_check = (TextView) view.findViewById(R.id.tv_check);
		ll_check = (LinearLayout) view.findViewById(R.id.ll_check);

		vod_all = (RadioButton) view.findViewById(R.id.vod_select_all);
		vod_new = (RadioButton) view.findViewById(R.id.vod_select_new);
		vod_hot = (RadioButton) view.findViewById(R.id.vod_select_hot);
		// The fragment itself is the click listener, and onClickEvent switches on these three ids.
		vod_all.setOnClickListener(this);
		vod_all.setChecked(true);
		vod_new.setOnClickListener(this);
		vod_hot.setOnClickListener(this);

		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.vod_listview_headerview, null);
		// The banner stands above the grid, which takes no header views.
		((ViewGroup) view).addView(headerView, ((ViewGroup) view).indexOfChild(mGridview));
		mViewPager = (MyViewPager) headerView.findViewById(R.id.fragment_vod_viewpager);
		mPageControl = (PageControl) headerView.findViewById(R.id.sy_swip_pagecontrol);

		mGridview.setOnScrollListener(scrollListener);
		tv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The filter panel and the banner are never shown together. Opening the panel
				// hides the banner, closing it shows the banner again, and isChecked flips
				// afterwards.
				if (isChecked) {
					tv_check.setBackgroundResource(R.drawable.check_down);
					ll_check.setVisibility(View.GONE);
					headerView.setVisibility(View.VISIBLE);
				} else {
					tv_check.setBackgroundResource(R.drawable.check_up);
					ll_check.setVisibility(View.VISIBLE);
					headerView.setVisibility(View.GONE);
				}
				isChecked = !isChecked;
			}
		});
		if (mcb != null) {
			if (mcb.getChildIdList() != null) {
				// Each group starts with an "All" button tagged "", so choosing it sends an empty
				// id. Its listener is set before setChecked(true), so checking it fires
				// typechange, which resets currentPage and calls request.
				RadioButton rdbtn1 = (RadioButton) LayoutInflater.from(getActivity())
						.inflate(R.layout.radiolayout, null);// 全部类型按钮
				rdbtn1.setId(rg_type_count);
				rdbtn1.setTag("");
				rdbtn1.setOnCheckedChangeListener(typechange);
				rdbtn1.setText("全部");
				rdbtn1.setChecked(true);
				rg_type.addView(rdbtn1);
				// 动态添加类型的按钮
				for (int i = 0; i < mcb.getChildIdList().size(); i++) {
					RadioButton rdbtn = (RadioButton) LayoutInflater.from(getActivity())
							.inflate(R.layout.radiolayout, null);
					// Ids run from the group base: type buttons 1000, 1001, 1002 and so on. Each
					// listener reads the tag, not the id.
					rdbtn.setId(rg_type_count + i + 1);
					rdbtn.setChecked(false);
					// The tag carries the child id string that typechange sends as typeid.
					rdbtn.setTag(mcb.getChildIdList().get(i).getChildId());
					rdbtn.setText(mcb.getChildIdList().get(i).getTitle());
					rdbtn.setOnCheckedChangeListener(typechange);
					rg_type.addView(rdbtn);
				}
			}

			if (mcb.getYearList() != null) {
				RadioButton rdbtn1 = (RadioButton) LayoutInflater.from(getActivity())
						.inflate(R.layout.radiolayout, null);// 全部按钮
				rdbtn1.setId(rg_year_count);
				rdbtn1.setTag("");
				rdbtn1.setOnCheckedChangeListener(yearchange);
				rdbtn1.setText("全部");
				rdbtn1.setChecked(true);
				rg_year.addView(rdbtn1);

				for (int i = 0; i < mcb.getYearList().size(); i++) {
					RadioButton rdbtn = (RadioButton) LayoutInflater.from(getActivity())
							.inflate(R.layout.radiolayout, null);
					rdbtn.setId(rg_year_count + i + 1);
					rdbtn.setChecked(false);
					rdbtn.setTag(mcb.getYearList().get(i).getYearId());
					rdbtn.setOnCheckedChangeListener(yearchange);
					rdbtn.setText(mcb.getYearList().get(i).getYearName());
					rg_year.addView(rdbtn);
				}
			}

			if (mcb.getAreaList() != null) {
				RadioButton rdbtn1 = (RadioButton) LayoutInflater.from(getActivity())
						.inflate(R.layout.radiolayout, null);// 全部地区按钮
				rdbtn1.setId(rg_conuntry_count);
				rdbtn1.setTag("");
				rdbtn1.setOnCheckedChangeListener(countrychange);
				rdbtn1.setText("全部");
				rdbtn1.setChecked(true);
				rg_country.addView(rdbtn1);

				for (int i = 0; i < mcb.getAreaList().size(); i++) {
					RadioButton rdbtn = (RadioButton) LayoutInflater.from(getActivity())
							.inflate(R.layout.radiolayout, null);
					rdbtn.setId(rg_conuntry_count + i + 1);
					rdbtn.setChecked(false);
					rdbtn.setTag(mcb.getAreaList().get(i).getAreaId());
					rdbtn.setOnCheckedChangeListener(countrychange);
					rdbtn.setText(mcb.getAreaList().get(i).getAreaName());
					rg_country.addView(rdbtn);
				}
			}
		}
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// 停止之前的自动轮播，避免重复投递
		handler.removeCallbacks(runnable);
		// With no pictures, the pager and indicator are hidden and no rotation is posted.
		if (topPicList != null && topPicList.size() > 0) {
			// 设置ViewPager对应的页码
			mPageControl.setPageCount(topPicList.size());
			mPageControl.setInactiveDrawable(getResources().getDrawable(R.drawable.page_indicator_unfocused));
			mPageControl.setActiveDrawable(getResources().getDrawable(R.drawable.page_indicator_focused));
			mViewPagerAdapter = new ViewPagerAdapter(getActivity(), topPicList);
			mViewPager.setAdapter(mViewPagerAdapter);
			mViewPager.setOnPageChangeListener(mOnPageChangeListener);
			mViewPager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {

				@Override
				public void onSingleTouch() {
					Intent intent = new Intent(getActivity(), VODSmallPlayerActivity.class);

					// imageFlag selects the picture on screen. Its advId goes to the player as
					// mediaId.
					String avdId = topPicList.get(imageFlag).getAdvId();
					intent.putExtra("mediaId", avdId);
					getActivity().startActivity(intent);
				}
			});
			mViewPagerAdapter.notifyDataSetChanged();
			// The first turn comes after 2000 ms, and from then on the runnable re-posts itself
			// every 5000 ms.
			handler.postDelayed(runnable, 2000);
		} else {
			mViewPager.setVisibility(View.GONE);
			mPageControl.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClickEvent(View v) {
		// An id not listed leaves the order unchanged but still reloads page 1.
		switch (v.getId()) {
		case R.id.vod_select_all:
			orderId = "0";
			orderName = " ";
			break;
		case R.id.vod_select_new:
			orderId = "1";
			orderName = getResources().getString(R.string.videos_new);
			break;
		case R.id.vod_select_hot:
			orderId = "2";
			orderName = getResources().getString(R.string.videos_hot);
			break;
		default:
			break;
		}
		// Going back to page 1 makes onComplete replace the grid instead of appending.
		currentPage = 1;
		request();
	}

	@Override
	public void onComplete(Object result, String resultString) {
		dismissProgressDialog();
		// A null result means failure. The toast text depends on whether the network is available.
		if (result != null) {
			ChannelResponse channelResponse = (ChannelResponse) result;
			// Page 1 resets totalCount, rebuilds the banner and gives the grid a new adapter over
			// channelList. Later pages add to that same list, which the adapter shows after
			// notifyDataSetChanged.
			if (currentPage == 1) {
				totalCount = channelResponse.totalRecordNum;
				topPicList = channelResponse.topPicList;
				initViewPager();
				channelList = channelResponse.channelList;
				vodOtherGridviewAdapter = new VODOtherGridviewAdapter(getActivity(), channelList);
				mGridview.setAdapter(vodOtherGridviewAdapter);
				mGridview.setOnItemClickListener(onItemClickListener);
			} else {
				channelList.addAll(channelResponse.channelList);
				vodOtherGridviewAdapter.notifyDataSetChanged();
			}
		} else {
			if (!NetUtil.isNetworkAvailable(getActivity())) {
				ToastUtils.showToast(getActivity(), "手机网络没有打开，不能获取最新数据");
			} else {
				ToastUtils.showToast(getActivity(), "不能获取最新数据");
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Removing first keeps a single rotation chain when onStart runs again.
		handler.removeCallbacks(runnable);
		if (topPicList != null && topPicList.size() > 0) {
			handler.postDelayed(runnable, 5000);
		}
		// A list request that onStop cancelled is sent again.
		if (hat != null && hat.isCancelled() && mGridview.getAdapter() == null) {
			request();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		handler.removeCallbacks(runnable);
		if (hat != null) {
			// Only a task still pending or running is cancelled; passing true also interrupts its
			// worker thread.
			if (hat.getStatus() == AsyncTask.Status.RUNNING || hat.getStatus() == AsyncTask.Status.PENDING) {
				hat.cancel(true);
			}
		}
	}

	/**
	 * Group id bases are 1000 apart, so a group of up to 999 option buttons plus its All button
	 * stays below the next base.
	 */
	private static final int rg_year_count = 2000;
	private static final int rg_conuntry_count = 3000;
	private static final int rg_type_count = 1000;
	private CompoundButton.OnCheckedChangeListener yearchange = new android.widget.CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			// Only the newly checked button acts. The button the RadioGroup unchecks fires with
			// false and is ignored.
			if (arg1) {
				currentPage = 1;
				// The All button's tag "" clears the year filter.
				yearid = (String) arg0.getTag();
				yearName = (String) arg0.getText();
				request();
			}
		}
	};
	private CompoundButton.OnCheckedChangeListener typechange = new android.widget.CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			if (arg1) {
				currentPage = 1;
				typeid = (String) arg0.getTag();
				typeName = (String) arg0.getText();
				request();
			}
		}
	};
	private CompoundButton.OnCheckedChangeListener countrychange = new android.widget.CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			if (arg1) {
				currentPage = 1;
				areaid = (String) arg0.getTag();
				areaName = (String) arg0.getText();
				request();
			}
		}
	};

	/**
	 * Gridview的单击监听器
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Intent intent = new Intent(getActivity(), VODSmallPlayerActivity.class);
			// arg2 indexes channelList directly, because the banner is a sibling view and not a
			// grid header.
			if (channelList != null && channelList.size() > 0) {
				ChannelBean channelBean = channelList.get(arg2);
				String platVar = null;
				// The tab index maps one step back into navigationVODList: index 0 and 1 both give
				// element 0, and index 3 gives element 2. An index above the list size is clamped,
				// and platVar stays null for this click.
				if (TabPageIndicator.navigationIndex > VodFragmentAdapter.navigationVODList.size()) {
					TabPageIndicator.navigationIndex = VodFragmentAdapter.navigationVODList.size();
				} else {
					if (TabPageIndicator.navigationIndex == 0) {
						platVar = VodFragmentAdapter.navigationVODList.get(TabPageIndicator.navigationIndex);
					} else {
						platVar = VodFragmentAdapter.navigationVODList.get(TabPageIndicator.navigationIndex - 1);
					}
				}
				// A chosen "All" becomes a single space in the labels. The field keeps the space
				// afterwards.
				if (("全部").equals(yearName)) {
					yearName = " ";
				}
				if (("全部").equals(typeName)) {
					typeName = " ";
				}
				if (("全部").equals(areaName)) {
					areaName = " ";
				}
				String webChannel = yearName + "_" + typeName + "_" + areaName;
				// Label order is order_year_type_area. With order all, year All, type A and area B
				// it becomes " _ _A_B".
				webChannel = orderName + "_" + webChannel;
				String activityName = getActivity().getResources().getString(R.string.main_tab_db_text);
				MobileAppTracker.trackEvent(channelBean.getTitle(), webChannel, activityName + "_" + platVar, 0, getActivity());
				Bundle bundle = new Bundle();
				bundle.putSerializable("channelBean", channelBean);
				// Same names in path form, activity/platform/order/type, passed to the player.
				intent.putExtra("videoWebChannel", activityName + "/" + platVar + "/" + orderName + "/" + typeName);
				intent.putExtra("videoTag", platVar);
				intent.putExtras(bundle);
			}
			// When channelList is empty the player opens with no extras.
			startActivity(intent);
		}
	};

	/**
	 * GridView 的滑动监听
	 * 
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		private int getLastVisiblePosition = 0, lastVisiblePositionY = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				// Paging is considered only when the last adapter item is visible and scrolling
				// has stopped.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					View arrow = view.getChildAt(view.getChildCount() - 1);
					int[] location = new int[2];
					arrow.getLocationOnScreen(location);
					int y = location[1];
					// A new page is requested only when the last visible position differs from the
					// last trigger, so repeated idle events at the same bottom do not request the
					// same page twice.
					if (view.getLastVisiblePosition() != getLastVisiblePosition) {
						getLastVisiblePosition = view.getLastVisiblePosition();
						lastVisiblePositionY = y;
						if (totalCount <= currentPage * 10) {
							ToastUtils.showToast(getActivity(), "已经到最底部");
							return;
						}
						currentPage++;
						request();
						return;
					}
				}
				// Leaving the bottom clears the marker, so coming back to it can load again.
				getLastVisiblePosition = 0;
				lastVisiblePositionY = 0;
			}
		}

		@Override
		public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
		}
	};
	/**
	 * 滑动页面监听器
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps the indicator and imageFlag in step with manual swipes, so automatic turning
			// continues from the swiped page.
			mPageControl.setCurrentPage(arg0);
			imageFlag = arg0;
		}
	};
}
