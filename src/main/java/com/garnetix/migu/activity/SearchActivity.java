/*
 * Runs the search screen: it loads a hot-search list, shows saved search keywords, runs keyword
 * searches page by page and opens or books what the user picks. When the screen opens, the keyword
 * history is trimmed and the first hot-search page is requested. A search can come from typed
 * text, a history keyword or a hot item. Each of these goes through hideInputMethod, which resets
 * the page and stores the keyword that request() reuses when scrolling loads more pages.
 * searchMode decides how list taps are read: true means the rows are HotSearchBean, false means
 * they are SearchBean results.
 */
package com.garnetix.migu.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.garnetix.migu.EpgContentCountThread;
import com.garnetix.migu.ThreadPoolFactory;
import com.garnetix.migu.adapter.HotSearchListAdapter;
import com.garnetix.migu.adapter.SearchListAdapter;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.bean.HistorySearch;
import com.garnetix.migu.bean.HotSearchBean;
import com.garnetix.migu.bean.HotSearchResponse;
import com.garnetix.migu.bean.SearchBean;
import com.garnetix.migu.bean.SearchChannelBean;
import com.garnetix.migu.bean.SearchNewResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.DateUtils;
import com.garnetix.migu.utils.ToastUtils;
import com.garnetix.migu.widget.KeywordsFlow;

import java.util.Date;
import java.util.List;

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private RequestMaker mRequestMaker;
	private TextView back;
	private EditText searchEdit;
	private ListView hotSearchList;
	private ImageView searchImg;
	private TextView tv_tittle;
	private TextView none_search_result;
	private SearchListAdapter mAdapter;
	private List<SearchBean> searchList;
	/**
	 * True while the list holds hot-search items. searchCompleteListener sets it to false once
	 * results arrive, and onItemClick casts rows according to it.
	 */
	private boolean searchMode = true;//热点搜索
	/**
	 * Holds totalRecordNum from the latest non-empty result. The scroll listener compares it with
	 * currentPage*10 to decide whether another page exists.
	 */
	private int totalCount = 0;
	private String searchType;
	/**
	 * Keyword of the last search started by hideInputMethod. request() reuses it for later pages.
	 */
	private String searchKeyword;
	/**
	 * Used both as the analytics label and as the first segment of the videoWebChannel extra
	 * passed to the players.
	 */
	private String search ="搜索";
	private DbUtils db;
	private final String TAG = "SearchActivity";
	@Override
	public void setContentLayout() {
		setContentView(R.layout.search);
	}
	@Override
	protected void onResume() {
		  super.onResume();
		  MobileAppTracker.onResume(this);
	}
	@Override
	protected void onPause() {
		  super.onPause();
		  MobileAppTracker.onPause(this);
	}
	@Override
	public void dealLogicBeforeInitView() {
		// 初始化db,new出来
		db=DbUtils.create(this, "history_search");
		try {
			// 历史关键词超过8个时删除最早的一条
			List<HistorySearch> hss = db.findAll(HistorySearch.class);
			// A null list is skipped. Only one row is removed per start, and only when there are
			// more than eight, so with eleven rows ten remain after this start.
			if (hss!= null)
			if (hss.size() > 8) {
					HistorySearch hs=hss.get(0);
					db.delete(hs);
			}

		} catch (DbException e) {
			e.printStackTrace();
			MobileAppTracker.trackError("SearchActivity dealLogicBeforeInitView:" + e.toString(), e, SearchActivity.this);
		}
		//先将数据删除后再new出来
		this.mRequestMaker = RequestMaker.getInstance();
	}

	@Override
	public void initView() {
		this.back = (TextView) this.findViewById(R.id.back);
		this.back.setOnClickListener(this);
		this.hotSearchList = (ListView) this.findViewById(R.id.hot_search_listview);
		this.searchEdit = (EditText) this.findViewById(R.id.search_edit);
		this.searchEdit.requestFocus();
		this.searchImg = (ImageView) this.findViewById(R.id.search_img);
		this.searchImg.setOnClickListener(this);
		this.hotSearchList.setOnItemClickListener(this);
		this.hotSearchList.setOnScrollListener(this.scrollListener);
		this.tv_tittle = (TextView) this.findViewById(R.id.search_title_type);
		this.none_search_result = (TextView) this.findViewById(R.id.none_search_result);

		// 搜索历史
		findViewById(R.id.search_history_clear).setOnClickListener(this);
				KeywordsFlow keywordsFlow = (KeywordsFlow) findViewById(R.id.keywordsflow);
				keywordsFlow.setDuration(800l);
				// 添加事件点击
				keywordsFlow.setOnItemClickListener(this);

				// 查找所有历史搜索，如果没有搜索记录，隐藏该历史记录区域。
				List<HistorySearch> keywords=null;
				try {
					// A read failure leaves keywords null, which hides the history area just like
					// an empty table does.
					keywords = db.findAll(HistorySearch.class);
				} catch (Exception e) {
					e.printStackTrace();
					MobileAppTracker.trackError("SearchActivity initView:" + e.toString(), e, SearchActivity.this);
				}
				if (keywords != null&&keywords.size()>0) {
					findViewById(R.id.search_keyword).setVisibility(View.VISIBLE);
					findViewById(R.id.search_keyword_word).setVisibility(View.VISIBLE);
					// 添加并且显示
					feedKeywordsFlow(keywordsFlow, keywords);
					// 显示搜索历史
					keywordsFlow.go2Show(1);
				} else {
					// 没有历史
					findViewById(R.id.search_keyword_word).setVisibility(View.GONE);
					findViewById(R.id.search_keyword).setVisibility(View.GONE);
				}
	}

	/**
	 * Feeds keywords in the order the database returns them; the caller then calls go2Show to
	 * display them.
	 */
	private void feedKeywordsFlow(KeywordsFlow keywordsFlow, List<HistorySearch> keywords) {
		for (int i = 0; i < keywords.size(); i++) {
			String tmp = keywords.get(i).getKeyword();
			keywordsFlow.feedKeyword(tmp);
		}

	}
	@Override
	public void dealLogicAfterInitView() {
		HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask();
		// Asks for page currentPage of the hot list, ten per page; currentPage and userid are
		// inherited from BaseActivity.
		httpRequestAsyncTask.execute(new Request[]{mRequestMaker.getSearchHot(SearchActivity.this, userid, String.valueOf(currentPage), String.valueOf(10))});
		httpRequestAsyncTask.setOnCompleteListener(hotSearchCompleteListener);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search_img:
			// Whitespace-only input is ignored, but the trim is only for this test, so the saved
			// and searched keyword keeps its spaces.
			if (this.searchEdit.getText() != null && !this.searchEdit.getText().toString().trim().equals("")) {
				String keyword = this.searchEdit.getText().toString();
				//数据库中保存自己输入的关键词
				HistorySearch hs=new HistorySearch();
				hs.setKeyword(keyword);
				try {
					// Saves the keyword only if no row has exactly the same text, so repeats do
					// not add history rows.
					if (db.findFirst(Selector.from(HistorySearch.class).where("keyword", "=", hs.getKeyword()))==null) {
						db.save(hs);
					}
				} catch (DbException e) {
					e.printStackTrace();
					MobileAppTracker.trackError("SearchActivity onClickEvent:" + e.toString(), e, SearchActivity.this);
				}
				// Despite the name, this also starts the search for page 1.
				this.hideInputMethod(keyword);
				// 统计输入搜索
				searchType = "输入搜索";
				MobileAppTracker.trackEvent(keyword, "输入搜索", search, 0, SearchActivity.this);
			}

			break;
		// Clears every saved keyword and hides both history views; the return skips the TextView
		// handling below.
		case R.id.search_history_clear:
			try {
				db.deleteAll(HistorySearch.class);
				findViewById(R.id.search_keyword_word).setVisibility(View.GONE);
				findViewById(R.id.search_keyword).setVisibility(View.GONE);
			} catch (DbException e) {
				e.printStackTrace();
				MobileAppTracker.trackError("SearchActivity onClickEvent:" + e.toString(), e, SearchActivity.this);
			}

			return;
		default:
			break;
		}
		// Reached after search_img and any unmatched view. An ImageView is not a TextView, so only
		// text views such as the keyword-flow entries are treated as history searches.
		if (view.getId() != R.id.back) {
			if (view instanceof TextView) {
				String keyword = ((TextView)view).getText().toString();
				// 统计历史搜索
				searchType = "历史搜索";
				MobileAppTracker.trackEvent(keyword, "历史搜索", search, 0, SearchActivity.this);
				searchEdit.setText(keyword);
			    hideInputMethod(keyword);
			}
		}
	}

	/**
	 * 搜索关键字并隐藏输入法
	 */
	private void hideInputMethod(String keyword) {
		HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask();
		// Each new search starts again at page 1, which tells searchCompleteListener to replace
		// the list rather than append to it.
		currentPage = 1;
		searchKeyword = keyword;
		showProgressDialog("正在搜索...");
		httpRequestAsyncTask.execute(new Request[]{mRequestMaker.getSearchNew(SearchActivity.this, userid, keyword, String.valueOf(currentPage), String.valueOf(10))});
		httpRequestAsyncTask.setOnCompleteListener(searchCompleteListener);
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
	}
	private HttpRequestAsyncTask.OnCompleteListener<HotSearchResponse> hotSearchCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<HotSearchResponse>() {
		@Override
		public void onComplete(HotSearchResponse result, String resultString) {
			// A null result leaves the list empty and searchMode unchanged.
			if (result != null) {
				searchMode = true;
				HotSearchResponse hotSearchresponse = result;
				HotSearchListAdapter adapter = new HotSearchListAdapter(SearchActivity.this, hotSearchresponse.hotSearchList);
				hotSearchList.setAdapter(adapter);
			}
		}
	};
	private HttpRequestAsyncTask.OnCompleteListener<SearchNewResponse> searchCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<SearchNewResponse>() {
		@Override
		public void onComplete(SearchNewResponse result, String resultString) {
			// A null result or an empty first list shows the no-result text and hides the list.
			// This also happens for an empty later page, which hides rows already loaded.
			if (result != null && result.searchList.size()>0) {
				totalCount = result.totalRecordNum;
				SearchActivity.this.tv_tittle.setText("搜索结果");
				searchMode = false;
				hotSearchList.setVisibility(View.VISIBLE);
				none_search_result.setVisibility(View.GONE);
				SearchNewResponse mSearchresponse = result;
				// Page 1 builds a new adapter over the response list. Later pages append to that
				// same list, so the adapter only needs notifyDataSetChanged.
				if(currentPage == 1) {
					searchList = mSearchresponse.searchList;
					mAdapter = new SearchListAdapter(SearchActivity.this, mSearchresponse.searchList);
					hotSearchList.setAdapter(mAdapter);
				} else {
					searchList.addAll(mSearchresponse.searchList);
					mAdapter.notifyDataSetChanged();
				}
			} else {
				hotSearchList.setVisibility(View.GONE);
				SearchActivity.this.tv_tittle.setText("搜索结果");
				none_search_result.setVisibility(View.VISIBLE);
			}
			dismissProgressDialog();
			// Any finished search, with or without results, hides the history area.
			findViewById(R.id.search_keyword_word).setVisibility(View.GONE);
			findViewById(R.id.search_keyword).setVisibility(View.GONE);
		}
	};
	/**
	 * Loads the current currentPage without resetting it, and uses the keyword of the last search
	 * started, so text edited since then does not change later pages.
	 */
	private void request() {
		String keyword = this.searchKeyword;
		HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask();
		showProgressDialog("正在搜索...");
		httpRequestAsyncTask.execute(new Request[]{mRequestMaker.getSearchNew(SearchActivity.this, userid, keyword, String.valueOf(currentPage), String.valueOf(10))});
		httpRequestAsyncTask.setOnCompleteListener(searchCompleteListener);
	}
	/**
	 * 滚动监听器，滚动到底部时加载下一页
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		// Remember the last bottom position so one stop at the bottom loads only one page.
		private int getLastVisiblePosition = 0;
		private int lastVisiblePositionY = 0;

		@Override
		public void onScroll(AbsListView view, int firstVisiableItem, int visiableItemCount, int totalCounts) {

		}

		/**
		 *
		 * @param view
		 *            view:当前滚动视图对象
		 * @param scrollState
		 *            scrollState:当前滚动的状态
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 正在滚动 正在空闲 的状态 状态改变的时候回调的方法
			// SCROLL_STATE_FLING 惯性滚动，手指离开后还在继续滚动时
			// SCROLL_STATE_IDLE 空闲状态，没有任何的滚动
			// SCROLL_STATE_TOUCH_SCROLL 正在滚动，手指触碰在滚动
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// 当滚动到默认的状态 空闲状态
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// view.getChildCount() 获取显示在屏幕上的条目个数
					View v = view.getChildAt(view.getChildCount() - 1);
					int[] location = new int[2];
					v.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标
					int y = location[1];
					// Fires only when the position differs from the last trigger.
					if (view.getLastVisiblePosition() != getLastVisiblePosition) {
						getLastVisiblePosition = view.getLastVisiblePosition();
						lastVisiblePositionY = y;

						// With ten rows per page, if totalCount is 25 and currentPage is 2, then
						// 20 < 25, so page 3 is loaded. On page 3, 30 >= 25, so only the
						// bottom-reached toast shows.
						if(totalCount <= (currentPage*10))  {
							ToastUtils.showToast(SearchActivity.this, "已经到最底部");
							return;
						} else {
							currentPage++;
							request();
							return;
						}
					}
				}
				// Reached when idle away from the bottom, so the next arrival at the bottom can
				// trigger again.
				getLastVisiblePosition = 0;
				lastVisiblePositionY = 0;
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// In hot mode a tap fills the search box and searches that hot keyword.
		if (this.searchMode) {
			HotSearchBean keyword = (HotSearchBean) parent.getItemAtPosition(position);
			String searchName = keyword.getSearchName();
			this.searchEdit.setText(searchName);
			this.hideInputMethod(searchName);
			// 统计热点搜索
			searchType = "热点搜索";
			MobileAppTracker.trackEvent(searchName, "热点搜索", search, 0, SearchActivity.this);

		} else {
			SearchBean searchBean = (SearchBean) parent.getItemAtPosition(position);
			// Type "2" rows open the on-demand player; type "1" rows are programmes that are
			// booked or played live depending on their start time. Other types do nothing.
			if (searchBean.getTypeId().equals("2")) {
				ChannelBean channelBean = searchBean.getChannelBean();
				MobileAppTracker.trackEvent(channelBean.getTitle(), "", "搜索结果页面", 0, SearchActivity.this);
				//跳转到视频播放页面
				Intent intent = new Intent(SearchActivity.this, VODSmallPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("channelBean", channelBean);
				// Builds a path like "搜索/输入搜索//" from the label and the way the current search was
				// started.
				intent.putExtra("videoWebChannel", search+"/"+searchType+"//");
				intent.putExtra("videoTag", searchType);
				intent.putExtras(bundle);
				startActivity(intent);

			} else if (searchBean.getTypeId().equals("1")) {
				SearchChannelBean searchChannelBean = searchBean.getSearchChannelBean();
				EpgBean bean=searchChannelBean.getEpgBean();
				// Both sides are in seconds: now is milliseconds divided by 1000, and proStartMt
				// is parsed as seconds.
				long currentTime = System.currentTimeMillis() / 1000;
				long proStartTime = Long.parseLong(searchChannelBean.getEpgBean().getProStartMt());
				String programName =  bean.getProgramName();
				if (currentTime < proStartTime) {
					// 节目未开始：切换预约状态
					try {

						// A separate database named attention holds booked programmes; this local
						// handle shadows the history database field.
						DbUtils db = DbUtils.create(this,"attention");
						db.configAllowTransaction(true);
						db.configDebug(false);
						// A booking is identified by channel and start time, so a second tap on
						// the same programme removes it instead of adding a duplicate.
						EpgBean tmp = db.findFirst(Selector.from(EpgBean.class).where("channelId", "=", bean.getChannelId()).and("proStartMt", "=", bean.getProStartMt()));
						if(tmp==null){
							db.save(bean);
							// Sets a wake-up alarm 60000 ms (one minute) before the start time
							// parsed from proStarttime.
							add(new Date(DateUtils.string2Timestamp(bean.getProStarttime())).getTime() - 60000);
							ThreadPoolFactory.getInstance().execute(new EpgContentCountThread(SearchActivity.this,userid,bean.getChannelId(),bean.getProgramId(),"2"));
							MobileAppTracker.trackEvent(programName, "", "搜索结果页面", 0, SearchActivity.this);
						}else{
							db.delete(tmp);
							MobileAppTracker.trackEvent(programName, "", "搜索结果页面", 0, SearchActivity.this);
						}
						// Redraws the rows so the list can reflect the new booking state.
						mAdapter.notifyDataSetChanged();
					} catch (DbException e) {
						e.printStackTrace();
						MobileAppTracker.trackError("SearchActivity onItemClick:" + e.toString(), e, SearchActivity.this);
					}
				} else {
					MobileAppTracker.trackEvent(programName, "", "搜索结果页面", 0, SearchActivity.this);
					//==跳转到直播播放页面
					Intent intent = new Intent(SearchActivity.this, LIVESmallScreenActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("searchChannelBean", searchChannelBean);
					intent.putExtra("videoWebChannel", search+"/"+searchType+"//");
					intent.putExtra("videoTag", searchType);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Wakes the device at the wall-clock time in ms. The request code comes from the alarm time,
	 * so alarms for different times are kept apart.
	 */
	private void add(long times) {
		Intent intent =new Intent("intent.action.kidbook.ALERT");
		// The request code is the alarm time in whole seconds. Two bookings in the same second
		// share one PendingIntent, and setting an alarm with an equal PendingIntent replaces the
		// earlier one.
		PendingIntent sender = PendingIntent.getBroadcast(SearchActivity.this, (int) (times / 1000), intent, 0);
		AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
		manager.set(AlarmManager.RTC_WAKEUP,times,sender);
	}
}
