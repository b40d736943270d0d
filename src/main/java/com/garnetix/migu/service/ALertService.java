/*
 * Polls a local database of followed programme entries and posts a notification shortly before one
 * starts. onCreate opens the database, the timer and the notification manager. onStart schedules a
 * repeating task that runs one second later and then every Config.HOME_ALERT_TIME ms. That task
 * only posts a message, so querySqliteData runs on dataHandler's thread rather than the timer
 * thread. A row due within the next interval is notified and then deleted, and onDestroy stops the
 * timer and drops any queued poll.
 */
package com.garnetix.migu.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.pelronex.gdt.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.garnetix.migu.activity.HomeMiGu;
import com.garnetix.migu.activity.WelcomeActivity;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.utils.Config;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 定时查询已关注的节目，开播前发出通知提醒
 */
public class ALertService extends Service {

	private Timer mTimer;
	private NotificationManager noticeManager;
	private List<EpgBean> listEpg;
	private  DbUtils db ;

	/**
	 * Bound to the thread that constructs the service; Integer.MAX_VALUE marks the poll message
	 * and is the same value removed in onDestroy.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Integer.MAX_VALUE) {
				Log.d("查询sqlite数据库>>>>>>", "查询sqlite数据库");
				querySqliteData();
			}
			super.handleMessage(msg);
		}
	};


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mTimer = new Timer();
		// Opens the database named "attention", the same text as Config.ATTENTION; db is shared by
		// the query and by the delete after each notification.
		db  = DbUtils.create(this, "attention") ;
		db.configAllowTransaction(true); 
		db.configDebug(false);
		noticeManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				dataHandler.sendEmptyMessage(Integer.MAX_VALUE);
			}

		}, 1000, Config.HOME_ALERT_TIME);

	}

	private void querySqliteData() {
		try {
			listEpg = db.findAll(EpgBean.class) ;
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (listEpg != null && !listEpg.isEmpty()) {
			for (int x = 0; x < listEpg.size(); x++) {
				Log.d("xm", listEpg.get(x).getProStarttime());
			}
			for (EpgBean bean : listEpg) {
				Date date = new Date();


				String timedate = bean.getProStartMt();
				Log.d("xm", "timedate:" + timedate);
				long sysTime = System.currentTimeMillis();
				Log.d("xm", " sysTime:" + sysTime);
				// getProStartMt is read as seconds and scaled to ms. A start 240 s ahead gives
				// time = 240000, inside the 300000 ms window, so it notifies; 360 s ahead gives
				// 360000 and waits for a later tick. Past starts give time ≤ 0 and are skipped. A
				// null or non-numeric value makes parseInt throw NumberFormatException out of
				// handleMessage.
				long time = Integer.parseInt(timedate) * 1000L - sysTime;
				Log.d("Debug", "time:" + time);

				if (time > 0 && time <= Config.HOME_ALERT_TIME) {
					sendNotification(bean);
				}

			}
		}
	}

	private void delNoticeData(EpgBean bean) {
		
	}

	private void sendNotification(EpgBean bean) {
		CharSequence title = getString(R.string.app_name);
		StringBuffer noticeSB = new StringBuffer();
		noticeSB.append(getString(R.string.notice_alert_pro))
				.append(bean.getProStarttime())
				.append(getString(R.string.notice_satrt_now));
		CharSequence noticeText = noticeSB.toString();
		Notification notice = new Notification(R.drawable.share_logo,
				noticeText, System.currentTimeMillis());
		notice.defaults = Notification.DEFAULT_SOUND;
		notice.flags |= Notification.FLAG_AUTO_CANCEL;
		notice.defaults |= Notification.DEFAULT_VIBRATE;
		notice.defaults |= Notification.DEFAULT_LIGHTS;
		// In the background, tapping opens WelcomeActivity; otherwise it opens HomeMiGu with
		// FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing HomeMiGu in its task.
		if (isBackground(getApplicationContext())) {
			Intent intent = new Intent(this,WelcomeActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,intent, 0);
			notice.contentIntent = contentIntent;
			notice.extras.putCharSequence(Notification.EXTRA_TITLE, title);
			notice.extras.putCharSequence(Notification.EXTRA_TEXT, noticeText);
		} else {

            Intent intent2 = new Intent(this, HomeMiGu.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pi = PendingIntent.getActivity(ALertService.this, 0, intent2, 0);
            notice.contentIntent = pi;
            notice.extras.putCharSequence(Notification.EXTRA_TITLE, title);
            notice.extras.putCharSequence(Notification.EXTRA_TEXT, noticeText);
		}

		// A fixed id means each new alert replaces one still showing instead of stacking.
		noticeManager.notify(Config.BASE_HOME_NOTICE, notice);// 发出通知
		try {
			// Removing the row keeps later ticks from alerting the same programme again.
			db.delete(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when this app's process is listed with IMPORTANCE_BACKGROUND; a process
	 * that isn't found, or has any other importance, gives false.
	 */
	public static boolean isBackground(Context context) {
		boolean mark = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcess = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcess) {
			if (appProcessInfo.processName.equals(context.getPackageName())) {
				if (appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.i("前台", appProcessInfo.processName);
				} else {
					mark = true;
					Log.i("后台", appProcessInfo.processName);
				}
				break;
			}
		}
		return mark;
	}

    @Override
	public int onStartCommand(Intent intent, int flags,int startId) {
    	return  super.onStartCommand(intent, flags, startId) ;
	}

	@Override
	public void onDestroy() {
		// The timer is cancelled first so no poll message can be posted after the queue is
		// cleared.
		mTimer.cancel();
		dataHandler.removeMessages(Integer.MAX_VALUE);
		super.onDestroy();
	}

}
