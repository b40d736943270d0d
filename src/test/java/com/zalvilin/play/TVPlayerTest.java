/*
 * Tests TVPlayer over SystemPlayer, with the shadow media player in place of the platform player
 * and the local backend serving channels and segments. Before each test, every source is declared
 * 30 minutes long and ready at once, and each new shadow player replaces platform. The WebService
 * that TVPlayer asked to start is run by hand. Listeners count prepares and collect info notes;
 * waitFor polls until a prepare count is reached or a note arrives. playlist checks that the
 * platform player was given WebService's m3u8 for the channel, fetches it and returns its segment
 * URLs, and seconds reads a segment's start or end from its name.
 */
package com.zalvilin.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.SurfaceView;

import backend.Backend;

import com.zalvilin.service.WebService;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TVPlayerTest {
	private static Backend backend;
	private ShadowMediaPlayer platform;
	private ServiceController<WebService> web;
	private TVPlayer player;
	private int prepared;
	private final List<Integer> infos = new ArrayList<Integer>();

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = Backend.start(Backend.CATALOGUE);
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	@Before
	public void startPlayer() {
		// the host's platform player takes any stream as 30 minutes long, ready at once
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1800000, 0));
		// Each platform player created replaces the field, so after a quality switch platform is
		// the newest one.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> platform = shadow);
		Application app = RuntimeEnvironment.getApplication();
		player = new TVPlayer(app, new SystemPlayer(), new SurfaceView(app).getHolder());
		// the host starts no service by itself: run the one TVPlayer asked for
		web = Robolectric.buildService(WebService.class, shadowOf(app).getNextStartedService()).create();
		player.setOnPreparedListener(() -> prepared++);
		// add returns true, so each note is stored as two entries: what, then extra.
		player.setOnInfoListener((what, extra) -> infos.add(what) && infos.add(extra));
	}

	@After
	public void releasePlayer() {
		// Releases the player before destroying the service it used.
		player.release();
		web.destroy();
	}

	private void waitFor(int preparedCount) throws Exception {
		// Stops after 200 tries of 50 ms (10 s), when prepared reaches the target count, or as
		// soon as any info note arrived, for example an error.
		for (int i = 0; i < 200 && prepared < preparedCount && infos.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The segment lines of the playlist the platform player was given, which must be WebService's. */
	private List<String> playlist(String tvid, boolean closed) throws Exception {
		// The platform player must play WebService's local playlist URL, not a backend address.
		assertEquals(DataSource.toDataSource(WebService.getUrl(tvid + ".m3u8")), platform.getDataSource());
		List<String> segments = new ArrayList<String>();
		try (InputStream in = new URL(WebService.getUrl(tvid + ".m3u8")).openStream()) {
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			// Only a closed playlist, such as a replay, ends with the #EXT-X-ENDLIST line.
			assertEquals(closed, text.endsWith("#EXT-X-ENDLIST\n"));
			for (String line : text.split("\n")) {
				if (line.startsWith("http:")) {
					segments.add(line);
				}
			}
		}
		return segments;
	}

	private static long seconds(String segment, int field) {
		// For a name like seg_1000000000_1000000010_00.ts, splitting on "_" gives 1000000000 as
		// field 1 (start seconds) and 1000000010 as field 2 (end seconds).
		return Long.parseLong(segment.split("_")[field]);
	}

	@Test
	public void liveChannelPlaysItsSegmentsThroughThePlatformPlayer() throws Exception {
		player.play("101374");
		waitFor(1);
		assertEquals(ShadowMediaPlayer.State.STARTED, platform.getState());
		List<String> segments = playlist("101374", false);
		// The live playlist is expected to list 3 segments.
		assertEquals(3, segments.size());
		for (String segment : segments) {
			// Each segment must be on the backend's host and port, at the 1000k quality, with
			// 10-digit second values.
			assertTrue(segment, segment.matches("http://" + System.getProperty("server_host").replace(".", "\\.")
					+ ":8084/ts/101374/1000k/seg_\\d{10}_\\d{10}_00\\.ts"));
		}
		long now = System.currentTimeMillis() / 1000;
		// The last segment must end no more than 11 s before now.
		assertTrue(now - seconds(segments.get(2), 2) <= 11);
		// The current position must be the first segment's start, in milliseconds, within 2000 ms.
		assertEquals(seconds(segments.get(0), 1) * 1000, player.getCurrentPosition().getTime(), 2000);
		// the platform player's rendering-start note is no error
		int state = player.getCurrentState();
		// What 3 with extra 0 is sent as a rendering-start note; the player's state must not
		// change.
		platform.invokeInfoListener(3, 0);
		assertEquals(state, player.getCurrentState());
	}

	@Test
	public void replayAsksForItsIntervalAndSeeksWithinIt() throws Exception {
		// The replay starts 7200 s (two hours) ago and lasts 1800 s.
		long begin = System.currentTimeMillis() / 1000 - 7200;
		player.play("101373", new Date(begin * 1000), new Date((begin + 1800) * 1000));
		waitFor(1);
		assertEquals(ShadowMediaPlayer.State.STARTED, platform.getState());
		List<String> segments = playlist("101373", true);
		// 1800 s over 180 segments gives 10 s each: the first starts at begin and the last ends at
		// begin + 1799.
		assertEquals(180, segments.size());
		assertEquals(begin, seconds(segments.get(0), 1));
		assertEquals(begin + 1799, seconds(segments.get(179), 2));

		// Seeking to begin + 300 s is expected to put the platform player at 300000 ms, so
		// positions are counted from the interval's start.
		player.seekto(new Date((begin + 300) * 1000));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(300000, platform.getCurrentPositionRaw());
		// outside the interval a seek is ignored
		player.seekto(new Date((begin + 1900) * 1000));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(300000, platform.getCurrentPositionRaw());
	}

	@Test
	public void timeshiftAsksFromItsStartOn() throws Exception {
		// The timeshift starts 600 s ago and has no end, so its playlist stays open.
		long begin = System.currentTimeMillis() / 1000 - 600;
		player.play("101375", new Date(begin * 1000));
		waitFor(1);
		assertEquals(ShadowMediaPlayer.State.STARTED, platform.getState());
		List<String> segments = playlist("101375", false);
		assertEquals(begin, seconds(segments.get(0), 1));
		// At 10 s a segment, 600 s would give about 60 segments, and the test accepts 59 or more.
		assertTrue(segments.size() >= 59);

		// a new quality goes on from the same time, not from live
		player.setCurrentQuality(ITVPlayer.PlayQuality.NORMAL);
		// The prepare counter is not reset, so 2 means the replay in the new quality is prepared.
		waitFor(2);
		segments = playlist("101375", false);
		assertTrue(segments.get(0), segments.get(0).contains("/ts/101375/400k/"));
		// The new playlist must start within 10 s of begin, not at the live edge.
		assertEquals(begin, seconds(segments.get(0), 1), 10);
	}

	@Test
	public void qualitySwitchPlaysTheChannelAgainInTheNewQuality() throws Exception {
		player.play("101373");
		waitFor(1);
		player.setCurrentQuality(ITVPlayer.PlayQuality.NORMAL);
		waitFor(2);
		// Exactly one more prepare: the quality switch plays the channel once more.
		assertEquals(2, prepared);
		assertEquals(ShadowMediaPlayer.State.STARTED, platform.getState());
		for (String segment : playlist("101373", false)) {
			assertTrue(segment, segment.contains("/ts/101373/400k/"));
		}

		// a custom quality is kept when the channel is played again, and another custom one is switched to
		player.setCurrentQuality(player.valueToType("1500k"));
		waitFor(3);
		player.play("101373");
		// Playing the channel again counts as the fourth prepare, and the 1500k quality must be
		// kept.
		waitFor(4);
		assertTrue(playlist("101373", false).get(0).contains("/ts/101373/1500k/"));
		player.setCurrentQuality(player.valueToType("2000k"));
		waitFor(5);
		// Five prepares in all, one for each play and each quality switch.
		assertEquals(5, prepared);
		assertTrue(playlist("101373", false).get(0).contains("/ts/101373/2000k/"));
	}

	@Test
	public void unknownChannelIsReportedAsDataErrorAndNothingPlays() throws Exception {
		player.play("999999");
		waitFor(1);
		// The first note's what is TVSTATE_DATA_ERROR, and its extra (infos[1]) is 7.
		assertEquals(ITVPlayer.TVSTATE_DATA_ERROR, (int) infos.get(0));
		assertEquals(7, (int) infos.get(1)); // HttpHandlerStateListener.HTTP_NOT_FOUND
		// Nothing was prepared, so the player must not report playing.
		assertEquals(0, prepared);
		assertFalse(player.isPlaying());
	}
}
