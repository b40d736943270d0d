/*
 * Stores two bookings in table_time_info, one for the current minute today and one for the same
 * minute tomorrow, then starts ALertService once. It waits for notification 200 and checks its
 * text and that its content intent opens WelcomeActivity. It then checks that today's booking is
 * deleted and tomorrow's is kept.
 */
package com.pelronex.gdt.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garnetix.migu.utils.DBHelperUtil;
import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.WelcomeActivity;
import com.pelronex.gdt.util.DateUtil;
import com.pelronex.gdt.util.MapDataDao;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ALertServiceTest {

	@Test
	public void notifiesOnceForAProgrammeBookedForNowAndLeavesTomorrowsBooking() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MapDataDao dao = new MapDataDao(new DBHelperUtil(app).getWritableDatabase());
		Date now = new Date();
		// 24 * 3600 * 1000L is 86,400,000 ms, one day; the L makes the product a long.
		Date tomorrow = new Date(now.getTime() + 24 * 3600 * 1000L);
		// Times are stored as HH:mm and dates as yyyy-MM-dd strings, so a booking matches at
		// minute resolution. The ids "now" and "tomorrow" are what findById looks up at the end.
		dao.insertTimeData(DateUtil.dateToStringFormat(now, "HH:mm"), "now", "晚间新闻", DateUtil.dateToStringFormat(now, "yyyy-MM-dd"),
				"101374", "", "新闻频道", "", "table_time_info");
		dao.insertTimeData(DateUtil.dateToStringFormat(tomorrow, "HH:mm"), "tomorrow", "黄金剧场",
				DateUtil.dateToStringFormat(tomorrow, "yyyy-MM-dd"), "101373", "", "综合频道", "", "table_time_info");

		// startCommand(0, 1) passes flags 0 and start id 1, after create as the system would call
		// them.
		Robolectric.buildService(ALertService.class, new Intent(app, ALertService.class)).create().startCommand(0, 1);
		final NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification may be posted after startCommand returns, so the test polls for id 200.
		HostWait.until(() -> shadowOf(notices).getNotification(200) != null);
		Notification notice = shadowOf(notices).getNotification(200);
		assertEquals("您预约的节目《晚间新闻》马上开始了", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(WelcomeActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(0, dao.findById("table_time_info", "now").size());
		assertEquals(1, dao.findById("table_time_info", "tomorrow").size());
	}
}
