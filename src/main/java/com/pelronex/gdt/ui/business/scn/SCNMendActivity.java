/*
 * Searches service contacts by keyword and lists each one's village, name and phone number. A
 * header with an input field and a search button is inflated into layoutMend. A search checks the
 * text, clears the list, stores the keyword under "k" in the shared params map and calls
 * initNetData. The worker thread parses the JSON reply into MendSCNBean objects and hands them to
 * listHandler, which replaces listData and refreshes MendAdapter on the UI thread. The row phone
 * buttons and the customer-service icon both open CheckTellDialog.
 */
package com.pelronex.gdt.ui.business.scn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.MendSCNBean;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.FinishListener;
import com.pelronex.gdt.common.ThreadPoolFactory;
import org.json.simple.JSONValue;
import com.pelronex.gdt.common.util.MapToObjectUtil;
import com.pelronex.gdt.common.view.BaseActivity;
import com.garnetix.migu.utils.DialogUtil;
import com.pelronex.gdt.util.HttpUtil;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.util.StringUtil;
import com.pelronex.gdt.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SCNMendActivity extends BaseActivity {
	private LayoutInflater inflater;
	private LinearLayout layoutMend;
	private ImageButton searchBtn;
	private MendAdapter mAdapter = null;
	private EditText mendEdit;
	/**
	 * Backing list for MendAdapter, changed only on the UI thread: the search click clears it and
	 * listHandler fills it.
	 */
	private List<MendSCNBean> listData = new ArrayList<MendSCNBean>();
	/**
	 * Reused for every search; only the "k" entry is ever written, so each request carries the
	 * latest keyword.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	private ListView mendList;
	/**
	 * Assigned for each request; the worker dismisses it on failure and listHandler dismisses it
	 * on success.
	 */
	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		AppActivityManager.getActivityInstance().addActivityToList(this);

		super.setContentLeftRight(R.layout.busi_scn_mend, R.string.busi_scn_mend, R.drawable.back_selector, new FinishListener(this), 0, null);

		inflater = LayoutInflater.from(this);
		ImageView cService = (ImageView) this.findViewById(R.id.custmer_service);
		cService.setOnClickListener(serviceListener);

		layoutMend = (LinearLayout) this.findViewById(R.id.layout_mend);
		// The header is inflated without a parent and added to layoutMend as an ordinary child,
		// not through the ListView's header support.
		View headView = inflater.inflate(R.layout.busi_mend_list_header, null);

		searchBtn = (ImageButton) headView.findViewById(R.id.search_btn);
		mendEdit = (EditText) headView.findViewById(R.id.mend_fd_edit);
		searchBtn.setOnClickListener(searchListener);

		layoutMend.addView(headView);

		mendList = (ListView) findViewById(R.id.busi_mend_list);

	}

	/**
	 * Runs the request on the thread pool and builds the results on that worker thread. It then
	 * posts them to listHandler so listData and the list are refreshed on the UI thread. Without a
	 * connection it only shows a tip dialog.
	 */
	private void initNetData(final Map<String, String> paramsStr) {
		if(NetworkUtil.isConnectionAvailable(this)){
			progressDialog = ProgressDialog.show(SCNMendActivity.this, null, this.getString(R.string.data_loading), true, true);
			ThreadPoolFactory.getInstance().execute(new Runnable() {
				public void run() {
					try {
						String url = Config.SERVER_URL + "/getservicelist/";
						
						String resultData = HttpUtil.postHttpClient(StringUtil.joinStringBuffer(url, paramsStr), null, null);
						
						JSONObject jsonData = new JSONObject(resultData);
						// Any status other than "1" only dismisses the dialog, and the list stays
						// empty because the search click already cleared it.
						if (!jsonData.get("status").toString().equals("1")) { //不相等
							progressDialog.dismiss();
						} else { // 相等
							String jsonMessage = jsonData.get("data").toString();
							JSONArray messageArray = new JSONArray(jsonMessage);
							List<MendSCNBean> result = new ArrayList<MendSCNBean>();
							if (messageArray.length() != 0 || messageArray != null) {
								for (int i = 0; i < messageArray.length(); i++) {
									MendSCNBean bean = new MendSCNBean();
									// Each array element is turned back into a JSON string, parsed
									// by json-simple into a Map, and copied onto a new bean by
									// MapToObjectUtil.
									MapToObjectUtil.mapToObject(bean, (Map) JSONValue.parse(String.valueOf(messageArray.get(i))));
									result.add(bean);
								}
								
							}
							// Integer.MIN_VALUE is the only what value listHandler acts on, and
							// the parsed list travels as msg.obj.
							listHandler.obtainMessage(Integer.MIN_VALUE, result).sendToTarget();
						}

					} catch (Exception e) {
						// Any failure in the request or the parsing, including a reply that is not
						// JSON, ends here: the dialog is dismissed and the list stays empty.
						progressDialog.dismiss();
						e.printStackTrace();
					}
				}
			});
		
		}else{
			DialogUtil.showTipDialog(SCNMendActivity.this, getString(R.string.network_check), getString(R.string.network_check_fail));
		}
	}

	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The adapter is created when the first message arrives, so the ListView has no
			// adapter until a search returns.
			if (mAdapter == null) {
				mAdapter = new MendAdapter();
				mendList.setAdapter(mAdapter);
			}
			if (msg.what == Integer.MIN_VALUE) {
				progressDialog.dismiss();
				listData.clear();
				listData.addAll((List<MendSCNBean>) msg.obj);
				mAdapter.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}
	};

	private View.OnClickListener searchListener = new View.OnClickListener() {

		public void onClick(View v) {
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			String mendEditText = mendEdit.getText().toString();

			// Empty or whitespace-only input shows a toast and sends no request; otherwise the
			// untrimmed text is sent.
			if ("".equals(mendEditText) || "".equals(mendEditText.trim())) {
				ToastUtil.showToast(SCNMendActivity.this, R.string.busi_search_null);
			} else {
				// The list is emptied on screen at once; listHandler replaces it with the new
				// results when they arrive.
				listData.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				params.put("k", mendEditText);
				initNetData(params);
			}
		}
	};

	private View.OnClickListener serviceListener = new View.OnClickListener() {

		public void onClick(View v) {
			// The customer-service icon always dials the fixed number given here.
			CheckTellDialog dialog = new CheckTellDialog(SCNMendActivity.this, "55501");
			dialog.show();
		}
	};

	class MendAdapter extends BaseAdapter implements ListAdapter {

		public int getCount() {
			return listData.size();
		}

		/**
		 * Returns the position itself, not the bean, so row data must be read from listData.
		 */
		public Object getItem(int i) {
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int position, View view, ViewGroup parent) {
			// A row's views are looked up once, when it is inflated, and kept in the Holder tag;
			// recycled rows skip both the inflate and the lookups.
			if (view == null) {
				Holder holder = new Holder();
				view = inflater.inflate(R.layout.busi_mend_list_adapter, null);
				holder.mendPhone = (TextView) view.findViewById(R.id.mend_person_phone);
				holder.mendName = (TextView) view.findViewById(R.id.mend_name);
				holder.mendPerson = (TextView) view.findViewById(R.id.mend_person_name);
				holder.mendImage = (ImageButton) view.findViewById(R.id.mend_phoneing);
				
				view.setTag(holder);
			}
			Holder holder = (Holder) view.getTag();
			MendSCNBean bean = listData.get(position);
			holder.mendName.setText(bean.getVillagename());
			holder.mendPerson.setText(bean.getServicename());
			holder.mendPhone.setText(bean.getTelcall());
			// The listener is set again on every bind, so a recycled row dials the number of the
			// bean it shows now, not the one it showed first.
			final String pos = bean.getTelcall();
			holder.mendImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CheckTellDialog dialog = new CheckTellDialog(SCNMendActivity.this, pos);
					dialog.show();
				}
			});

			return view;
		}

		class Holder {
			TextView mendName;
			TextView mendPerson;
			TextView mendPhone;
			ImageButton mendImage;
		}
	}
}
