/*
 * Keeps an offset between the device uptime clock and a time server's clock so the app can report
 * server time. getTimeDiff fetches the Date header once and stores the offset in time_diff.
 * currentTimeMillis and getCurrentDate use that offset, or the local wall clock while it is still
 * -1.
 */
package com.zalvilin.util;

import android.os.SystemClock;
import android.util.Log;

import com.zalvilin.constant.UrlFactory;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

/**
 * 用来获取同步时间
 * @ClassName: SystemTime
 */
public class SystemTime {
	
	public static long time_diff = -1; // 本地时间和服务器时间的差值，初始值为-1表示本地没有从服务器获取同步时间

	/**
	 * 提供同步时间
	 * 如果没有进行时间同步则会返回用户手机或电视本地时间的毫秒数，如果同步了则返回服务器端的时间毫秒数
	 * （注意：是同步时间不是用户机顶盒本地时间）
	 * @Title: currentTimeMillis
	 * @return long
	 */
	public static long currentTimeMillis() {
		// Example: if the server date D arrived when uptime was 10,000 ms, time_diff is 10,000 −
		// D; at uptime 15,000 this returns D + 5,000.
		return time_diff == -1 ? System.currentTimeMillis() : SystemClock.uptimeMillis() - time_diff;
	}
	
	/**
	 * 返回 Date 类型的本地获取到的时间（格式为 yyyy-MM-dd HH:mm:ss）
	 * @Title: getCurrentDate
	 * @return Date
	 */
	public static Date getCurrentDate() {
		return DateFormat.longToDate(currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 获取同步时间。时间同步原则：如果本地有同步时间的数据那么就不需要同步，没有才需要，请不要乱动
	 */
	public static void getTimeDiff() {
		Log.d("time", " getTimeDiff ");
		URLConnection uc = null;
		try {

			if(time_diff != -1) { // 如果有了同步时间就不进行同步
				return;
			}
			
			Log.d("time", "timeserver:" + UrlFactory.TIME_SERVER);
			URL url = new URL(UrlFactory.TIME_SERVER);
			uc = url.openConnection();
			uc.connect();
			long date = uc.getDate();
			
			// getDate returns 0 when the reply has no Date header. That case, like any date before
			// the fixed cutoff, leaves the clock unsynced.
			if (date < DateFormat.stringToLong("2014-04-01 00:00:00",
					"yyyy-MM-dd HH:mm:ss")) {
				time_diff = -1;
			} else {
				time_diff = SystemClock.uptimeMillis() - date; // 计算本地时间和服务器端的时间差值
			}
			Log.d("time", " uc.getDate() = " + date + ",currentDate = " + DateFormat.longToString(date, "yyyy-MM-dd HH:mm:ss"));
			Log.d("time", " SystemClock.uptimeMillis() = "+ SystemClock.uptimeMillis());
		} catch (Exception e) {
			time_diff = -1;
			e.printStackTrace();
			Log.d("time", " timeserver Exception " + e);
		} finally {
			if (uc instanceof HttpURLConnection) {
				((HttpURLConnection) uc).disconnect();
			}
		}
		Log.d("time", " time_diff = " + time_diff);
	}

}
