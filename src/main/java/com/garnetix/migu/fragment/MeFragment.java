/*
 * Shows the personal-center screen. On creation it caches the preferences helper and notification
 * manager and registers one receiver for login-success and star-update broadcasts, then inflates
 * the layout, binds the views and sends every click through onClickEvent to a target screen. Each
 * resume refreshes the score and recounts watch records, collections and reservations from three
 * local databases. When stored credentials and the login flag are present, onActivityCreated
 * starts an automatic login; its listener saves the profile and rebroadcasts login success, which
 * the same receiver applies to the header. An upgrade dialog can download an APK on a worker
 * thread, reporting progress to a notification through a Handler.
 */
package com.garnetix.migu.fragment;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.lidroid.xutils.DbUtils;
import com.garnetix.migu.activity.BuyLLBActivity;
import com.garnetix.migu.activity.HomeMiGu;
import com.garnetix.migu.activity.LLCXActivity;
import com.garnetix.migu.activity.LoginFirstActivity;
import com.garnetix.migu.activity.MyAttentionActivity;
import com.garnetix.migu.activity.MyBusinessHallActivity;
import com.garnetix.migu.activity.MyCollectActivity;
import com.garnetix.migu.activity.MyDownloadActivity;
import com.garnetix.migu.activity.MyIntegralActivity;
import com.garnetix.migu.activity.MyIntegralInviteActivity;
import com.garnetix.migu.activity.MyRecordActivity;
import com.garnetix.migu.activity.StarListActivity;
import com.garnetix.migu.activity.UserDataActivity;
import com.garnetix.migu.activity.UserSettingActivity;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.bean.LiveChannelBean;
import com.garnetix.migu.bean.StarBean;
import com.garnetix.migu.bean.UserBean;
import com.garnetix.migu.bean.UserLoginBean;
import com.garnetix.migu.bean.UserLoginResponse;
import com.garnetix.migu.bean.UserRegisterBean;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.DialogUtil;
import com.garnetix.migu.utils.ImageLoaderUtil;
import com.garnetix.migu.utils.SharedPrefHelper;
import com.garnetix.migu.utils.ToastUtils;
import com.garnetix.migu.utils.UpdateDownUtil;
import com.garnetix.migu.utils.VerifyCheck;
import com.garnetix.migu.utils.VersionUtil;

import java.io.File;

/**
 * 个人中心
 * 
 */
public class MeFragment extends BaseFragment {

	/**
	 * Message codes the handler below switches on while the download runs; the handler is passed
	 * to UpdateDownUtil.downLoadNewApp, and any other msg.what value is ignored.
	 */
	private final static int NO_SD_CARD = 1;
	private final static int PROGRESS_UPDATE = 2;
	private final static int PROGRESS_COMPLETE = 3;
	/**
	 * Set when the download thread starts and cleared when the handler receives NO_SD_CARD or
	 * PROGRESS_COMPLETE; while it is set, confirming the upgrade dialog shows a toast instead of
	 * starting a second download.
	 */
	private boolean isUpdating;

	/**
	 * Shared fragment returned by getInstance, created on the first call and reused on later
	 * calls.
	 */
	private static MeFragment instance;
	private ImageView iv_set, userinfo_userhead_img;
	private TextView my_score, query_flow, vip_4g, share_rocomend,
			business_hall, tv_userinfo_name, watchcount, collectcount,
			attentcount,user_star_name;
	/**
	 * userinfo_view内容
	 */
	private RelativeLayout rl_login, my_download, my_record, my_collect,
			my_attention,my_star_company;

	/**
	 * 本地保存的用户信息
	 */
	private SharedPrefHelper spf;

	/**
	 * One notification object serves the whole download: showDownLoadNotice fills it, progress
	 * messages change its content view, and every post uses id 0, so each post replaces the same
	 * entry.
	 */
	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * File handed to the downloader and, once PROGRESS_COMPLETE arrives, to the installer.
	 */
	private File downloadAppFile;

	public static MeFragment getInstance() {
		if (instance == null) {
			instance = new MeFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper must exist before onCreateView, because getViews reads the stored score,
		// nickname, avatar and star name from it.
		spf = SharedPrefHelper.getInstance(getActivity());
		notificationManager = (NotificationManager) getActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		// The same receiver is registered under two filters, so both actions reach
		// mBroadcastReceiver, which tells them apart by action string; maximum priority places it
		// first when either broadcast is sent as an ordered broadcast.
		IntentFilter filter = new IntentFilter("com.garnetix.migu.login.success");
		filter.setPriority(Integer.MAX_VALUE);
		getActivity().registerReceiver(mBroadcastReceiver, filter);
		IntentFilter filter2 = new IntentFilter("com.garnetix.migu.update.star");
		filter2.setPriority(Integer.MAX_VALUE);
		getActivity().registerReceiver(mBroadcastReceiver, filter2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.userinfo_view, container, false);
		getViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every return to this screen, so a score or count changed elsewhere shows up
		// without rebuilding the view.
		my_score.setText(spf.getUserScore());

		setHeader();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// All three conditions are required: an empty user name, an empty password or a cleared
		// login flag skips the request, and the header keeps whatever getViews set.
		if (!TextUtils.isEmpty(spf.getUserName())
				&& !TextUtils.isEmpty(spf.getUserPassward())
				&& spf.getIsLogin()) {
			requestLogin();
		}
	}

	/**
	 * Counts rows in three local databases and writes them into the header labels. Any exception
	 * during a query is swallowed and that count stays 0, so the label then reads zero records
	 * rather than failing.
	 */
	private void setHeader() {
		int wc = 0;
		try {
			DbUtils watchDB = DbUtils.create(getActivity(), "watchrecord");
			wc = watchDB.findAll(ChannelBean.class).size();
		} catch (Exception e) {
		}
		watchcount.setText(wc + "个记录");

		int cc1 = 0;
		int cc2 = 0;
		DbUtils collectDB = DbUtils.create(getActivity(), "collect");
		if (collectDB == null)
			collectcount.setText("0个收藏");
		else {
			try {
				// If the first query throws, the second is skipped and cc2 stays 0; if only the
				// second throws, cc1 is kept.
				cc1 = collectDB.findAll(UserBean.class).size();
				cc2 = collectDB.findAll(LiveChannelBean.class).size();
				Log.d("xm", "cc1=" + cc1);
			} catch (Exception e) {
			}
			// The int sum is computed before string concatenation, so 2 stored channels and 3 live
			// channels give 5 collections, not 23.
			collectcount.setText(cc1 + cc2 + "个收藏");
		}

		int ac = 0;
		try {
			DbUtils attentDB = DbUtils.create(getActivity(), "attention");
			ac = attentDB.findAll(EpgBean.class).size();
		} catch (Exception e) {
		}
		attentcount.setText(ac + "个预约");
	}

	/**
	 * Finds every header view and registers this fragment as the click listener for each clickable
	 * one; onClickEvent later tells them apart by view id.
	 */
	private void getViews(View view) {
		Log.i("DEBUG_LC", "THIS IS GETVIEWS" + spf.getUserScore());
		userinfo_userhead_img = (ImageView) view
				.findViewById(R.id.userinfo_userhead_img);
		tv_userinfo_name = (TextView) view.findViewById(R.id.tv_userinfo_name);
		my_download = (RelativeLayout) view.findViewById(R.id.rl_my_download);
		my_record = (RelativeLayout) view.findViewById(R.id.rl_my_record);
		my_collect = (RelativeLayout) view.findViewById(R.id.rl_my_collect);
		my_attention = (RelativeLayout) view.findViewById(R.id.rl_my_attention);
		RelativeLayout my_integral = (RelativeLayout) view
				.findViewById(R.id.rl_my_integral);
		my_star_company = (RelativeLayout) view.findViewById(R.id.rl_star_company);
		query_flow = (TextView) view.findViewById(R.id.query_flow);

		vip_4g = (TextView) view.findViewById(R.id.vip_4g);
		share_rocomend = (TextView) view.findViewById(R.id.share_rocomend);
		business_hall = (TextView) view.findViewById(R.id.business_hall);
		rl_login = (RelativeLayout) view.findViewById(R.id.rl_login);
		iv_set = (ImageView) view.findViewById(R.id.user_setting);
		my_score = (TextView) view.findViewById(R.id.user_my_integral);
		query_flow.setOnClickListener(this);
		vip_4g.setOnClickListener(this);
		share_rocomend.setOnClickListener(this);
		business_hall.setOnClickListener(this);
		iv_set.setOnClickListener(this);
		my_integral.setOnClickListener(this);
		my_download.setOnClickListener(this);
		my_record.setOnClickListener(this);
		my_collect.setOnClickListener(this);
		my_attention.setOnClickListener(this);
		my_star_company.setOnClickListener(this);
		rl_login.setOnClickListener(this);

		watchcount = (TextView) view
				.findViewById(R.id.user_watchrecordedcount);
		attentcount = (TextView) view.findViewById(R.id.user_attention_count);
		collectcount = (TextView) view.findViewById(R.id.user_collection_count);

		user_star_name = (TextView) view.findViewById(R.id.user_star_name);
		
		// The stored score works as the logged-in marker for the header: non-null shows nickname,
		// score and avatar, while null shows the default avatar, the login prompt and an empty
		// score.
		if (spf.getUserScore() != null) {
			tv_userinfo_name.setText(spf.getUserNicName());
			my_score.setText(spf.getUserScore());
			ImageLoaderUtil.displayImg(spf.getUserHeadPic(),
					userinfo_userhead_img);
		} else {
			userinfo_userhead_img.setImageDrawable(getResources().getDrawable(
					R.drawable.main_head_pic));
			tv_userinfo_name.setText(R.string.click_login);
			my_score.setText("");
		}

		// The star name is shown only when the star feature is enabled and a non-empty name is
		// stored; otherwise the label is cleared.
		if (spf.getIsUseStar() && !TextUtils.isEmpty(spf.getStarName())) {
			user_star_name.setText(spf.getStarName());
		} else {
			user_star_name.setText("");
		}
		
		imgFlags = (ImageView) view.findViewById(R.id.image_flags_personal);
		// The animation is the image's background drawable, so it is read from the view and
		// started as soon as the view is bound.
		animFlags = (AnimationDrawable) imgFlags.getBackground();
		animFlags.start();
	}

	/**
	 * Builds the upgrade confirmation. The download starts only if the address passes
	 * VerifyCheck.isUrl and ends in ".apk"; for example a link ending in "app.zip" only shows the
	 * bad-address toast.
	 */
	private void appUpgradDialog(boolean forcedUpgrade, String msg,
			final String upgradeUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("升级提示");
		builder.setMessage("检测到新版本，确认升级？" + "\n\n" + "更新内容：" + "\n" + msg);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (VerifyCheck.isUrl(upgradeUrl)
								&& upgradeUrl.endsWith(".apk")) {
							if (isUpdating) {
								ToastUtils.showLongToast(getActivity(), "当前正在升级");
							} else {
								// The notification is posted before the thread starts, because
								// PROGRESS_UPDATE writes into notification.contentView, which
								// showDownLoadNotice sets.
								showDownLoadNotice();
								new Thread() {
									public void run() {
										// The flag is set on the worker thread, after
										// showDownLoadNotice has already run on the UI thread.
										isUpdating = true;
										if (upgradeUrl != null) {
											UpdateDownUtil.downLoadNewApp(handler,
													upgradeUrl, downloadAppFile);
										}
									};
								}.start();
							}
							dialog.dismiss();
						} else {
							ToastUtils.showLongToast(getActivity(),
									"下载地址不正确。");
						}
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Tapping the notification opens HomeMiGu with the MAIN action and LAUNCHER category, the same
	 * intent shape the launcher icon uses.
	 */
	private void showDownLoadNotice() {
		Intent noticeIntent = new Intent(getActivity(), HomeMiGu.class);
		noticeIntent.setAction(Intent.ACTION_MAIN);
		noticeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(),
				0, noticeIntent, 0);
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "";
		notification.contentView = new RemoteViews(getActivity()
				.getPackageName(), R.layout.update_notifiview);
		notification.contentIntent = pendingIntent;
		// Id 0 is shared with the progress updates and the final cancel in the handler.
		notificationManager.notify(0, notification);
	}

	/**
	 * Created together with the fragment, so it binds to the creating thread's looper; the
	 * downloader's messages are therefore handled there, where views and notifications can be
	 * touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NO_SD_CARD:
				isUpdating = false;
				Toast.makeText(getActivity(), "升级失败，请插入SD卡", Toast.LENGTH_SHORT)
						.show();
				break;
			case PROGRESS_UPDATE:
				// The bar's maximum is 100 and msg.arg1 is its current value, so an arg1 of 45
				// fills 45 percent; re-posting under id 0 pushes the changed remote view to the
				// visible notification.
				notification.contentView.setProgressBar(R.id.update_progressbar,
						100, msg.arg1, false);
				notificationManager.notify(0, notification);
				break;
			case PROGRESS_COMPLETE:
				isUpdating = false;
				// The progress notification is removed before the installer is launched with the
				// downloaded file.
				notificationManager.cancel(0);
				VersionUtil.installLoadedApkFile(getActivity(),
						downloadAppFile);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Most entries log a tracker event and open a screen. Login state gates three of them: the
	 * header opens user data or the login screen, and the score and invite entries fall back to
	 * the login screen with a toast.
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.user_setting:
			MobileAppTracker.trackEvent("设置", "", "我的", 0, getActivity());
			Intent intent = new Intent(getActivity(), UserSettingActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.rl_login:
			if (spf.getIsLogin()) {
				Intent intent1 = new Intent(getActivity(),
						UserDataActivity.class);
				getActivity().startActivity(intent1);
			} else {
				Intent i = new Intent(getActivity(), LoginFirstActivity.class);
				getActivity().startActivity(i);
			}
			break;
		case R.id.query_flow:// 流量查询
			MobileAppTracker.trackEvent("流量查询", "", "我的", 0, getActivity());
			Intent i4 = new Intent(getActivity(), LLCXActivity.class);
			getActivity().startActivity(i4);
			break;
		case R.id.vip_4g:
			MobileAppTracker.trackEvent("专属流量", "", "我的", 0, getActivity());
			Intent i3 = new Intent(getActivity(), BuyLLBActivity.class);
			getActivity().startActivity(i3);
			break;
		case R.id.share_rocomend:
			MobileAppTracker.trackEvent("分享推荐", "", "我的", 0, getActivity());
			 if (spf.getIsLogin()) {
			Intent intent1 = new Intent(getActivity(),
					MyIntegralInviteActivity.class);
			// The extra value 1 marks arrival from the invite entry; the score entry below passes
			// 0 to the same key.
			intent1.putExtra("personal_to_integral_type", 1);
			getActivity().startActivity(intent1);
			} else {
			Intent j = new Intent(getActivity(), LoginFirstActivity.class);
			getActivity().startActivity(j);
			Toast.makeText(getActivity(), "请先去登录", 2000).show();
			}
			break;
		case R.id.business_hall:
			MobileAppTracker.trackEvent("业务大厅", "", "我的", 0, getActivity());
			Intent i2 = new Intent(getActivity(),
					MyBusinessHallActivity.class);
			getActivity().startActivity(i2);
			break;
		case R.id.rl_my_download:
			Intent intent_download = new Intent(getActivity(),
					MyDownloadActivity.class);
			getActivity().startActivity(intent_download);
			break;
		case R.id.rl_my_integral:
			if (spf.getIsLogin()) {
				// The tracker event is logged only when the user is logged in, unlike the invite
				// entry, which logs before its login check.
				MobileAppTracker.trackEvent("我的积分", "", "我的", 0, getActivity());
				Intent intent_integral = new Intent(getActivity(),
						MyIntegralActivity.class);
				intent_integral.putExtra("personal_to_integral_type", 0);
				getActivity().startActivity(intent_integral);
			} else {
				Intent intent_integral2 = new Intent(getActivity(),
						LoginFirstActivity.class);
				getActivity().startActivity(intent_integral2);
				Toast.makeText(getActivity(), "请先去登录", 2000).show();
			}
			break;
		case R.id.rl_my_record:
			MobileAppTracker.trackEvent("观看记录", "", "我的", 0, getActivity());
			Intent intent_record = new Intent(getActivity(),
					MyRecordActivity.class);
			getActivity().startActivity(intent_record);
			break;
		case R.id.rl_my_collect:
			MobileAppTracker.trackEvent("我的收藏", "", "我的", 0, getActivity());
			Intent intent_collect = new Intent(getActivity(),
					MyCollectActivity.class);
			getActivity().startActivity(intent_collect);
			break;
		case R.id.rl_my_attention:
			MobileAppTracker.trackEvent("观看预约", "", "我的", 0, getActivity());
			Intent intent_attention = new Intent(getActivity(),
					MyAttentionActivity.class);
			getActivity().startActivity(intent_attention);
			break;
		case R.id.rl_star_company:
			MobileAppTracker.trackEvent("明星作伴", "", "我的", 0, getActivity());
			Intent intent_star_company = new Intent(getActivity(),
					StarListActivity.class);
			getActivity().startActivity(intent_star_company);
			break;
		}
	}

	/**
	 * Shows a tip dialog with the given title and the banner and button drawables.
	 */
	private void dialog() {
		DialogUtil.showTipDialog(getActivity(), "爱家咪咕APP定向流量包",
				R.drawable.busi_migu_banner_big, R.drawable.busi_migu_button);
	}

	/**
	 * Handles both registered actions. On login success, a register bean sets phone and score,
	 * then a login bean overrides avatar, nickname and score one field at a time when each is
	 * non-null. A login_cancle extra with any value clears the stored profile and resets the
	 * header; because that check runs last, it wins over anything set earlier in the same
	 * broadcast.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.garnetix.migu.login.success")) {
				UserRegisterBean mRegisterBean = (UserRegisterBean) intent
						.getSerializableExtra("mUserRegisterBean");
				UserLoginBean mLoginBean = (UserLoginBean) intent
						.getSerializableExtra("mLoginBean");
				String loginCancle = intent.getStringExtra("login_cancle");
				if (mRegisterBean != null
						&& mRegisterBean.getUserPhone() != null) {
					tv_userinfo_name.setText(mRegisterBean.getUserPhone());
					my_score.setText(mRegisterBean.getUserScore());
				}
				if (mLoginBean != null) {
					if (mLoginBean.getHeadPic() != null) {
						ImageLoaderUtil.displayImg(mLoginBean.getHeadPic(),
								userinfo_userhead_img);
					}

					if (mLoginBean.getUserNicName() != null) {
						tv_userinfo_name.setText(mLoginBean.getUserNicName());
					}

					if (mLoginBean.getUserScore() != null) {
						my_score.setText(mLoginBean.getUserScore());
					}
				}
				if (loginCancle != null) {
					spf.cleanUserBean();
					spf.cleanUserNicName();
					spf.cleanUserScore();
					spf.cleanUserHeadPic();
					userinfo_userhead_img.setImageDrawable(getResources()
							.getDrawable(R.drawable.main_head_pic));
					tv_userinfo_name.setText(R.string.click_login);
					my_score.setText("");
				}
			} else if (intent.getAction().equals("com.garnetix.migu.update.star")) {
				Boolean show = intent.getBooleanExtra("show", false);
				StarBean starBean = (StarBean)intent.getSerializableExtra("starBean");
				if (show) {
					if (starBean!=null) {
						user_star_name.setText(starBean.getTitle());
					}
				} else {
					user_star_name.setText("");
				}
				((HomeMiGu) getActivity()).updateMeFragment(show);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A single call removes the receiver under both filters registered in onCreate.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	// update userinfo when user activate auto_login
	private void requestLogin() {
		showProgressDialog("正在自动登录...");

		RequestMaker mRequestMaker = RequestMaker.getInstance();
		Request request = mRequestMaker.getUserLogin2(getActivity(),
				spf.getUserName(), spf.getUserPassward());
		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
		hat.execute(new Request[] { request });
		hat.setOnCompleteListener(mLoginCompleteListener);
	}

	/**
	 * On errCode 0 it saves the login flag, avatar, nickname and score through the helper and
	 * stores the user id in the "userInfo" preferences under two keys. It then sends a
	 * login-success broadcast limited to this app's package carrying only mLoginBean, which this
	 * fragment's receiver and any other listener use to refresh. A non-zero code shows the
	 * server's resultNote, and a null result shows a network-error toast.
	 */
	private HttpRequestAsyncTask.OnCompleteListener<UserLoginResponse> mLoginCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<UserLoginResponse>() {
		@Override
		public void onComplete(UserLoginResponse result, String resultString) {
			if (result != null) {
				if (result.errCode == 0) {
					UserLoginBean mLoginBean = result.mLoginBean;

					spf.setIsLogin(true);
					spf.setUserHeadPic(mLoginBean.getHeadPic());
					spf.setUserNicName(mLoginBean.getUserNicName());
					spf.setUserScore(mLoginBean.getUserScore());
					tv_userinfo_name.setText(mLoginBean.getUserNicName());
					ImageLoaderUtil.displayImg(mLoginBean.getHeadPic(),
							userinfo_userhead_img);
					SharedPreferences sharePref = getActivity()
							.getSharedPreferences("userInfo",
									Context.MODE_PRIVATE);
					sharePref.edit()
							.putString("userIdParam", mLoginBean.getUserId())
							.commit();
					sharePref.edit()
							.putString("orderUserId", mLoginBean.getUserId())
							.commit();
					Intent intent = new Intent(
							"com.garnetix.migu.login.success");
					intent.setPackage(getActivity().getPackageName());
					intent.putExtra("mLoginBean", mLoginBean);
					getActivity().sendBroadcast(intent);
				} else {
					ToastUtils.showToast(getActivity(), result.resultNote);
				}
			} else {
				ToastUtils.showToast(getActivity(), "网络错误，请检查网络！");
			}
			// Reached on success, on error code and on null result, so the dialog opened in
			// requestLogin is always closed.
			dismissProgressDialog();
		}
	};
	/**
	 * Flag animation and its image, both set in getViews.
	 */
	private AnimationDrawable animFlags;
	private ImageView imgFlags;
}
