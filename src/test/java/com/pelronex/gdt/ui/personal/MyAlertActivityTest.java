/*
 * Fills the local booking table with two programmes through MapDataDao, then opens the reminders
 * screen. It checks the list, the channel page a row opens, and that a row's alarm button removes
 * that booking from both the list and the table. The adapter counts one row beyond the bookings,
 * so two bookings give a count of three.
 */
package com.pelronex.gdt.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetix.migu.utils.DBHelperUtil;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.HomeRecommendedBean;
import com.pelronex.gdt.common.UILApplication;
import com.pelronex.gdt.ui.home.RecommendDetailActivity;
import com.pelronex.gdt.util.MapDataDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My reminders are local: the bookings the channel page keeps in table_time_info. */
@RunWith(RobolectricTestRunner.class)
public class MyAlertActivityTest {

	@Test
	public void listsTheBookingsOpensTheChannelAndCancelsABooking() {
		// The rows load channel images, so the image loader is set up before the screen is built.
		UILApplication.initImageLoader(RuntimeEnvironment.getApplication());
		MapDataDao dao = new MapDataDao(new DBHelperUtil(RuntimeEnvironment.getApplication()).getWritableDatabase());
		// as the channel page books a programme
		dao.insertTimeData("21:00", "3740082014-06-12 21:00:00", "晚间新闻", "2014-06-12", "101374", "/static/channel_news.png",
				"新闻频道", "/static/channel_news.png", "table_time_info");
		dao.insertTimeData("20:00", "3730072014-06-12 20:00:00", "黄金剧场", "2014-06-12", "101373", "/static/channel_general.png",
				"综合频道", "/static/channel_general.png", "table_time_info");

		MyAlertActivity alerts = Robolectric.buildActivity(MyAlertActivity.class).setup().get();
		ListView list = (ListView) alerts.findViewById(R.id.my_alert_list);
		assertEquals(3, list.getAdapter().getCount());
		// Position 1 holds the 21:00 booking inserted first.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("晚间新闻", ((TextView) row.findViewById(R.id.my_recomm_name)).getText().toString());
		row.findViewById(R.id.my_recomm_image).performClick();
		Intent page = shadowOf(alerts).getNextStartedActivity();
		assertEquals(RecommendDetailActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("101374", ((HomeRecommendedBean) page.getParcelableExtra("home_recomm_bean")).getChannelid());
		assertTrue(page.getBooleanExtra("selFlagKey", false));

		row.findViewById(R.id.my_recomm_alert_timer).performClick();
		// Runs any work the click queued on the main looper before the counts are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
		// Only the tapped booking is deleted; the other one stays in the table.
		assertEquals(0, dao.findById("table_time_info", "3740082014-06-12 21:00:00").size());
		assertEquals(1, dao.findById("table_time_info", "3730072014-06-12 20:00:00").size());
	}
}
