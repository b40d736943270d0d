/*
 * Shows a paged list of match news videos for the selected category, fetching ten records per page
 * from the Schedulenews endpoint and opening VodPlayerActivity when a play button or the header is
 * tapped. setUrlFlag picks the category and starts the first load, and scrolling onto the footer
 * requests further pages through initListNetData(true). Records are cached per category in
 * listDatas, with one adapter per category in listAdapters. Each response reaches
 * mOnHttpCompletedListener, which sends a message so handleMessage closes the progress dialog and
 * refreshes the adapter. A leading record with isTj "2" is moved out of the list and shown as a
 * header.
 */
package com.pelronex.gdt.ui.worldcup;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.SchedulenewsBean;
import com.pelronex.gdt.bean.SchedulenewsData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelronex.gdt.http.GetAsyncTask;
import com.pelronex.gdt.ui.player.VodPlayerActivity;
import com.garnetix.migu.utils.DialogUtil;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class WorldCupNewsofMatchView extends LinearLayout implements Handler.Callback {

	Context context = null;
	/**
	 * Category id sent as mtype in the request URL; every cache, adapter and header lookup is
	 * keyed by it, and 0 sends no request.
	 */
	private int UrlFlag = 0;
	/**
	 * Category of the last request started; setUrlFlag only loads when the new flag differs from
	 * it.
	 */
	private int oldUrlFlag = -1;
	private Map<Integer, List<SchedulenewsBean>> listDatas = new HashMap<Integer, List<SchedulenewsBean>>();
	private Map<Integer, WordCupNewsAdapter> listAdapters = new HashMap<Integer, WordCupNewsAdapter>();
	/**
	 * Records gathered for the current category: replaced by a new list on a first-page load,
	 * appended to by later pages, then stored in listDatas under UrlFlag.
	 */
	ArrayList<SchedulenewsBean> list = new ArrayList<SchedulenewsBean>();
	/**
	 * Full pages of ten already cached, computed in initListNetData; listPage + 1 becomes the next
	 * page number requested.
	 */
	private int listPage = 0;
	private int listSingleRecords = 0;
	/**
	 * Total record count reported by the server in the latest response, compared against cached
	 * and displayed counts to detect the last page.
	 */
	private int counts = 0;
	/**
	 * True while a request is in flight, so paging calls from the scroll listener are dropped
	 * instead of stacking requests.
	 */
	private boolean isLoading = false;
	private Handler listHandler;
	private ListView listView;
	private ProgressDialog progressDialog = null;
	private TextView mListFooterView;
	private Intent tvIntent = null;
	private DisplayImageOptions options;
	/**
	 * Remembers whether the request in flight is a paging load; the header record is only taken
	 * from a first-page response.
	 */
	private boolean isTitleFlag = false;
	private Map<Integer, SchedulenewsBean> schedulenewsBeanMap = new HashMap<Integer, SchedulenewsBean>();
	private LinearLayout titleLayout;
	private View view;
	private ImageView worldcup_news_image;
	private TextView worldcup_news_text;

	public WorldCupNewsofMatchView(Context context) {
		super(context);
		this.context = context;
	}

	public WorldCupNewsofMatchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WorldCupNewsofMatchView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(context);
		listView = (ListView) findViewById(R.id.worldcup_news_list);
		mListFooterView = (TextView) inflater.inflate(R.layout.list_footer_view,
				null);
		titleLayout = (LinearLayout) inflater.inflate(R.layout.worldcup_news_title,
				null);
		listView.addFooterView(mListFooterView);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.worldcup_news_defaul)
				.showImageForEmptyUri(R.drawable.worldcup_news_defaul)
				.showImageOnFail(R.drawable.worldcup_news_defaul)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Handler bound to this view's callback; the HTTP listener sends Integer.MIN_VALUE to it
		// to refresh the list.
		listHandler = new Handler(this);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
	}

	public void setUrlFlag(int flag) {
		UrlFlag = flag;
		if (oldUrlFlag != flag) {
			initListNetData(false);
		}
	}

	/**
	 * 初始化首页推荐的内容
	 */
	private void initTitleView() {
		worldcup_news_image = (ImageView) titleLayout.findViewById(R.id.worldcup_news_title);
		worldcup_news_text = (TextView) titleLayout.findViewById(R.id.worldcup_news_text);
		ImageLoader.getInstance().displayImage(schedulenewsBeanMap.get(UrlFlag).getPicImage(), worldcup_news_image, options, null);
		worldcup_news_text.setText(schedulenewsBeanMap.get(UrlFlag).getTitle());
	}

	private void initListNetData(boolean flag) {
		if (flag && isLoading) {
			return;
		}
		if (NetworkUtil.checkNetworkState(context)) {
			if (!flag) {
				progressDialog = ProgressDialog.show(
						context,
						null,
						getResources()
								.getString(R.string.data_loading), true, true);
			}
			// For a cached category, a partial last page or a count equal to the server total
			// means there is nothing left to fetch. For example 23 cached records give page 2 with
			// remainder 3 and stop here, while 20 of 45 go on to request page 3.
			if (listDatas.containsKey(UrlFlag)) {
				int recordCount = listDatas.get(UrlFlag).size();
				listPage = recordCount / 10;
				listSingleRecords = recordCount % 10;
				if (listSingleRecords != 0
						|| (counts != 0 && counts == recordCount)) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					return;
				}
			}
			oldUrlFlag = UrlFlag;
			getProgramList(flag);
		} else {
			DialogUtil.showTipDialog(
					context,
					getResources().getString(
							R.string.network_check),
					getResources().getString(
							R.string.network_check_fail));
		}
	}

	private void getProgramList(boolean flag) {
		isTitleFlag = flag;
		// Category 0 sends no request.
		if (UrlFlag != 0) {
			int cpage = 1;
			if (flag) {
				cpage = listPage + 1;
			} else {
				// A first-page load starts a fresh list so the new category's records are not
				// appended to the previous one.
				list = new ArrayList<SchedulenewsBean>();
			}
			StringBuilder url = new StringBuilder(Config.SERVER_IP_1 + "/index.php/api/Schedulenews/mtype/" + UrlFlag);
			Map<String, String> params = new HashMap<String, String>();
			params.put("pageNo", new StringBuilder(String.valueOf(cpage))
					.toString());
			params.put("/pageSize", "10");
			GetAsyncTask programTask = new GetAsyncTask(context,
					SchedulenewsData.class, StringUtil.joinStringBuffer(
							url.toString(), params));
			programTask.setOnHttpCompletedListener(mOnHttpCompletedListener);
			// Cleared again in onCompleted, whatever the response.
			isLoading = true;
			programTask.execute(new String[0]);
		}
	}

	/**
	 * 网络请求监听器
	 */
	private GetAsyncTask.OnHttpCompletedListener mOnHttpCompletedListener = new GetAsyncTask.OnHttpCompletedListener() {

		@Override
		public void onCompleted(Object data) {
			isLoading = false;
			if (data != null) {
				SchedulenewsData newsData = (SchedulenewsData) data;
				// Only an info of "Success" with a non-empty detail list updates the list; every
				// other outcome just closes the progress dialog.
				if (newsData.getInfo().equals("Success")) {
					if (null != newsData.getDetail()
							&& newsData.getDetail().size() != 0) {
						list.addAll(newsData.getDetail());
						listDatas.put(UrlFlag, list);
						counts = Integer.valueOf(newsData.getTotalRecordNum());
						// A total equal to this page's size marks a single-page result as final in
						// the footer.
						if (counts == newsData.getDetail().size()) {
							mListFooterView.setText("已经是最后一页");
						}
						// On a first-page load, a leading record with isTj "2" becomes the header:
						// stored in schedulenewsBeanMap, removed from the cached list and drawn by
						// initTitleView.
						if (list.get(0).getIsTj().equals("2") && !isTitleFlag) {
							schedulenewsBeanMap.put(UrlFlag, listDatas.get(UrlFlag).get(0));
							listDatas.get(UrlFlag).remove(0);
							listView.addHeaderView(titleLayout);
							titleLayout.setVisibility(View.VISIBLE);
							initTitleView();
						} else if(list.get(0).getIsTj().equals("1") && !isTitleFlag){
							titleLayout.setVisibility(View.GONE);
						}
						// Sent through the handler so the adapter is attached and notified in
						// handleMessage.
						listHandler.sendEmptyMessage(Integer.MIN_VALUE);
					} else {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case Integer.MIN_VALUE:
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// A category's adapter is created and attached on its first result only; later pages
			// just notify it.
			if (!listAdapters.containsKey(UrlFlag)) {
				listAdapters.put(UrlFlag, new WordCupNewsAdapter());
				listView.setAdapter(listAdapters.get(UrlFlag));
			}
			listAdapters.get(UrlFlag).notifyDataSetChanged();
			break;

		}
		return false;
	}

	/**
	 * Opens the player for the record at index in the current category's list, passing its title
	 * and play URL.
	 */
	private void startTvIntent(int index) {
		tvIntent = new Intent(context, VodPlayerActivity.class);
		tvIntent.putExtra("title", listDatas.get(UrlFlag).get(index).getTitle());
		tvIntent.putExtra("url", listDatas.get(UrlFlag).get(index).getPlayUrl());
		context.startActivity(tvIntent);
	}

	private class WordCupNewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the current category's list on each call, so changing UrlFlag changes what
			// this adapter reports.
			return listDatas.get(UrlFlag).size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelHolder holder;
			if (null == convertView) {
				holder = new ChannelHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.worldcup_news_adapter, null);
				holder.worldcup_news_image = (ImageView) convertView.findViewById(R.id.worldcup_news_image);
				holder.worldcup_news_name = (TextView) convertView
						.findViewById(R.id.worldcup_news_name);
				holder.worldcup_news_time = (TextView) convertView
						.findViewById(R.id.worldcup_news_time);
				holder.worldcup_news_play = (ImageView) convertView
						.findViewById(R.id.worldcup_news_play);
				convertView.setTag(holder);
			} else {
				holder = (ChannelHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(listDatas.get(UrlFlag).get(position).getPicImage(), holder.worldcup_news_image, options, null);
			holder.worldcup_news_name.setText(listDatas.get(UrlFlag).get(
					position).getTitle());
			// The row position is stored on the play button so the click handler can tell which
			// record to play.
			holder.worldcup_news_play.setTag(position);
			holder.worldcup_news_play
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int index = Integer.valueOf(v.getTag().toString());
							startTvIntent(index);
						}
					});
			return convertView;
		}

	}

	static class ChannelHolder {
		ImageView worldcup_news_image;
		TextView worldcup_news_name;
		TextView worldcup_news_time;
		ImageView worldcup_news_play;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A header, when present, sits at position 0, so only that position opens the header
			// record; taps elsewhere on a row do nothing here.
			if (position == 0 && schedulenewsBeanMap.get(UrlFlag) != null) {
				tvIntent = new Intent(context, VodPlayerActivity.class);
				tvIntent.putExtra("title", schedulenewsBeanMap.get(UrlFlag).getTitle());
				tvIntent.putExtra("url", schedulenewsBeanMap.get(UrlFlag).getPlayUrl());
				context.startActivity(tvIntent);
			}
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		boolean isLastRow = false;
		int lastItem = 0;
		int totalItem = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (schedulenewsBeanMap.containsKey(UrlFlag)) {
					// The header adds one row, so totalItem equals the footer's list position:
					// with a header and 9 records it is 10, and the footer sits at position 10.
					totalItem = listAdapters.get(UrlFlag).getCount() + 1;
				} else {
					totalItem = listAdapters.get(UrlFlag).getCount();
				}
				// An unchanged last visible position only refreshes the footer text; a new one
				// equal to the footer's position requests the next page unless the count already
				// matches the server total.
				if (lastItem == view.getLastVisiblePosition()) {
					if (counts == totalItem) {
						mListFooterView.setText("已经是最后一页");
					} else {
						mListFooterView.setText("正在加载数据...");
					}
				} else {
					lastItem = view.getLastVisiblePosition();
					isLastRow = (lastItem == totalItem);
					if (isLastRow) {
						if (counts == totalItem) {
							mListFooterView.setText("已经是最后一页");
						} else {
							initListNetData(true);
						}
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisiableItem,
				int visiableItemCount, int totalCounts) {

		}
	};
}
