/*
 * Shows a horizontally scrolling title menu above a ViewPager, filled from category data fetched
 * over HTTP. onCreate binds the views, then starts an async request whose completion callback
 * stores the category details and builds both the pages and the menu. Pages 0 and 1 are fixed
 * (schedule and rankings), followed by one news page per category, so page index i maps to
 * category i - 2. Each menu title gets an id equal to its index. This lets a page swipe or a title
 * click drive the same index through setHSVscroll, showMenuStatus and setCurrentItem. GACT holds
 * the live instance from the end of onCreate until onDestroy.
 */
package com.pelronex.gdt.ui.worldcup;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.WorldcupCateBean;
import com.pelronex.gdt.bean.WorldcupCateDetail;
import com.pelronex.gdt.http.GetAsyncTask;
import com.pelronex.gdt.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WorldCupActivity extends Activity {
	// 成员变量区域
	private LinearLayout mHsvLay;
	private HorizontalScrollView mhsv;
	/**
	 * 此变量作分拣标题菜单标志
	 */
	private int mCurrentMenu = 0;
	/**
	 * 后台获取到的数量
	 */
	private int mNumget = 0;
	/**
	 * ViewPager的原始resource
	 */
	private List<View> mViewList = new ArrayList<View>();
	private ViewPagerAdapter adapter;
	private ViewPager worldcupviewpager;
	/**
	 * Detail list
	 */
	private List<WorldcupCateDetail> mCategorylist = new ArrayList<WorldcupCateDetail>();

	private ImageButton worldcup_btn;

	/**
	 * Only the back button id is handled, and it closes the activity. Any other view id falls
	 * through and does nothing.
	 */
	private View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.worldcup_back_btn:
				finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Static handle to the current instance, assigned after views and data loading are started and
	 * cleared again in onDestroy.
	 */
	public static WorldCupActivity GACT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.worldcupmain);
		initView();
		initData();
		GACT = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (GACT != null) {
			GACT = null;
		}
	}

	public void initView() {
		mHsvLay = (LinearLayout) findViewById(R.id.worldcup_src_layout);
		mhsv = (HorizontalScrollView) findViewById(R.id.worldcup_scroll);
		worldcup_btn = (ImageButton) findViewById(R.id.worldcup_back_btn);
		worldcup_btn.setOnClickListener(btnListener);
	}

	/**
	 * 此标志作判断是否是初次进入
	 */
	int screenWidth = 0;
	/**
	 * A zero width means "not yet measured". The first menu child's width is used as the width of
	 * every title.
	 */
	int itemWidth = 0;

	/**
	 * 移动菜单栏到中间位置
	 * 
	 * @param position
	 */
	public void setHSVscroll(int position) {
		// Widths are read lazily because measured sizes are zero before layout. Each is cached
		// once it is non-zero.
		if (screenWidth == 0) {
			screenWidth = mhsv.getMeasuredWidth();
		}
		if (itemWidth == 0) {
			itemWidth = mHsvLay.getChildAt(0).getMeasuredWidth();
		}
		// Centres the title in the scroll view. For example, screenWidth 720, itemWidth 200 and
		// position 4 give 800 - 260 = 540. Position 0 gives -260, which is clamped to 0.
		int scrollX = itemWidth * position - (screenWidth - itemWidth) / 2;
		if (scrollX < 0) {
			scrollX = 0;
		}
		mhsv.smoothScrollTo(scrollX, 0);
	}

	/**
	 * 显示头部菜单栏状态
	 * 
	 * @param whichMenu
	 *            菜单的Id
	 */
	public void showMenuStatus(int whichMenu) {
		RelativeLayout rlay;
		// Two fixed titles precede the category titles. findViewById(i) finds each title because
		// initViewPager set its id to i.
		for (int i = 0; i < mNumget + 2; i++) {
			if (i == whichMenu) {
				rlay = (RelativeLayout) mHsvLay.findViewById(i);
				rlay.findViewById(R.id.worldcup_title_status).setVisibility(
						View.VISIBLE);
			} else {
				rlay = (RelativeLayout) mHsvLay.findViewById(i);
				rlay.findViewById(R.id.worldcup_title_status).setVisibility(
						View.INVISIBLE);
			}
		}
	}

	/**
	 * 协议监听
	 */
	GetAsyncTask.OnHttpCompletedListener httplistener = new GetAsyncTask.OnHttpCompletedListener() {

		@Override
		public void onCompleted(Object data) {
			// A null result is ignored without feedback. Status "1" means the list was returned;
			// any other status shows a toast.
			if (data != null) {
				WorldcupCateBean bean = (WorldcupCateBean) data;
				if (bean.getStatus().equals("1")) {
					mCategorylist = bean.getDetail();
					// mNumget drives the page and menu loops, so it is kept equal to the category
					// list size.
					mNumget = mCategorylist.size();
					initViewPager();
				} else {
					ToastUtil.showToast(WorldCupActivity.this, "NO DATA");
				}

			}
		}
	};

	public void initData() {
		// Requests Config.SERVER_CATEGORY, has the response parsed into WorldcupCateBean, and
		// delivers it to httplistener.
		GetAsyncTask getscheduletask = new GetAsyncTask(this,
				WorldcupCateBean.class,
				Config.SERVER_CATEGORY);
		getscheduletask.setOnHttpCompletedListener(httplistener);
		getscheduletask.execute();
	}

	public void initViewPager() {
		LayoutInflater inflate = LayoutInflater.from(this);
		LinearLayout v;
		RelativeLayout r;
		int i;
		// The page list is emptied before rebuilding so indexes start again at 0.
		if (!mViewList.isEmpty()) {
			mViewList.clear();
		}
		worldcupviewpager = (ViewPager) findViewById(R.id.worldcup_viewpager);
		// 赛程赛果
		v = (LinearLayout) inflate
				.inflate(R.layout.worldcup_arrangement_view, null);
		// The fixed schedule and ranking pages take indexes 0 and 1.
		mViewList.add(0, v);
		// 球队排名
		v = (LinearLayout) inflate.inflate(R.layout.worldcup_ranklist_view,
				null);
		mViewList.add(1, v);
		// 头部菜单栏
		for (i = 0; i < mNumget + 2; i++) {
			r = (RelativeLayout) inflate.inflate(
					R.layout.worldcup_title_layout, null);
			// The id equals the page index and is what showMenuStatus and onMenuTitleClickListener
			// look up.
			r.setId(i);
			TextView tv = (TextView) r.findViewById(R.id.worldcup_title_title);
			if (i == 0) {
				tv.setText("比赛赛程");
			} else if (i == 1) {
				tv.setText("球队排名");
			} else {
				// Titles from index 2 take category names; for example, i = 2 shows the first
				// category.
				tv.setText(mCategorylist.get(i - 2).getTypename());
			}
			r.setOnClickListener(new onMenuTitleClickListener());
			mHsvLay.addView(r);
		}
		// 比赛新闻页面
		for (i = 0; i < mNumget; i++) {
			v = (LinearLayout) inflate.inflate(
					R.layout.worldcup_newsofmatch_view, null);
			// News pages fill indexes 2 to mNumget + 1, lining up with their titles.
			mViewList.add(i + 2, v);
		}
		// Marks the first title as selected, matching the initial page 0.
		RelativeLayout firstTitle = (RelativeLayout) mHsvLay.findViewById(0);
		View firstStatus = (View) firstTitle.findViewById(R.id.worldcup_title_status);
		firstStatus.setVisibility(View.VISIBLE);
		adapter = new ViewPagerAdapter(mViewList);
		worldcupviewpager.setAdapter(adapter);
		worldcupviewpager.setOnPageChangeListener(pchanListener);
		worldcupviewpager.setCurrentItem(0);
	}

	private ViewPager.OnPageChangeListener pchanListener = new ViewPager.OnPageChangeListener() {
		int temp;

		@Override
		public void onPageScrollStateChanged(int state) {
			// 此处目前无用
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			temp = position;
		}

		@Override
		public void onPageSelected(int position) {
			setHSVscroll(position);
			showMenuStatus(position);
			// Pages above 1 are category news pages. Position - 2 selects the category whose mtype
			// becomes the page's URL flag, so position 3 uses category 1.
			if (position > 1) {
				if (mCategorylist.size() != 0) { // 防止列表为空
					if (mCategorylist.size() >= position - 2) {
						WorldCupNewsofMatchView temp = (WorldCupNewsofMatchView) mViewList
								.get(position);
						temp.setUrlFlag(Integer.valueOf(mCategorylist.get(
								position - 2).getMtype()));
					}
				}

			}
		}
	};

	public class ViewPagerAdapter extends PagerAdapter {

		public ViewPagerAdapter(List<View> views) {
		}

		/**
		 * 获得当前界面数
		 */
		@Override
		public int getCount() {
			// The count is read from the activity's mViewList, which initViewPager fills.
			return mViewList.size();
		}

		/**
		 * 判断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page view is its own key, as returned by instantiateItem.
			return arg0 == arg1;
		}

		/**
		 * 销毁position位置的界面
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViewList.get(position));
		}

		/**
		 * 获得当前界面对象
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViewList.get(position));
			return mViewList.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	public class onMenuTitleClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The clicked title's id is its index, so one value updates the highlight, the scroll
			// and the page.
			showMenuStatus(v.getId());
			setHSVscroll(v.getId());
			worldcupviewpager.setCurrentItem(v.getId());
		}
	}
}
