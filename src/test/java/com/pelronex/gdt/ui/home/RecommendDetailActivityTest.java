/*
 * Tests the channel page RecommendDetailActivity for channel "101374" against the local catalogue
 * backend. channelPage stores the user id, sets up the image loader and builds the intent; open
 * starts the page and waits for the day's programmes. Each test uses its own user id, so one
 * test's favourite or booking cannot show in another. The tests cover the replay and live player
 * intents, the favourite kept per user, a booking with its alarm, and the offline tip.
 */
package com.pelronex.gdt.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.garnetix.migu.utils.DBHelperUtil;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.TvisionChannelBean;
import com.pelronex.gdt.common.UILApplication;
import com.pelronex.gdt.ui.player.TVPlayerActivity;
import com.pelronex.gdt.util.DateUtil;
import com.pelronex.gdt.util.DateUtils;
import com.pelronex.gdt.util.MapDataDao;

import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecommendDetailActivityTest {
	private static Backend backend;
	/**
	 * Today's date in yyyy-MM-dd, used for the nowDate extra and in booking keys and times.
	 */
	private static final String TODAY = DateUtil.dateToStringFormat(new Date(), "yyyy-MM-dd");

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = Backend.start(Backend.CATALOGUE);
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	/** The channel page as the TV tab opens it for a channel of its list, once the day's programmes are in. */
	private static RecommendDetailActivity open(String uid) throws Exception {
		RecommendDetailActivity activity = Robolectric.buildActivity(RecommendDetailActivity.class, channelPage(uid)).setup().get();
		waitForProgrammes(activity);
		return activity;
	}

	/** The intent with which the TV tab opens the channel page of a channel of its list. */
	private static Intent channelPage(String uid) {
		Context app = RuntimeEnvironment.getApplication();
		// The user id is saved before the activity is built, so it is in place when the page reads
		// "userIdParam".
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userIdParam", uid).commit();
		UILApplication.initImageLoader(app);
		TvisionChannelBean channel = new TvisionChannelBean();
		channel.setChannelid("101374");
		channel.setChannelname("新闻频道");
		return new Intent(app, RecommendDetailActivity.class).putExtra("home_recomm_bean", channel)
				.putExtra("nowDate", TODAY).putExtra("selFlagKey", false);
	}

	private static ListView programmes(RecommendDetailActivity activity) {
		return (ListView) activity.findViewById(R.id.detail_epg_list);
	}

	private static void waitForProgrammes(RecommendDetailActivity activity) throws Exception {
		// Up to 100 tries of 50 ms while the list is empty. A further 200 ms and idle let late
		// updates, such as row states, settle.
		for (int i = 0; i < 100 && programmes(activity).getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view of a programme row's control. */
	private static View row(RecommendDetailActivity activity, int position, int id) {
		ListView list = programmes(activity);
		// A fresh row view is built from the adapter instead of reading on-screen children, so any
		// position works whether or not it is laid out.
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	@Test
	public void aDayOfTheWeekListsItsProgrammesWhichOpenTheReplayAndTheLivePlayer() throws Exception {
		RecommendDetailActivity activity = open("20001");
		// Today's list for this channel has eight programmes.
		assertEquals(8, programmes(activity).getAdapter().getCount());

		// Monday of this week: its first programme is replayed between its start and its end
		ListView week = (ListView) activity.findViewById(R.id.detail_week_layout);
		// Row 0 of the week list is the first of DateUtil.sevenDays(), whose date is checked
		// below.
		week.performItemClick(week.getAdapter().getView(0, null, week), 0, 0);
		waitForProgrammes(activity);
		row(activity, 0, R.id.epg_look_ago).performClick();
		Intent replay = shadowOf(activity).getNextStartedActivity();
		String monday = DateUtil.dateToStringFormat(DateUtil.sevenDays().get(0), "yyyy-MM-dd");
		assertEquals(TVPlayerActivity.class.getName(), replay.getComponent().getClassName());
		assertEquals("101374", replay.getStringExtra("channel_id"));
		assertEquals("夜间新闻", replay.getStringExtra("title"));
		// The replay covers the first programme's slot: from the day's 00:00:00 to 03:00:00.
		assertEquals(monday + " 00:00:00", replay.getStringExtra("start_time"));
		assertEquals(monday + " 03:00:00", replay.getStringExtra("end_time"));

		// detailPlayTv is called directly with a null view; the live intent carries the channel
		// name as its title and no start time.
		activity.detailPlayTv(null);
		Intent live = shadowOf(activity).getNextStartedActivity();
		assertEquals("101374", live.getStringExtra("channel_id"));
		assertEquals("新闻频道", live.getStringExtra("title"));
		assertEquals(null, live.getStringExtra("start_time"));
	}

	@Test
	public void theFavouriteIsKeptForTheUser() throws Exception {
		RecommendDetailActivity activity = open("20002");
		View collect = activity.findViewById(R.id.home_detail_collect);
		assertFalse(collect.isSelected());
		collect.performClick();
		// The pause gives the favourite time to be saved before the page is reopened.
		Thread.sleep(1000);

		// Reopening for the same user shows the favourite; another user's page does not.
		assertTrue(open("20002").findViewById(R.id.home_detail_collect).isSelected());
		assertFalse(open("20003").findViewById(R.id.home_detail_collect).isSelected());
	}

	@Test
	public void bookingAProgrammeStoresItAndSetsItsAlarmAMinuteBefore() throws Exception {
		RecommendDetailActivity activity = open("20004");
		// The booking row's id is this prefix followed by the date and the programme's start time.
		String key = "374008" + TODAY + " 21:00:00";
		MapDataDao dao = new MapDataDao(new DBHelperUtil(activity).getWritableDatabase());

		// Row 7, the last of the eight, is the 21:00 programme.
		row(activity, 7, R.id.epg_alert).performClick();
		assertEquals(1, dao.findById("table_time_info", key).size());
		assertEquals("晚间新闻", dao.findById("table_time_info", key).get(0).getEpgName());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		// The alarm is one minute (60000 ms) before the start: for 21:00:00 it fires at 20:59:00.
		assertEquals(DateUtils.string2Timestamp(TODAY + " 21:00:00") - 60000, alarm.triggerAtTime);
		assertEquals("intent.action.kidbook.ALERT", shadowOf(alarm.operation).getSavedIntent().getAction());
		// Idling lets the refreshed list show the booked state on the row.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(row(activity, 7, R.id.epg_alert).isSelected());

		// A second click on a booked row cancels it and deletes its row.
		row(activity, 7, R.id.epg_alert).performClick();
		assertEquals(0, dao.findById("table_time_info", key).size());
	}

	@Test
	public void withTheNetworkDownADayTappedShowsTheNetworkTip() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes the device appear offline from creation on.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		RecommendDetailActivity activity = Robolectric.buildActivity(RecommendDetailActivity.class, channelPage("20005")).setup().get();
		// The tip shown when the page opens is dismissed, so the isShowing check below is about
		// the dialog shown by the tap.
		ShadowDialog.getLatestDialog().dismiss();

		ListView week = (ListView) activity.findViewById(R.id.detail_week_layout);
		week.performItemClick(week.getAdapter().getView(0, null, week), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertEquals(app.getString(R.string.network_check_fail), ((TextView) tip.findViewById(R.id.text_msg)).getText().toString());
		// Offline, no programmes are loaded for the tapped day.
		assertEquals(0, programmes(activity).getAdapter().getCount());
	}
}
