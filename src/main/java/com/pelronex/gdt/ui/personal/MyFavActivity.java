/*
 * Shows the user's followed channel programmes in a list, reloads them from the server on every
 * resume, and lets each row be unfollowed or opened. onCreate reads the user id from the
 * "userInfo" preferences into both request maps and adds a list header. getNetData and
 * sendUrlToAlert do their HTTP work on the shared thread pool and post the results back through
 * listHandler. favData is only changed inside runnables posted to listHandler, so it changes on
 * the UI thread, and each change is followed by a message that makes listHandler refresh the
 * adapter.
 */
package com.pelronex.gdt.ui.personal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.TvisionChannelBean;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.FinishListener;
import com.pelronex.gdt.common.ThreadPoolFactory;
import org.json.simple.JSONValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelronex.gdt.common.util.MapToObjectUtil;
import com.pelronex.gdt.common.view.BaseActivity;
import com.pelronex.gdt.ui.home.RecommendDetailActivity;
import com.pelronex.gdt.util.DateUtil;
import com.garnetix.migu.utils.DialogUtil;
import com.pelronex.gdt.util.HttpUtil;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的关注
 */
public class MyFavActivity extends BaseActivity {

	private ListView favList;
	private LayoutInflater inflater;
	// 收藏记录
	private List<TvisionChannelBean> favData = new ArrayList<TvisionChannelBean>();
	/**
	 * Query for the favourite-list request; holds only the uid and is reused unchanged on every
	 * fetch.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * Query for unfollow requests; holds only the user id. Each call copies it before adding cid
	 * and ctype.
	 */
	private Map<String, String> sendparams = new HashMap<String, String>();
	/**
	 * Stays null until the first list result arrives; listHandler creates and attaches it then.
	 */
	private MyFavAdapter myAdapter = null;// 收藏列表adapter
	/**
	 * Replaced by each getNetData call and dismissed on that fetch's failure paths or in
	 * listHandler.
	 */
	private ProgressDialog progressDialog = null;// 进度条
	/**
	 * Posters show home_epg_default while loading or when the URL is empty, and home_default when
	 * loading fails; images are cached in memory and on disk.
	 */
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// 将activity加入统一管理列表
		AppActivityManager.getActivityInstance().addActivityToList(this);
		// 初始化左键返回
		setContentLeftRight(R.layout.pers_my_fav, R.string.pers_my_collect,
				R.drawable.back_selector,
				new FinishListener(this), 0, null);

		inflater = LayoutInflater.from(this);
		// A missing userIdParam falls back to the default given here, and the same value goes into
		// both request maps.
		SharedPreferences shared = getSharedPreferences("userInfo", 0);
		String uidParams = shared.getString("userIdParam", "");

		params.put("uid", uidParams);
		sendparams.put("uid", uidParams);

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.home_epg_default) //
				.showImageForEmptyUri(R.drawable.home_epg_default) //
				.showImageOnFail(R.drawable.home_default) //
				.cacheInMemory(true) //
				.cacheOnDisc(true) //
				.build();// 构建完成
		// The header is added here, before listHandler first calls setAdapter; on older Android
		// versions a ListView rejects addHeaderView once an adapter is set.
		View flushView = inflater.inflate(R.layout.busi_scn_busi_header, null);
		favList = (ListView) findViewById(R.id.my_fav_list);
		favList.addHeaderView(flushView);

	}

	/**
	 * Also runs on first show, since onResume follows onCreate, so the initial load happens here.
	 * Returning from the detail screen reloads the list and replaces its rows.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 每次显示时重新获取收藏列表
		getNetData();
	}

	/**
	 * With no connection, only a tip dialog is shown and the list keeps its rows. Otherwise a
	 * cancelable progress dialog appears and the fetch runs on a pool thread.
	 */
	private void getNetData() {
		if (!NetworkUtil.isConnectionAvailable(this)) {
			DialogUtil.showTipDialog(this, getString(R.string.network_check),
					getString(R.string.network_check_fail));
		} else {
			progressDialog = ProgressDialog.show(this, null,
					getString(R.string.data_loading), true, true);
			// 指定线程池执行线程
			ThreadPoolFactory.getInstance().execute(new Runnable() {
				@Override
				public void run() {

					try {
						String url = Config.SERVER_URL + "/getfavlist/";

						String resultData = HttpUtil
								.postHttpClient(StringUtil.joinStringBuffer(
										url, params), null, null);
						JSONObject jsonData = new JSONObject(resultData);
						// Any status other than the text "1" counts as failure: the server's info
						// text is only logged, the dialog is dismissed, and favData is left as it
						// was.
						if (!jsonData.get("status").toString().equals("1")) {
							progressDialog.dismiss();
							String infoMessage = jsonData.get("info")
									.toString();
							Log.d("infoMessage", infoMessage);
						} else {
							String jsonMessage = jsonData.get("data")
									.toString();
							JSONArray messageArray = new JSONArray(jsonMessage);
							// Filled into a fresh list and swapped in on the UI thread, replacing
							// the old rows because this runs on every resume.
							final List<TvisionChannelBean> newData = new ArrayList<TvisionChannelBean>();
							// The array is never null here, so an empty data array also passes
							// this test and ends with favData cleared to zero rows.
							if (messageArray.length() != 0
									|| messageArray != null) {
								for (int i = 0; i < messageArray.length(); i++) {
									TvisionChannelBean bean = new TvisionChannelBean();
									// Each element is turned back into JSON text with
									// String.valueOf and parsed by json-simple into a map, which
									// MapToObjectUtil.mapToObject applies to a new bean.
									MapToObjectUtil.mapToObject(
											bean,
											(Map<String, String>) JSONValue
													.parse(String
															.valueOf(messageArray
																	.get(i))));
									newData.add(bean);
								}
								listHandler.post(new Runnable() {
									@Override
									public void run() {
										favData.clear();
										favData.addAll(newData);
										// The clear and refill have already run when this message
										// is queued, so listHandler notifies the adapter only
										// after favData holds the new rows.
										listHandler
												.sendEmptyMessage(Integer.MIN_VALUE);
									}
								});
							}
						}

					} catch (Exception e) {
						// A network, JSON or cast failure only dismisses the dialog; the earlier
						// rows stay on screen.
						e.printStackTrace();
						progressDialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Sends an unfollow for the row at the given adapter position. With no connection it does
	 * nothing and shows no message.
	 */
	private void sendUrlToAlert(final int position) {
		if (NetworkUtil.isConnectionAvailable(this)) {
			// The bean is read on the UI thread before the task is queued, so the background task
			// keeps working with that object even if favData changes meanwhile.
			final TvisionChannelBean bean = (TvisionChannelBean) favData
					.get(position);
			ThreadPoolFactory.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					// Because the map is copied, unfollow tasks running at the same time on the
					// pool each carry their own cid.
					Map<String, String> reqParams = new HashMap<String, String>(
							sendparams);
					reqParams.put("cid", bean.getChannelid());
					reqParams.put("ctype", "1");
					String url = Config.SERVER_URL + "/submitchannelfav/";

					try {
						String resultData = HttpUtil
								.postHttpClient(StringUtil.joinStringBuffer(
										url, reqParams), null, null);
						JSONObject jsonData = new JSONObject(resultData);
						// On a status other than "1", the info text is logged and the row stays.
						// Unlike getNetData, there is no dialog to dismiss here.
						if (!jsonData.get("status").toString().equals("1")) {
							String infoMessage = jsonData.get("info")
									.toString();
							Log.d("infoMessage", infoMessage);

						} else {
							listHandler.post(new Runnable() {
								@Override
								public void run() {
									// The row is removed on the UI thread only after the server
									// reports success, and a refresh message follows.
									favData.remove(bean);
									Message message = new Message();
									message.what = Integer.MIN_VALUE;
									listHandler.sendMessage(message);
								}
							});
						}
					} catch (Exception e) {
						// Failures are only printed; the row remains and the user sees nothing.
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Built during construction on the main thread, so posted runnables and messages run there.
	 * Every message, whatever its what value, creates and attaches the adapter if needed,
	 * dismisses the current progress dialog and refreshes the list.
	 */
	private Handler listHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (myAdapter == null) {
				myAdapter = new MyFavAdapter();
				favList.setAdapter(myAdapter);
			}
			progressDialog.dismiss();
			myAdapter.notifyDataSetChanged();
			super.handleMessage(msg);
		}
	};

	/**
	 * Reads favData directly, so its count and rows follow the list as last changed through
	 * listHandler.
	 */
	class MyFavAdapter extends BaseAdapter implements ListAdapter {

		public MyFavAdapter() {
		}

		@Override
		public int getCount() {
			return favData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean; getView reads rows from favData by
			// position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A recycled row keeps its Holder in the view tag, so the findViewById lookups happen
			// only when a row is first inflated.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.pers_my_fav_adapter,
						null);
				holder.channelId = (TextView) convertView
						.findViewById(R.id.my_fav_id);
				holder.favid = (TextView) convertView
						.findViewById(R.id.my_fav_time);
				holder.name = (TextView) convertView
						.findViewById(R.id.my_fav_name);
				holder.channelName = (TextView) convertView
						.findViewById(R.id.my_fav_channel_name);
				holder.poster = (ImageView) convertView
						.findViewById(R.id.my_fav_image);
				holder.alert = (ImageButton) convertView
						.findViewById(R.id.my_fav_select);
				holder.pres_my_fay_layout = (LinearLayout) convertView
						.findViewById(R.id.pres_my_fay_layout);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			TvisionChannelBean bean = (TvisionChannelBean) favData
					.get(position);
			holder.channelName.setText(bean.getEpgname());
			holder.name.setText(bean.getChannelname());
			StringBuffer sBuffer = new StringBuffer();
			// Start and end are joined with a dash, e.g. starttime 19:30 and endtime 20:00 give
			// 19:30-20:00.
			sBuffer.append(bean.getStarttime()).append("-")
					.append(bean.getEndtime());
			holder.favid.setText(sBuffer.toString());
			// The tag holds this row's adapter position, which does not count the list header, so
			// it matches favData's indices in sendUrlToAlert.
			holder.alert.setTag(position);
			holder.alert.setSelected(true);
			holder.alert.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int i = Integer.valueOf(v.getTag().toString());
					sendUrlToAlert(i);
				}
			});
			// A new listener is made for each bind and carries the channel id; the bean is looked
			// up again by that id when the row is clicked.
			holder.pres_my_fay_layout.setOnClickListener(new TVPostListener(
					bean.getChannelid()));

			ImageLoader.getInstance().displayImage(bean.getChannelpic(),
					holder.poster, options, null);
			return convertView;
		}
	}

	/**
	 * 获取节目单详细信息
	 */
	class TVPostListener implements View.OnClickListener {

		private String channelId;

		/*
		 * 记录频道id
		 */
		public TVPostListener(String channelid) {
			this.channelId = channelid;
		}

		/*
		 * 转到节目详细页
		 */
		@Override
		public void onClick(View v) {

			// The bean is found by channel id rather than held, so a row removed after binding
			// opens nothing, and a duplicate id opens the earliest match.
			for (TvisionChannelBean tbean : favData) {
				if (channelId.equals(tbean.getChannelid())) {
					Intent intent = new Intent(MyFavActivity.this,
							RecommendDetailActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putParcelable("home_recomm_bean", tbean);
					// Alongside the bean, the detail screen gets today's date as yyyy-MM-dd text
					// and selFlagKey set to false.
					mBundle.putString("nowDate", DateUtil.dateToStringFormat(
							new Date(), "yyyy-MM-dd"));
					mBundle.putBoolean("selFlagKey", false);
					intent.putExtras(mBundle);
					startActivity(intent);
					break;
				}
			}
		}
	}

	/**
	 * Caches the views of one inflated row so getView can rebind it without repeating the lookups.
	 */
	class Holder {
		TextView channelId;// id
		TextView favid;// 时间
		TextView name;// 收藏名字
		TextView channelName;// 频道名字
		ImageView poster;// 图片
		ImageButton alert;// 取消关注
		TextView recommTime;
		LinearLayout pres_my_fay_layout;
	}

}
