/*
 * Runs in the background and checks stored programme reminders every five minutes. It posts a
 * notification for each reminder that is due, then deletes that reminder. onCreate opens a
 * writable SQLite database through the helper and wraps it in a MapDataDao. onStart schedules a
 * Timer whose task only posts a message, so querySqliteData runs on dataHandler's thread rather
 * than the timer thread. Each query compares every row's "hour:minute" start time with the current
 * time of day; a due row goes to sendNotification, which posts the alert and deletes the row.
 * onDestroy stops the timer, drops queued messages and closes the helper.
 */
package com.pelronex.gdt.ui.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.pelronex.gdt.R;
import com.pelronex.gdt.WelcomeActivity;
import com.pelronex.gdt.common.Config;
import com.garnetix.migu.bean.TimeBean;
import com.garnetix.migu.utils.DBHelperUtil;
import com.pelronex.gdt.util.MapDataDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *启动本地notice服务
 */

public class ALertService extends Service {
	
	/**
	 * 声明变量
	 */
	//dateBase
	private SQLiteDatabase scndatabase;
	//时移EPG实例对象
	private List<TimeBean> listTimes;
	//SQLite管理实例
	private MapDataDao dao;
	//定时器
	private Timer mTimer;
	//信息管理器
	private NotificationManager noticeManager;
	//SQLiteOpenHelper
	private DBHelperUtil dbHelper;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused; the service is only used in its started form.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mTimer = new Timer();
		dbHelper = new DBHelperUtil(ALertService.this);
		scndatabase = dbHelper.getWritableDatabase();
		dao = new MapDataDao(scndatabase);
		noticeManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// 延时调用，隔几分钟检查
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The first check runs after 1000 ms, then every 300000 ms (five minutes). The
				// timer thread itself only sends the Integer.MAX_VALUE message.
				dataHandler.sendEmptyMessage(Integer.MAX_VALUE);
			}
		}, 1000l, 5 * 60 * 1000l);
	}
	
	/**
	 * 查询数据库
	 */
	private void querySqliteData(){
		// 初始化列表实例
		listTimes = new ArrayList<TimeBean>();
		//SQL初始化
		SQLiteDatabase selectTimedatabase = dbHelper.getWritableDatabase();
		// dao is replaced with one over a new writable handle from the same helper; delNoticeData
		// later deletes through this dao.
		dao = new MapDataDao(selectTimedatabase);
		listTimes = dao.findAllTime("table_time_info");
		for (int x = 0; x < listTimes.size(); x++) {
			Log.d("listTimes>>>", listTimes.get(x).getEpgName());
		}
		// 判断是否有预定EPG
		if (!listTimes.isEmpty()) {
			for (TimeBean timeBean : listTimes) {
				// 获取当前时间
				Date nowDate = new Date();
				// The current time as minutes since midnight, for example 14:35 gives 875.
				int nowtime = nowDate.getHours()*60 + nowDate.getMinutes();
				Log.d("nowtime>>>>", nowtime + "");
				// 获取EPG开始时间
				String[] arrays = timeBean.getTimeDate().split(":");
				// 转换时间格式，先从小时转换为分钟，然后与分相加
				int epgtime = Integer.parseInt(arrays[0]) * 60
						+ Integer.parseInt(arrays[1]);
				// The start time in the same unit. For example, "20:10" gives 20*60+10 = 1210, so
				// at 20:05 (1205) the difference is 5.
				Log.d("epgtime>>>>>", epgtime + "");
				// 判断是否到达预定的EPG时间，提前5分钟
				if (epgtime - nowtime <= Config.HOME_ALERT_TIME) {
					// A row is due when its start is at most Config.HOME_ALERT_TIME minutes ahead;
					// a negative difference, a start already passed today, also qualifies.
					sendNotification(timeBean);
				}
			}
		}
	}
	
	/**
	 * 当预定的EPG播放时，发送notice
	 */
	private void sendNotification(TimeBean data) {
		//信息title
		CharSequence title = this.getString(R.string.app_name);
		//信息内容
		StringBuffer noticeSB = new StringBuffer();
		noticeSB.append(getString(R.string.notice_alert_pro))
		.append(data.getEpgName())
		.append(getString(R.string.notice_satrt_now));
		CharSequence noticeText = noticeSB.toString();
		//ticker文本为状态栏的提示文字
		Notification notice = new Notification(R.drawable.app_logo, noticeText, System.currentTimeMillis()); 
		//声音铃声
		notice.defaults = Notification.DEFAULT_SOUND;
		//重复提示音直到用户响应
		notice.flags |= Notification.FLAG_INSISTENT;
		//震动
		notice.defaults |= Notification.DEFAULT_VIBRATE; 
		//LED灯闪烁
		notice.defaults |= Notification.DEFAULT_LIGHTS; 
		//发送通知后打开activity
		Intent intent = new Intent(this, WelcomeActivity.class); // 单击通知后打开的activity
		// Tapping the notification opens WelcomeActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		notice.contentIntent = contentIntent;
		notice.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notice.extras.putCharSequence(Notification.EXTRA_TEXT, noticeText);
		// Every alert uses the same id, so a new alert replaces the one already shown instead of
		// adding another.
		noticeManager.notify(Config.BASE_HOME_NOTICE, notice);
		// The row is removed after notifying, so the next five-minute check does not alert for it
		// again.
		delNoticeData(data);
	}

	/**
	 * 删除预定数据库数据
	 */
	private void delNoticeData(TimeBean data) {
		// 删除已经播放的EPG
		dao.deleteTimeData("table_time_info", data.getEpgId());
	}	

	/**
	 * 查询sql数据库handler
	 */
	private Handler dataHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Integer.MAX_VALUE is the only code acted on, matching what the timer task sends.
			if(msg.what == Integer.MAX_VALUE){
				Log.d("查询sqlite数据库>>>>>>", "查询sqlite数据库");
				querySqliteData();
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	public void onDestroy() {
		// The timer is cancelled first so no new message is posted; queued checks are then dropped
		// before the database helper is closed.
		mTimer.cancel();
		dataHandler.removeMessages(Integer.MAX_VALUE);
		dbHelper.close();
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Returns the platform default restart mode for started services.
		return super.onStartCommand(intent, flags, startId);
	}
	
}
