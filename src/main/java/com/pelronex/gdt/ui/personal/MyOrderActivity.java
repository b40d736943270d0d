/*
 * Lists the user's orders from the getorderlist endpoint, fetched once when the screen is created,
 * and opens a detail screen when a row is tapped. onCreate stores the uid from the "userInfo"
 * preferences in params, attaches the adapter at once and starts getNetData. A pool thread makes
 * the request and passes the raw reply in a Message bundle to dataHandler. dataHandler parses it
 * on the UI thread, appends rows from data and then from the optional data2 array, and signals
 * listHandler to dismiss the dialog and refresh. Taps read the id shown in the tapped row and find
 * the matching bean in listdata.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.BusiBean;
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

/**
 * 我的预约
 */
public class MyOrderActivity extends BaseActivity {

	/**
	 * Only appended to, never cleared; rows come only from the single fetch started in onCreate.
	 */
	private List<BusiBean> listdata = new ArrayList<BusiBean>();
	private Map<String, String> params = new HashMap<String, String>();
	private MyOrderAdapter orderAdapter;
	private ProgressDialog progressDialog = null;// 进度条

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// 将activity加入统一管理列表
		AppActivityManager.getActivityInstance().addActivityToList(this);
		// 初始化左键返回
		setContentLeftRight(R.layout.pers_my_order,
				R.string.pers_my_order, R.drawable.back_selector,
				new FinishListener(this), 0, null);
		// 初始化联网请求参数
		SharedPreferences shared = getSharedPreferences("userInfo", 0);
		String uidParams = shared.getString("userIdParam", "");
		params.put("uid", uidParams);

		ListView orderList = (ListView) findViewById(R.id.my_order_list);
		// Attached before the fetch, so the list starts with zero rows and fills when listHandler
		// notifies it.
		orderAdapter = new MyOrderAdapter();
		orderList.setAdapter(orderAdapter);
		orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The order is identified by the text of the row's scn_id view rather than by
				// position; a row without that view is ignored.
				TextView scnIdView = (TextView) view
						.findViewById(R.id.scn_id);
				if (scnIdView != null) {
					final String scnessId = scnIdView.getText().toString();
					// The search and startActivity are deferred to a later pass of the UI thread's
					// queue through a new Handler bound to this thread.
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							for (BusiBean bean : listdata) {
								// The first bean whose bizid equals the shown id is opened, and
								// its comid is also passed as a separate extra beside the whole
								// bean.
								if (scnessId.equals(bean.getBizid())) {
									Intent intent = new Intent(
											MyOrderActivity.this,
											SCNBusiDetailActivity.class);
									intent.putExtra("scnBusiBeanKey", bean);
									intent.putExtra("comid", bean.getComid());
									startActivity(intent);
									break;
								}
							}
						}
					});
				}
			}
		});
		// Called only here, not on resume, so returning from the detail screen does not reload the
		// list.
		getNetData();
	}

	private void getNetData() {
		if (!NetworkUtil.isConnectionAvailable(this)) {

			DialogUtil.showTipDialog(this, getString(R.string.network_check),
					getString(R.string.network_check_fail));
		} else {
			progressDialog = ProgressDialog.show(this, null,
					getString(R.string.data_loading), true, true);
			ThreadPoolFactory.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					String url = Config.SERVER_URL + "/getorderlist/";
					// Only the request runs on the pool thread. The raw reply is handed over under
					// resultData, so all parsing and list changes happen on the UI thread.
					String resultData = HttpUtil
							.postHttpClient(StringUtil.joinStringBuffer(url,
									params), null, null);
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("resultData", resultData);
					message.setData(bundle);
					dataHandler.sendMessage(message);
				}
			});
		}
	}

	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			String resultData = msg.getData().getString("resultData");

			// Any parse error, a missing key other than data2 or a non-JSON reply dismisses the
			// dialog and leaves the list as it was.
			try {
				JSONObject jsonData = new JSONObject(resultData);
				// A status other than the text "1" logs the info text, dismisses the dialog and
				// adds no rows.
				if (!jsonData.get("status").toString().equals("1")) {
					String infoMessage = jsonData.get("info").toString();
					Log.d("infoMessage", infoMessage);
					progressDialog.dismiss();
				} else {
					String jsonMessage = jsonData.get("data").toString();
					JSONArray messageArray = new JSONArray(jsonMessage);
					// 解析json
					if (messageArray.length() != 0 || messageArray != null) {
						for (int i = 0; i < messageArray.length(); i++) {
							BusiBean bean = new BusiBean();
							MapToObjectUtil.mapToObject(bean,
									(Map<String, String>) JSONValue
											.parse(String.valueOf(messageArray
													.get(i))));
							listdata.add(bean);
						}
					}
					// 追加data2中的数据
					String jsonMessage2 = String.valueOf(jsonData.opt("data2"));
					if (jsonMessage2 != null
							&& !"null".equals(jsonMessage2)) {
						JSONArray messageArray2 = new JSONArray(jsonMessage2);
						// 解析json
						if (messageArray2.length() != 0
								|| messageArray2 != null) {
							for (int i = 0; i < messageArray2.length(); i++) {
								BusiBean bean = new BusiBean();
								MapToObjectUtil.mapToObject(
										bean,
										(Map<String, String>) JSONValue
												.parse(String
														.valueOf(messageArray2
																.get(i))));
								listdata.add(bean);
							}
						}
					}
					// This Message only supplies the what value; listHandler receives a new empty
					// message whose what is Integer.MIN_VALUE.
					Message message = new Message();
					message.what = Integer.MIN_VALUE;
					listHandler.sendEmptyMessage(message.what);
				}

			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Acts only on what equal to Integer.MIN_VALUE, which dataHandler sends after appending rows;
	 * other messages go straight to the default handling.
	 */
	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Integer.MIN_VALUE) {
				progressDialog.dismiss();
				orderAdapter.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}
	};

	class MyOrderAdapter extends BaseAdapter implements ListAdapter {

		/**
		 * Posters show home_epg_default while loading or when the URL is empty, and home_default
		 * when loading fails; images are cached in memory and on disk.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.home_epg_default) //
		    .showImageForEmptyUri(R.drawable.home_epg_default) //
		    .showImageOnFail(R.drawable.home_default) //
		    .cacheInMemory(true) //
		    .cacheOnDisc(true) //
		    .build();// 构建完成;


		/*
		 * 获取列表长度
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return listdata.size();
		}

		/*
		 * 获取每项
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean; getView reads rows from listdata by
			// position.
			return position;
		}

		/*
		 * 获取每项的ID
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/*
		 * 获取每项视图
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the view tag, so the view lookups happen only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyOrderActivity.this).inflate(
						R.layout.pers_my_order_adapter, null);
				holder = new ViewHolder();
				holder.id = (TextView) convertView.findViewById(R.id.scn_id);
				holder.name = (TextView) convertView
						.findViewById(R.id.scn_busi_name);
				holder.money = (TextView) convertView
						.findViewById(R.id.scn_busi_money);
				holder.orderImage = (ImageView) convertView.findViewById(R.id.scn_busi_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BusiBean bean = (BusiBean) listdata.get(position);
			// The bizid written here is the text the item click listener later reads back to find
			// this bean.
			holder.id.setText(bean.getBizid());
			holder.name.setText(bean.getBizname());
			// The price is shown after a fixed label.
			holder.money.setText("资费标准:" + bean.getAllprice());
			ImageLoader.getInstance().displayImage(bean.getBizpic(),
					holder.orderImage, options, null);
			return convertView;
		}

		class ViewHolder {
			TextView id;
			TextView name;
			TextView money;
			ImageView orderImage;
		}
	}
}
