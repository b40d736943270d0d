/*
 * Tests the schedule page inside WorldCupActivity against the local backend. match() fetches the
 * schedule itself from Config.SERVER_SCHEDULE and returns the first match with the given
 * teamePlayStatus whose channelid is not "0"; that match's "id" is also the id of its view on the
 * page. Tapping a coming match is expected to store a booking in table_time_info and to broadcast
 * an ADD_ALERT, and a second tap removes the booking. A match that is on is expected to open
 * TVPlayerActivity live, with no start_time. A match that is over is expected to open
 * TVPlayerActivity with its start and end times.
 */
package com.pelronex.gdt.ui.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.TimeBean;
import com.garnetix.migu.utils.DBHelperUtil;
import com.pelronex.gdt.R;
import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.common.UILApplication;
import com.pelronex.gdt.ui.player.TVPlayerActivity;
import com.pelronex.gdt.util.MapDataDao;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The schedule page of the World Cup hub, as the hub shows it. */
@RunWith(RobolectricTestRunner.class)
public class WorldCupArrangementViewTest {
	private static Backend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = Backend.start(Backend.CATALOGUE);
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	/** The first match of the schedule, as served to the page, whose status is status (and whose channel is set). */
	private static JSONObject match(String status) throws Exception {
		// Reads the same schedule the page is served, so the test knows which matches the page
		// shows.
		try (InputStream in = new URL(Config.SERVER_SCHEDULE).openStream()) {
			// The "\A" delimiter matches only at the start of the input, so next() returns the
			// whole response body.
			for (Object day : JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("detail")) {
				for (Object match : ((JSONObject) day).getJSONArray("teamList")) {
					// Matches whose channelid is "0" are skipped, so every match returned has a
					// channel to play.
					if (status.equals(((JSONObject) match).getString("teamePlayStatus")) && !"0".equals(((JSONObject) match).getString("channelid"))) {
						return (JSONObject) match;
					}
				}
			}
		}
		return null;
	}

	@Test
	public void aComingMatchIsBookedAndALiveOrPlayedOneOpensThePlayer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UILApplication.initImageLoader(app);
		WorldCupActivity hub = Robolectric.buildActivity(WorldCupActivity.class).setup().get();
		View page = null;
		// Polls up to 100 times, 50 ms apart, until the schedule page exists and holds the view
		// with id 16, which is added only after the schedule has arrived.
		for (int i = 0; i < 100 && (page == null || page.findViewById(16) == null); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			page = hub.findViewById(R.id.arrangement_layout);
		}
		// Opens the app's database directly, so the bookings can be read without going through the
		// page.
		MapDataDao dao = new MapDataDao(new DBHelperUtil(app).getWritableDatabase());

		// a match that has not begun (today or tomorrow): a tap books it on its own day, with its
		// reminder a minute before the kick-off; a second tap takes it back
		JSONObject coming = match("0");
		// Bookings are keyed by the left team, "VS" and the right team.
		String key = coming.getString("teameLeft") + "VS" + coming.getString("teameRight");
		// stime is in seconds and is multiplied by 1000 to give milliseconds.
		long kickOff = coming.getLongValue("stime") * 1000;
		// The kick-off must be within the next 2 × 24 × 3600 × 1000 = 172800000 ms.
		assertTrue(kickOff > System.currentTimeMillis() && kickOff < System.currentTimeMillis() + 2 * 24 * 3600 * 1000L);
		page.findViewById(coming.getIntValue("id")).performClick();
		List<TimeBean> booked = dao.findById("table_time_info", key);
		assertEquals(1, booked.size());
		// The booking's date is the kick-off day in yyyy-MM-dd form, which is not always today.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(kickOff)), booked.get(0).getTimeCreat());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("intent.action.kidbook.ADD_ALERT", sent.get(sent.size() - 1).getAction());
		// The alert time is 60000 ms, one minute, before the kick-off.
		assertEquals(kickOff - 60000, sent.get(sent.size() - 1).getLongExtra("alert_time", 0));
		page.findViewById(coming.getIntValue("id")).performClick();
		assertEquals(0, dao.findById("table_time_info", key).size());

		// the match on now: its channel live; a match that is over: its channel between its start and end
		JSONObject on = match("1");
		page.findViewById(on.getIntValue("id")).performClick();
		Intent live = shadowOf(hub).getNextStartedActivity();
		assertEquals(TVPlayerActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("101375", live.getStringExtra("channel_id"));
		// A live match is started with no start_time extra.
		assertEquals(null, live.getStringExtra("start_time"));
		JSONObject over = match("2");
		// Makes sure the chosen match has really ended before its replay is tested.
		assertTrue(over.getLongValue("etime") * 1000 <= System.currentTimeMillis());
		page.findViewById(over.getIntValue("id")).performClick();
		Intent replay = shadowOf(hub).getNextStartedActivity();
		// Replay bounds are the match's stime and etime, converted from seconds and formatted as
		// yyyy-MM-dd HH:mm:ss.
		assertEquals(com.zalvilin.util.DateFormat.longToString(over.getLongValue("stime") * 1000, "yyyy-MM-dd HH:mm:ss"), replay.getStringExtra("start_time"));
		assertEquals(com.zalvilin.util.DateFormat.longToString(over.getLongValue("etime") * 1000, "yyyy-MM-dd HH:mm:ss"), replay.getStringExtra("end_time"));
	}
}
