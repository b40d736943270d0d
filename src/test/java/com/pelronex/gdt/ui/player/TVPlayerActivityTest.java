/*
 * Plays channels in TVPlayerActivity against the local backend, with the media player run by
 * Robolectric's ShadowMediaPlayer. Its create listener stores each new player's shadow in
 * platform. open builds the activity, calls each surfaceCreated callback by hand and creates the
 * WebService the activity started. waitForPlaying then polls until platform has started on that
 * service's m3u8 URL for the tvid. playlist fetches the same URL to check the listed segments,
 * touch sends single touch events, and back leaves the player and takes the activity through
 * destroy.
 */
package com.pelronex.gdt.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import backend.Backend;

import com.pelronex.gdt.R;
import com.zalvilin.service.WebService;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TVPlayerActivityTest {
	private static Backend backend;
	/**
	 * Holds the shadow of the most recently created media player, so after a channel change it
	 * refers to the new player.
	 */
	private ShadowMediaPlayer platform;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = Backend.start(Backend.CATALOGUE);
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	@Before
	public void platformPlayer() {
		// the user id RegistThread keeps
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("userIdParam", "20001").commit();
		// the host's platform player takes any stream as 30 minutes long, ready at once
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1800000, 0));
		// The listener is set before each test so that it writes into the current test instance's
		// field.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> platform = shadow);
	}

	/** Opens the player as its callers do, gives it its surface and runs the service it starts, until it plays tvid. */
	private ActivityController<TVPlayerActivity> open(Intent intent, String tvid) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<TVPlayerActivity> controller = Robolectric.buildActivity(TVPlayerActivity.class, intent).setup();
		SurfaceView surface = (SurfaceView) controller.get().findViewById(R.id.surface_view);
		// The fake surface holder does not create a surface on its own, so every registered
		// callback is called by hand; without this the player is not expected to start.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		// Robolectric only records the service the activity started; building and creating it here
		// is what runs it.
		Robolectric.buildService(WebService.class, shadowOf(app).getNextStartedService()).create();
		waitForPlaying(tvid);
		return controller;
	}

	/** Back, as a user leaves the player: it closes and releases the player once, with nothing thrown. */
	private static void back(ActivityController<TVPlayerActivity> controller) {
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		// Two seconds of main-looper time run any delayed work queued by the back press before the
		// lifecycle is taken down.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		controller.pause().stop().destroy();
	}

	private void waitForPlaying(String tvid) throws Exception {
		// Up to 200 rounds of 50 ms, about ten seconds, waiting for the latest player to be
		// started on the tvid's playlist; the assertions after the loop report the failure if that
		// never happens.
		for (int i = 0; i < 200 && !(platform != null && platform.getState() == ShadowMediaPlayer.State.STARTED
				&& DataSource.toDataSource(WebService.getUrl(tvid + ".m3u8")).equals(platform.getDataSource())); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(DataSource.toDataSource(WebService.getUrl(tvid + ".m3u8")), platform.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, platform.getState());
	}

	private static String playlist(String tvid) throws Exception {
		try (InputStream in = new URL(WebService.getUrl(tvid + ".m3u8")).openStream()) {
			// The \A delimiter makes next() return the whole stream as a single token.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	private static void touch(TVPlayerActivity activity, int action, float x, long time) {
		// The down time is 0, y is fixed at 120 and there is no meta state; only the action, time
		// and x vary.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 120, 0));
	}

	@Test
	public void liveChannelPlaysAndAFlingGoesRoundTheChannelList() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVPlayerActivity.class)
				.putExtra("channel_id", "101373").putExtra("title", "综合频道");
		ActivityController<TVPlayerActivity> controller = open(intent, "101373");
		TVPlayerActivity activity = controller.get();
		// Live play is expected to list segments under the 1000k path of the channel.
		assertTrue(playlist("101373").contains("/ts/101373/1000k/"));

		// the first touch only closes the first-run tips; a fling to the right from the first
		// channel of getchannellist goes round to the last one
		long t = SystemClock.uptimeMillis();
		touch(activity, MotionEvent.ACTION_DOWN, 160, t);
		touch(activity, MotionEvent.ACTION_UP, 160, t + 50);
		// Down at 100, move to 160 and up at 220 within 20 ms make a 120-pixel fling to the right.
		touch(activity, MotionEvent.ACTION_DOWN, 100, t + 100);
		touch(activity, MotionEvent.ACTION_MOVE, 160, t + 110);
		touch(activity, MotionEvent.ACTION_UP, 220, t + 120);
		// Since 101373 is the first channel, the fling is expected to switch to 101375 as the last
		// one.
		waitForPlaying("101375");
		assertEquals("体育频道", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertTrue(playlist("101375").contains("/ts/101375/1000k/"));
		back(controller);
	}

	@Test
	public void replayPlaysItsWholeIntervalAndPausesAndSeeksWithinIt() throws Exception {
		// a 3-hour programme that ended an hour ago, listed whole
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10800000, 0));
		// begin is in seconds and lies four hours back, so the three-hour programme ended one hour
		// ago.
		long begin = System.currentTimeMillis() / 1000 - 14400;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVPlayerActivity.class)
				.putExtra("channel_id", "101374").putExtra("title", "早间新闻")
				.putExtra("start_time", com.zalvilin.util.DateFormat.longToString(begin * 1000, "yyyy-MM-dd HH:mm:ss"))
				.putExtra("end_time", com.zalvilin.util.DateFormat.longToString((begin + 10800) * 1000, "yyyy-MM-dd HH:mm:ss"));
		ActivityController<TVPlayerActivity> controller = open(intent, "101374");
		TVPlayerActivity activity = controller.get();
		String list = playlist("101374");
		// The first segment is expected to run from begin to begin + 9.
		assertTrue(list, list.contains("/seg_" + begin + "_" + (begin + 9) + "_00.ts"));
		// The last segment must end at begin + 10799, the final second of the interval, directly
		// before the end tag, so the whole interval is listed.
		assertTrue(list, list.contains("_" + (begin + 10799) + "_00.ts\n#EXT-X-ENDLIST"));
		// Lets delayed player updates run so that the total time label is filled in.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals("03:00:00", ((TextView) activity.findViewById(R.id.total_time)).getText().toString());

		ToggleButton pause = (ToggleButton) activity.findViewById(R.id.play_pause_btn);
		// Unchecked means paused.
		pause.setChecked(false);
		assertEquals(ShadowMediaPlayer.State.PAUSED, platform.getState());
		// leaving and coming back keeps the user's pause
		controller.pause().stop().start().resume();
		assertEquals(ShadowMediaPlayer.State.PAUSED, platform.getState());
		assertFalse(pause.isChecked());
		pause.setChecked(true);
		assertEquals(ShadowMediaPlayer.State.STARTED, platform.getState());

		// the bar is a percentage of the interval: half way is 90 minutes in
		SeekBar bar = (SeekBar) activity.findViewById(R.id.time_seekbar);
		bar.setProgress(50);
		// setProgress does not call the stop-tracking callback, so the test calls it as the end of
		// a drag would.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
		// 50 percent of 10,800 seconds is 5,400 seconds; the raw position is in milliseconds,
		// hence the division.
		assertEquals(5400, platform.getCurrentPositionRaw() / 1000);
		back(controller);
	}

	@Test
	public void leavingBeforeTheSurfaceIsMadeClosesQuietly() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVPlayerActivity.class)
				.putExtra("channel_id", "101373").putExtra("title", "综合频道");
		// No surface callbacks run and no service is created, so the activity goes through its
		// whole lifecycle without playing; the test passes if nothing is thrown.
		Robolectric.buildActivity(TVPlayerActivity.class, intent).create().start().resume().pause().stop().destroy();
	}
}
