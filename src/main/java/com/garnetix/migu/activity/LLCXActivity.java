/*
 * Queries the user's mobile data usage by texting a fixed query to the carrier number mPhone, then
 * waits for the reply SMS and shows a condensed summary of the entries that mention mMsgPrefix.
 * sendMessage sends the SMS, disables the button and starts a handler loop that widens a progress
 * bar. A ContentObserver registered in initView watches the SMS provider, reads unread messages
 * from mPhone newest first, and passes the first one containing mMsgPrefix to handleMessage.
 * handleMessage rebuilds the text and showMessage stops the loop and displays it. onDestroy uses
 * the resolver set in initView, so initView must have run first.
 */
package com.garnetix.migu.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.utils.ToastUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class LLCXActivity extends BaseActivity {

	public static final String TAG = "LLCXActivity";
	private static final String mPhone = "10086";
	private static final String mMessage = "CXLL";
	private static final String mMsgPrefix = "爱家咪咕TV";
	private static final String mMsgPrefix2 = "截止";
	public static final String SMS_URI = "content://mms-sms/";
	public static final String SMS_INBOX_URI = "content://sms/";

	private TextView back;
	TextView mPersMessageTitle;
	TextView mMessageTextView;
	TextView mSendMsgProgress;
	ImageButton mSendButton;
	SMSBroadcastReceiver mSMSBroadcastReceiver;
	private int mProgress = 0;
	private int mTotalProgress = 0;
	ContentResolver resolver;

	private String mTestStr = "尊敬的客户，截止2014年08月21日 10时51分，您本月的GPRS流量使用情况如下：[xs01$$00]数据流量10元5G闲时套餐：省内闲时2,3,4G，剩余4458.52M；[vja1$$00]通信管家10元融合套餐：国内2,3,4G，剩余0.00M；爱家咪咕TV省内20元(5G)：省内定向，剩余1635.50M；爱家咪咕TV省内20元(5G)：省内定向，剩余5120.00M；[edu54$00]EDU30全年套餐：国内2,3,4G，剩余0.00M；[11102a00]内部员工-测50员：国内2,3,4G，剩余97820.85M；4G上网流量100元包月：家庭国内2,3,4G，剩余2989.64M；4G专区定向流量包：国内定向，剩余500.00M；[fa50$$00]移动数据流量50元套餐：家庭国内2,3,4G，剩余0.00M。谢谢使用。";

	/**
	 * Created on the thread that builds the activity, so progress updates and the observer
	 * callbacks below run on that thread. Case 0 adds 5 px every 500 ms while mProgress is under
	 * mTotalProgress - 50, and applies the width on every pass; with a 400 px parent it stops
	 * rescheduling once the bar reaches 350 px.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mProgress < mTotalProgress - 50) {
					mProgress += 5;
					sendEmptyMessageDelayed(0, 500);
				}
				// Keeps the bar's measured height so only its width changes.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mProgress,
						mSendMsgProgress.getMeasuredHeight());
				mSendMsgProgress.setLayoutParams(lp);
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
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
	protected void onDestroy() {
		resolver.unregisterContentObserver(smsContentObserver);
		// Drops any pending progress tick so the loop does not outlive the screen.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.pers_llcx);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		back = (TextView) this.findViewById(R.id.back);
		this.back.setOnClickListener(this);
		mPersMessageTitle = (TextView) findViewById(R.id.pers_message_title);
		mMessageTextView = (TextView) findViewById(R.id.pers_message_detail);
		mSendMsgProgress = (TextView) findViewById(R.id.pers_message_progress);
		mSendButton = (ImageButton) findViewById(R.id.send_message);
		
		resolver = getContentResolver();
		// notifyForDescendants is true, so a change under any sub-URI of the provider triggers
		// onChange.
		resolver.registerContentObserver(Uri.parse(SMS_URI), true, smsContentObserver);
	}
	private ContentObserver smsContentObserver = new ContentObserver(mHandler) {
		public void onChange(boolean selfChange) {
			super.onChange(true);
			// Each change re-runs the query for unread messages from mPhone. The reply is not
			// marked read, so a later change can find and show the same reply again.
			Cursor cursor = resolver.query(
					Uri.parse(SMS_INBOX_URI), new String[] { "_id",
							"address", "thread_id", "date", "protocol",
							"type", "body", "read" }, " address=? and read=?",
					new String[] { mPhone, "0" }, "date desc");
			while (cursor.moveToNext()) {
				String receiverPhone = cursor.getString(cursor
						.getColumnIndex("address"));
				String messageBody = cursor.getString(cursor
						.getColumnIndex("body"));
				String smsId = cursor
						.getString(cursor.getColumnIndex("_id"));
				String date = cursor.getString(cursor.getColumnIndex("date"));

				// Only the newest matching message is handled; the break skips older ones.
				if (messageBody.contains(mMsgPrefix)) {
					handleMessage(messageBody);
					Log.d("xm", "发送人：" + receiverPhone + "  短信内容："
							+ messageBody + "  接受时间：" + date);
					break;
				}
			}
			cursor.close();
		}
		};

	@Override
	public void dealLogicAfterInitView() {
	}


	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.back:
			this.finish();
			break;
		
		}

	}

	/**
	 * A long reply arrives as several PDUs. The bodies are joined in order before matching, while
	 * the sender and time come from the last part.
	 */
	class SMSBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, Intent intent) {
			Bundle bundle = intent.getExtras();// 获得Intent所传递的数据
			if (bundle != null) {
				Object[] pdusObj = (Object[]) bundle.get("pdus");// 根据pdus关键字获得收到短信息的具体内容
				StringBuilder message = new StringBuilder();
				String senderNumber = "";
				String messageBody = "";
				String receiveTime = "";
				for (Object p : pdusObj) {
					SmsMessage msg = SmsMessage.createFromPdu((byte[]) p);
					Date date = new Date(msg.getTimestampMillis());// 时间
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					receiveTime = format.format(date);
					// 短信发送人手机号
					senderNumber = msg.getOriginatingAddress();
					// 短信内容
					messageBody = msg.getMessageBody();
					message.append(messageBody);

				}
				String mmessageBody = message.toString();
				if (mmessageBody.contains(mMsgPrefix)) {
					handleMessage(mmessageBody);
					Log.i(TAG, "发送人：" + senderNumber + "  短信内容：" + mmessageBody
							+ "  接受时间：" + receiveTime);
				}
			}
		}
	}

	private void registerRevceiver(BroadcastReceiver broadcastReceiver2) {
		IntentFilter intentFilter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// Priority 1000 asks to receive the broadcast ahead of lower-priority receivers.
		intentFilter.setPriority(1000);
		registerReceiver(broadcastReceiver2, intentFilter);
	}

	/**
	 * An empty result leaves the progress loop running and the views unchanged.
	 */
	private void showMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			mHandler.removeMessages(0);
			mMessageTextView.setVisibility(View.VISIBLE);
			mMessageTextView.setText(message);
			mSendMsgProgress.setVisibility(View.GONE);
			mPersMessageTitle.setVisibility(View.GONE);
			mSendButton.setEnabled(true);
		}

	}

	public void sendMessage(View v) {
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(mPhone, null, mMessage, null, null);
		v.setEnabled(false);
		// The parent's measured width is the bar's full length; the handler stops 50 px short of
		// it.
		mTotalProgress = ((View) mSendMsgProgress.getParent()).getMeasuredWidth();
		mHandler.sendEmptyMessage(0);
		ToastUtils.showLongToast(this, "正在查询中，请稍后留意");
	}

	/**
	 * Full-width punctuation is normalised first, then the text after mMsgPrefix2 up to the first
	 * comma becomes the cut-off time. Then, for each piece after mMsgPrefix, the text up to the
	 * first ";" is kept. Example: "截止X日，…爱家咪咕TVA：剩余1M；爱家咪咕TVB：剩余2M。" yields the header, "截止X日，",
	 * "爱家咪咕TVA：剩余1M；" and "爱家咪咕TVB：剩余2M；". If neither marker is present, ret stays empty and
	 * nothing is shown.
	 */
	private void handleMessage(String message) {
		if (message != null) {
			StringBuilder ret = new StringBuilder();
			String message2 = message
					.replaceAll("；", ";")
					.replaceAll("。", ";").replaceAll("，",",");
			String[] messages = message2.split(mMsgPrefix2);
			if (messages.length > 1) {
				ret.append("您本月的爱家咪咕TV定向流量包使用情况如下：").append("\n\n");
				String splite = messages[1].substring(0, messages[1].indexOf(","));
				ret.append(mMsgPrefix2).append(splite).append("，");
			}
			String[] msgs = message2.split(mMsgPrefix);
			int length = msgs.length;
			if (length > 1) {

				// Starts at 1 because msgs[0] is the text before the first mMsgPrefix.
				for (int i = 1; i < length; i++) {
					ret.append(mMsgPrefix);
					String[] splite = msgs[i].split(";");
					int spliteLength = splite.length;
					if (spliteLength > 0) {
						ret.append(splite[0]).append("；");
					}

				}
				Log.i(TAG, "Message:" + ret.toString());
			}

			showMessage(ret.toString());

		}
	}

}
