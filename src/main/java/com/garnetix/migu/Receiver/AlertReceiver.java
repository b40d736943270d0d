/*
 * Handles two broadcasts: an ALERT action starts this app's reminder service and the gdt reminder
 * service, while an ADD_ALERT action schedules a later ALERT broadcast at the wall-clock time in
 * milliseconds carried in "alert_time".
 */
package com.garnetix.migu.Receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnetix.migu.service.ALertService;

public class AlertReceiver extends BroadcastReceiver{
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.mContext = context;
		if ("intent.action.kidbook.ALERT".equals(intent.getAction())) {
			mContext.startService(new Intent(mContext, ALertService.class));
			// gdt bookings fire the same action; the gdt reminder checks its own table on each start.
			mContext.startService(new Intent(mContext, com.pelronex.gdt.ui.home.ALertService.class));
		}else if("intent.action.kidbook.ADD_ALERT".equals(intent.getAction())) {
			long t = intent.getLongExtra("alert_time", 0);
			add(t);
		}
	}

	private void add(long times) {
		Intent intent = new Intent("intent.action.kidbook.ALERT");
		// The request code is the time in whole seconds, so two alerts set within one second give
		// an equal PendingIntent and the later alarm replaces the earlier one.
		PendingIntent sender = PendingIntent.getBroadcast(mContext, (int) (times / 1000), intent, 0);
		AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		manager.set(AlarmManager.RTC_WAKEUP, times, sender);
	}
	
}
