/*
 * Lists data-package offers and orders the chosen one in steps confirmed with a verification code.
 * onStart loads the offers into mList and a RadioAdapter and shows the first offer's name and SMS
 * text. The buy button first checks the stored user id and login state, then asks for a code for
 * the selected product and shows a ValidationCodeDialog. That dialog's confirm listener sends the
 * order with the code. The reply either opens a fresh dialog for the next step or closes it and
 * starts LLSuccess. Row selection lives in the activity's selectPos, which the adapter copies into
 * checkedPos when it draws the selected row. A single progressDialog field is shared by all
 * requests.
 */
package com.garnetix.migu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.LLSuccess;
import com.garnetix.migu.api.API;
import com.garnetix.migu.bean.ExchangeIntegralBean;
import com.garnetix.migu.bean.ExchangeIntegralValidationBean;
import com.garnetix.migu.bean.ExchangeIntegralValidationResponse;
import com.garnetix.migu.bean.LiuliangOrderBean;
import com.garnetix.migu.bean.LiuliangOrderValidationResponse;
import com.garnetix.migu.http.ResponseListener;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.parser.ExchangeIntegralValidationParser;
import com.garnetix.migu.utils.SharedPrefHelper;
import com.garnetix.migu.utils.ToastUtils;
import com.garnetix.migu.view.ValidationCodeDialog;
import com.garnetix.migu.widget.CToast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BuyLLBActivity extends Activity implements View.OnClickListener {
	private Button mBtnBuy;
	private ListView mListView;
	private int checkId = 0;
	private TextView tvFlowName;
	private TextView tvFlowMethod;
	public static final String mPhone = "10086";
	private String mType = null;
	/**
	 * Static, so it outlives this instance; onDestroy clears it only when the bar belongs to this
	 * activity, so a bar set by a newer instance is kept.
	 */
	public static ProgressBar mProgressBar;
	private RequestMaker mRequestMaker;
	/**
	 * Backing list for the adapter; refilled in place on each load.
	 */
	private ArrayList<LiuliangOrderBean> mList = new ArrayList<LiuliangOrderBean>();
	private ValidationCodeDialog mValidationCodeDialog;
	private String mMessage;
	private RadioAdapter mRadioAdapter;
	private CToast mCToast;
	private ProgressDialog progressDialog;
	private String userid;
	/**
	 * Position of the chosen row, read by RadioAdapter.getView; reset to 0 on every load.
	 */
	private int selectPos = 0;
	private int count = 10;
	private final String TAG = "BuyLLBActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.llb_dialog);
		mRequestMaker = RequestMaker.getInstance();
		mBtnBuy = (Button) findViewById(R.id.buy_btn);
		tvFlowName = (TextView) findViewById(R.id.llb_flow_name);
		tvFlowMethod = (TextView) findViewById(R.id.llb_flow_method);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mListView = (ListView) findViewById(R.id.apt_lv);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Records the tapped row and redraws, so getView re-checks the radios and updates
				// the adapter's checkedPos.
				LiuliangOrderBean bean = (LiuliangOrderBean) mRadioAdapter.getItem(position);
				selectPos = position;
				mRadioAdapter.notifyDataSetChanged();
				tvFlowName.setText("爱家TV专属流量" + bean.getpPrice() + "元包");
				tvFlowMethod.setText(bean.getSendSmsContent());

			}
		});
		findViewById(R.id.back).setOnClickListener(this);
		mBtnBuy.setOnClickListener(this);
		userid = getSharedPreferences("userInfo", MODE_PRIVATE).getString("orderUserId", "");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading in onStart refreshes the offers each time the activity becomes visible again,
		// not only on first creation.
		request();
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
	protected void onStop() {
		super.onStop();
		if (mCToast != null) {
			mCToast.hide();
		}
		dismissProgressDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgressDialog();
		// Another activity may already have stored its own bar in this static field, so it is
		// cleared only when it still belongs to this one.
		if (mProgressBar != null && mProgressBar.getContext() == this) {
			mProgressBar = null;
		}
	}

	private void request() {
		// The progress dialog is closed at the end of every onComplete path below.
		showProgressDialog();
		RequestMaker requestMaker = RequestMaker.getInstance();
		Request request = requestMaker.getAppFlowList(this);
		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(new HttpRequestAsyncTask.OnCompleteListener<LiuliangOrderValidationResponse>() {

			@Override
			public void onComplete(LiuliangOrderValidationResponse result, String resultString) {
				if (result != null) {
					LiuliangOrderValidationResponse cResponse = result;
					// A nonzero result code or an empty list leaves the old list and texts as they
					// are; only the progress dialog is closed.
					if (cResponse.result == 0) {
						ArrayList<LiuliangOrderBean> list = cResponse.exBeans;
						if (list != null && !list.isEmpty()) {
							if (mList == null)
								mList = new ArrayList<LiuliangOrderBean>();
							// mList is reused, so the adapter created below holds the same list
							// instance.
							mList.clear();
							mList.addAll(list);
							selectPos = 0;

							tvFlowName.setText("爱家TV专属流量" + mList.get(0).getpPrice() + "元包");
							tvFlowMethod.setText(mList.get(0).getSendSmsContent());
							mRadioAdapter = new RadioAdapter(BuyLLBActivity.this, mList);
							mListView.setAdapter(mRadioAdapter);
							// With more than two offers, the list is sized to the first two rows
							// plus one divider so that the rest scroll; for example, two 60px rows
							// and a 1px divider give 121px. With two or fewer offers the height is
							// left alone.
							if (mRadioAdapter.getCount() > 2) {
								int totalHeight = 0;
								for (int i = 0; i < 2; i++) {
									View listItem = mRadioAdapter.getView(i, null, mListView);
									// measure(0, 0) passes UNSPECIFIED for both sizes, so each row
									// reports its natural height.
									listItem.measure(0, 0);
									totalHeight += listItem.getMeasuredHeight();
								}
								ViewGroup.LayoutParams params = mListView.getLayoutParams();
								params.height = mListView.getDividerHeight() + totalHeight;
								mListView.setLayoutParams(params);
							}
						}
					}
				} else {
					Toast.makeText(BuyLLBActivity.this, "网络错误,请检查网络！", 2000).show();
				}
				dismissProgressDialog();
			}
		});
	}

	public void showProgressDialog() {
		// Closes any dialog that is still showing before making a new one, so overlapping requests
		// share a single visible dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中...");
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException exception) {
			exception.printStackTrace();
			MobileAppTracker.trackError("BuyLLBActivity  showProgressDialog():" + exception.toString(),
					exception, this);
		}
	}

	public void dismissProgressDialog() {
		// Only a dialog that is showing is dismissed and released.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Log.d("xm", "send message : " + mType);

		}
		// The bar is hidden whatever the result code.
		mProgressBar.setVisibility(View.GONE);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private View.OnClickListener myValidationCancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mValidationCodeDialog.dismiss();
		}
	};

	/**
	 * Confirm action of the verification dialog: it orders the checked offer using the clicked
	 * view's String tag and the dialog's SMS flag.
	 */
	private View.OnClickListener mValidationCodeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag instanceof String) {
				// getCheckedPos is whatever row getView last drew as selected.
				LiuliangOrderBean val = (LiuliangOrderBean) mRadioAdapter.getItem(mRadioAdapter.getCheckedPos());
				if (val != null) {
					showProgressDialog();
					userid = getSharedPreferences("userInfo", MODE_PRIVATE).getString("orderUserId", "");
					API.getBuyAppFlowBag(BuyLLBActivity.this, userid, val.getProId(),
							mValidationCodeDialog.getSmsFlag(), (String) tag,
							new ResponseListener<ExchangeIntegralValidationResponse>() {
								// Decodes the body with the charset from the response headers,
								// falls back to the platform default if that charset is
								// unsupported, and parses the text into a response.
								public ExchangeIntegralValidationResponse responseParser(NetworkResponse response) {
									String jsonString;
									try {
										jsonString = new String(response.data,
												HttpHeaderParser.parseCharset(response.headers));
									} catch (UnsupportedEncodingException e) {
										jsonString = new String(response.data);
										e.printStackTrace();
									}
									ExchangeIntegralValidationParser jsonParser = new ExchangeIntegralValidationParser();
									ExchangeIntegralValidationResponse backData = jsonParser.parse(jsonString);
									return backData;
								};

								@Override
								public void onResponse(ExchangeIntegralValidationResponse result) {
									Log.i("DEBUG_LC", "THIS IS-->00:");
									if (result != null) {
										ExchangeIntegralValidationResponse cResponse = result;
										// On success a CToast replaces any earlier one and shows
										// the server note for 3500 ms; otherwise the note is shown
										// as a long toast.
										if (cResponse.result == 0) {
											if (mCToast != null) {
												mCToast.hide();
											}
											mCToast = CToast.makeText(getApplicationContext(),
													result.resultNote, 3500);
											mCToast.show();
										} else {
											ToastUtils.showLongToast(BuyLLBActivity.this, result.resultNote);
										}
										Log.i("DEBUG_LC", "THIS IS-->11:");
										if (cResponse.result == 0) {
											ExchangeIntegralValidationBean eivb = cResponse.exBean;
											ExchangeIntegralBean exIntBean = cResponse.exIntBean;
											// A validation bean in the reply means another step is
											// needed: a fresh dialog replaces the old one with the
											// new SMS info and flag. Without one the order is
											// done, so the dialog is closed and LLSuccess is
											// started with the user id and product id.
											if (eivb != null) {
												if (mValidationCodeDialog != null)
													mValidationCodeDialog.dismiss();
												mValidationCodeDialog = new ValidationCodeDialog(BuyLLBActivity.this,
														mValidationCodeListener, myValidationCancelListener);
												mValidationCodeDialog.setConfirm("订购");
												mValidationCodeDialog.setTitle("流量订购");
												mValidationCodeDialog
														.setDes(new SpannableStringBuilder(eivb.getSmsInfo()));
												mValidationCodeDialog.setSmsFlag(eivb.getSmsFlag());
												mValidationCodeDialog.show();
											} else {
												Log.d("DEBUG DISMIASS", "mValidationCodeDialog.dismiss() called!");
												mValidationCodeDialog.dismiss();
												new LLSuccess(BuyLLBActivity.this, userid, val.getProId()).start();
											}
										}
									} else {
										Toast.makeText(BuyLLBActivity.this, "网络错误,请检查网络！", 2000).show();
									}
									dismissProgressDialog();
								}

								@Override
								public void onError(VolleyError error) {
									// Volley failures show the network error and close the
									// progress dialog.
									Toast.makeText(BuyLLBActivity.this, "网络错误,请检查网络！", 2000).show();
									dismissProgressDialog();
								}
							});
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent it = new Intent(this, LLBConfirmActivity.class);
		switch (v.getId()) {
		case R.id.buy_btn:
			SharedPrefHelper spf = SharedPrefHelper.getInstance(BuyLLBActivity.this);
			userid = getSharedPreferences("userInfo", MODE_PRIVATE).getString("orderUserId", "");
			// Ordering requires both a non-empty stored user id and the helper's logged-in flag;
			// otherwise the user is asked to log in.
			if (userid != null && !TextUtils.isEmpty(userid) && spf.getIsLogin()) {
				// Before the list has loaded there is no adapter, so the click does nothing.
				LiuliangOrderBean val = mRadioAdapter == null ? null
						: (LiuliangOrderBean) mRadioAdapter.getItem(mRadioAdapter.getCheckedPos());
				if (val != null) {
					showProgressDialog();
					userid = getSharedPreferences("userInfo", MODE_PRIVATE).getString("orderUserId", "");
					MobileAppTracker.trackEvent("快速订购", "", "专属流量",Integer.valueOf(val.getpPrice()), this);
					// 获取动态验证码
					Request requestCostIntegral = RequestMaker.getInstance().getLiulinagOrderCode(this,userid,val.getProId());
					HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
					hat.execute(requestCostIntegral);
					hat.setOnCompleteListener(new HttpRequestAsyncTask.OnCompleteListener<ExchangeIntegralValidationResponse>() {

						@Override
						public void onComplete(ExchangeIntegralValidationResponse result, String resultString) {
							Log.i("DEBUG_LC", "THIS IS-->00:");
							if (result != null) {
								ToastUtils.showLongToast(BuyLLBActivity.this, result.resultNote);
								ExchangeIntegralValidationResponse cResponse = result;
								if (cResponse.result == 0) {
									ExchangeIntegralValidationBean eivb = cResponse.exBean;
									ExchangeIntegralBean exIntBean = cResponse.exIntBean;
									// If the reply has no validation bean, only the note toast is
									// shown and no dialog opens.
									if (eivb != null) {
										if (mValidationCodeDialog != null)
											mValidationCodeDialog.dismiss();
										mValidationCodeDialog = new ValidationCodeDialog(BuyLLBActivity.this,
												mValidationCodeListener, myValidationCancelListener);
										mValidationCodeDialog.setConfirm("订购");
										mValidationCodeDialog.setTitle("流量订购");
										mValidationCodeDialog.setDes(new SpannableStringBuilder(eivb.getSmsInfo()));
										mValidationCodeDialog.setSmsFlag(eivb.getSmsFlag());
										mValidationCodeDialog.show();
									}
								}
							} else {
								Toast.makeText(BuyLLBActivity.this, "网络错误,请检查网络！", 2000).show();
							}
							dismissProgressDialog();
						}

					});
				}
			} else {
				Toast.makeText(BuyLLBActivity.this, "请先去登录", 2000).show();
				return;
			}
			break;
		case R.id.back:
			finish();

			break;
		default:
			break;
		}

	}

	class RadioAdapter extends BaseAdapter {
		private Context context;
		/**
		 * Starts at 0 and changes only when getView draws the row at selectPos, so it lags until
		 * that row has been drawn.
		 */
		private int checkedPos = 0;
		private List<LiuliangOrderBean> list;

		public RadioAdapter(Context context, List<LiuliangOrderBean> list) {
			this.context = context;
			this.list = list;
		}

		public int getCheckedPos() {
			return checkedPos;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public LiuliangOrderBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.d("RadioAdapter", "RadioAdapter getView() called!");
			final LiuliangOrderBean bean = list.get(position);
			RadioHolder holder = null;
			if (convertView == null) {
				// Inflated with a null parent; each new row view keeps its holder as its tag for
				// reuse.
				convertView = LayoutInflater.from(context).inflate(R.layout.apt_liuliang_order_list, null);
				holder = new RadioHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (RadioHolder) convertView.getTag();
			}
			// Radio state comes from selectPos on every bind, so reused views never keep a stale
			// check.
			if (selectPos == position) {
				checkedPos = selectPos;
				holder.radio.setChecked(true);
			} else {
				holder.radio.setChecked(false);
			}
			holder.feeTV.setText("资    费：" + bean.getpPrice() + "元 /月");
			holder.liuliangTV.setText("含流量:   " + bean.getpSize());
			return convertView;
		}

	}

	/**
	 * Caches the row's radio button and two text views so that getView skips repeated lookups.
	 */
	class RadioHolder {
		private RadioButton radio;
		private TextView feeTV;
		private TextView liuliangTV;

		public RadioHolder(View view) {
			radio = (RadioButton) view.findViewById(R.id.apt_item_select_rb);
			feeTV = (TextView) view.findViewById(R.id.apt_item_fee_tv);
			liuliangTV = (TextView) view.findViewById(R.id.apt_item_liuliang_tv);
		}
	}

}
