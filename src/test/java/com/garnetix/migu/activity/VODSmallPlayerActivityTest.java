/*
 * Tests the on-demand player with ShadowMediaPlayer in place of the platform player. setUp fixes
 * the length of every media and keeps the shadow of each newly created player in platform. The
 * open helper builds the activity from an intent, feeds the fake surface holder's callbacks by
 * hand and waits until the player starts. Tests then advance the main looper to move playback time
 * forward and stop the activity so it writes the watchrecord database. Reopening from that record
 * checks resume. The episode tests shorten every media to ten seconds, so episode ends,
 * auto-advance toasts and the end of the series arrive within the waits.
 */
package com.garnetix.migu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.garnetix.migu.bean.ChannelBean;
import com.lidroid.xutils.DbUtils;
import com.pelronex.gdt.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The on-demand player against the backend replacement: a media of migu_player.json, watch history and resume. */
@RunWith(RobolectricTestRunner.class)
public class VODSmallPlayerActivityTest {
    private Backend backend;
    /**
     * Shadow of the most recently created MediaPlayer; the create listener overwrites it on each
     * creation, so after a reopen it refers to the new activity's player.
     */
    private ShadowMediaPlayer platform;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, stopped in tearDown.
        backend = Backend.start(Backend.CATALOGUE);
        // the host's platform player takes any media as 10 minutes long, ready at once; the card holds the ad picture
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> platform = shadow);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userIdParam", "10001").commit();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the player on a media as the lists do, gives it the host's surface and waits until it plays. */
    private ActivityController<VODSmallPlayerActivity> open(ChannelBean media) throws Exception {
        Intent intent = new Intent(app, VODSmallPlayerActivity.class).putExtra("channelBean", media)
                .putExtra("videoWebChannel", "点播/列表//").putExtra("videoTag", "电影");
        ActivityController<VODSmallPlayerActivity> controller = Robolectric.buildActivity(VODSmallPlayerActivity.class, intent).setup();
        SurfaceView surface = (SurfaceView) controller.get().findViewById(R.id.ott_video_view);
        // Robolectric's SurfaceView never creates a surface on its own, so every callback the
        // activity registered is told, in order, that the surface exists and has a size of 1080 by
        // 607.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
            callback.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, 1080, 607);
        }
        // platform stays null until the first player is created, hence the null check before its
        // state is read.
        LIVESmallScreenActivityTest.waitUntil(() -> platform != null && platform.getState() == ShadowMediaPlayer.State.STARTED);
        return controller;
    }

    /** A media as the lists hand it to the player, with the stream file of the backend replacement to play. */
    private static ChannelBean media(String mediaId, String title, String file) {
        ChannelBean media = new ChannelBean();
        media.setMediaId(mediaId);
        media.setTitle(title);
        media.setPlayUrl("http://" + System.getProperty("server_host") + ":8085/ts/vod/" + file + ".ts");
        return media;
    }

    @Test
    public void mediaPlaysItsUrlAndResumesNextTimeWhereItWasStopped() throws Exception {
        ChannelBean media = media("m2002", "远山", "m2002");
        ActivityController<VODSmallPlayerActivity> controller = open(media);
        // The player must have been given exactly the media's URL as its data source.
        assertEquals(DataSource.toDataSource(media.getPlayUrl()), platform.getDataSource());
        // the detail from mediaDetail fills the intro
        assertEquals("钱导", ((TextView) controller.get().findViewById(R.id.intro_director)).getText().toString());

        // Idling the main looper for 5 seconds advances the shadow player's position; requiring at
        // least 4000 ms below allows for time spent before playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int stoppedAt = platform.getCurrentPositionRaw();
        // Pausing and stopping the activity is what writes the watch record: exactly one row, for
        // this media, holding the exact stop position as its watch time.
        controller.pause().stop();
        List<ChannelBean> history = DbUtils.create(app, "watchrecord").findAll(ChannelBean.class);
        assertEquals(1, history.size());
        assertEquals("m2002", history.get(0).getMediaId());
        assertEquals(stoppedAt, history.get(0).getWatchTime());
        assertTrue(stoppedAt >= 4000);
        controller.destroy();

        // the watch history opens the record again: it plays on from there
        open(history.get(0));
        assertTrue(platform.getCurrentPositionRaw() >= stoppedAt);
        assertEquals(DataSource.toDataSource(media.getPlayUrl()), platform.getDataSource());
    }

    /**
     * URL of episode number of the m2001 series, for example 3 gives m2001_3.ts.
     */
    private static DataSource episode(int number) {
        return DataSource.toDataSource("http://" + System.getProperty("server_host") + ":8085/ts/vod/m2001_" + number + ".ts");
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aTappedEpisodePlaysAfterTheAdAndTheFollowingOnesPlayInTurn() throws Exception {
        // Ten-second media, so episodes end within a few waits.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        ChannelBean series = media("m2001", "城市故事", "m2001_1");
        VODSmallPlayerActivity player = open(series).get();
        assertEquals(episode(1), platform.getDataSource());
        idle(5);
        GridView episodes = (GridView) player.findViewById(R.id.check_gridview);
        // Grid position 1 is episode 2, as positions count from 0.
        episodes.performItemClick(null, 1, 1);
        LIVESmallScreenActivityTest.waitUntil(() -> episode(2).equals(platform.getDataSource()));
        assertEquals(episode(2), platform.getDataSource());
        // from its start, though the first one played on beneath the ad
        assertTrue(platform.getCurrentPositionRaw() < 1000);
        // each end plays the episode after the one that ended
        for (int number = 3; number <= 4; number++) {
            // The count is taken before each wait, so each pass waits for a new toast. Trace:
            // episode 2 ends, toast, episode 3 plays; episode 3 ends, toast, episode 4 plays.
            final int toasts = ShadowToast.shownToastCount();
            LIVESmallScreenActivityTest.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("自动播放下一集...", ShadowToast.getTextOfLatestToast());
            assertEquals(episode(number), platform.getDataSource());
        }
        // After episode 4 ends no further episode follows, and the finished toast appears instead.
        LIVESmallScreenActivityTest.waitUntil(() -> "当前节目已播放完毕！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前节目已播放完毕！", ShadowToast.getTextOfLatestToast());

        // an episode tapped after the end is the one that pause and play resume
        episodes.performItemClick(null, 2, 2);
        LIVESmallScreenActivityTest.waitUntil(() -> episode(3).equals(platform.getDataSource()));
        // Two taps pause and then resume; a second later the tapped episode 3 must still be the
        // source and playing.
        player.findViewById(R.id.play_pause).performClick();
        player.findViewById(R.id.play_pause).performClick();
        idle(1);
        assertEquals(episode(3), platform.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, platform.getState());
    }

    @Test
    public void anEpisodeTappedInTheFullScreenListPlaysFromItsStartAfterTheAd() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // A null title, so the title seen later in the record cannot have come from this bean.
        ChannelBean show = media("m2003", null, "m2003_1");
        ActivityController<VODSmallPlayerActivity> controller = open(show);
        VODSmallPlayerActivity player = controller.get();
        idle(5);
        // Switches to full screen and opens its programme list before tapping an entry.
        player.findViewById(R.id.change_large_screan).performClick();
        player.findViewById(R.id.fullscreen_select_program).performClick();
        final int toasts = ShadowToast.shownToastCount();
        ((ListView) player.findViewById(R.id.fullscreen_program_list)).performItemClick(null, 1, 1);
        DataSource last = DataSource.toDataSource("http://" + System.getProperty("server_host") + ":8085/ts/vod/m2003_2.ts");
        LIVESmallScreenActivityTest.waitUntil(() -> last.equals(platform.getDataSource()));
        // Switching to the tapped episode shows no toast, and it plays from near its start.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(platform.getCurrentPositionRaw() < 1000);
        // the last episode: its end ends the series
        LIVESmallScreenActivityTest.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("当前节目已播放完毕！", ShadowToast.getTextOfLatestToast());
        // the watch record names the tapped episode, and resumed, it is again the last one
        controller.pause().stop();
        ChannelBean record = DbUtils.create(app, "watchrecord").findAll(ChannelBean.class).get(0);
        // The record is titled after the tapped episode, not left with the null title the intent
        // carried.
        assertEquals("周末大舞台 本期", record.getTitle());
        controller.destroy();
        final int before = ShadowToast.shownToastCount();
        // Reopening the record starts at that last episode, so its end brings only the finished
        // toast.
        open(record);
        LIVESmallScreenActivityTest.waitUntil(() -> ShadowToast.shownToastCount() > before);
        assertEquals("当前节目已播放完毕！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEpisodeLeftAfterTheNextOneBeganIsRecordedAndResumedBeforeTheOnesAfterIt() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Opened on episode 2 with a watch time of 5000 ms out of 10000.
        ChannelBean series = media("m2001", "城市故事", "m2001_2");
        // a record of episode 2: the episode after it follows
        series.setWatchTime(5000);
        ActivityController<VODSmallPlayerActivity> controller = open(series);
        // The remaining half of episode 2 ends and playback moves on to episode 3; four more
        // seconds are played in it before the activity stops.
        LIVESmallScreenActivityTest.waitUntil(() -> episode(3).equals(platform.getDataSource()));
        idle(4);
        int stoppedAt = platform.getCurrentPositionRaw();
        controller.pause().stop();
        ChannelBean record = DbUtils.create(app, "watchrecord").findAll(ChannelBean.class).get(0);
        // The record names episode 3, the one playing when the screen was left, rather than the
        // episode it was opened on.
        assertEquals("城市故事 第3集", record.getTitle());
        controller.destroy();

        open(record);
        // Resuming plays episode 3 from at least where it stopped; its end moves on to episode 4,
        // whose end finishes the series.
        assertEquals(episode(3), platform.getDataSource());
        assertTrue(platform.getCurrentPositionRaw() >= stoppedAt);
        final int toasts = ShadowToast.shownToastCount();
        LIVESmallScreenActivityTest.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(episode(4), platform.getDataSource());
        LIVESmallScreenActivityTest.waitUntil(() -> "当前节目已播放完毕！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前节目已播放完毕！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoPausedBeforeLeavingTheAppIsStillPausedOnReturnAndNotStartedAgainByTheEndedAd() throws Exception {
        ChannelBean media = media("m2002", null, "m2002");
        ActivityController<VODSmallPlayerActivity> controller = open(media);
        idle(2);
        controller.get().findViewById(R.id.play_pause).performClick();
        // The play/pause tap pauses the platform player at once, and that position is kept for
        // comparison.
        assertEquals(ShadowMediaPlayer.State.PAUSED, platform.getState());
        int pausedAt = platform.getCurrentPositionRaw();
        // the user leaves the app and comes back
        controller.pause().stop();
        idle(2);
        // After two seconds away the activity is restarted and resumed; three more seconds of
        // looper time pass. The player must then still be paused on the same URL at the exact same
        // position.
        controller.restart().resume();
        idle(3);
        assertEquals(ShadowMediaPlayer.State.PAUSED, platform.getState());
        assertEquals(DataSource.toDataSource(media.getPlayUrl()), platform.getDataSource());
        assertEquals(pausedAt, platform.getCurrentPositionRaw());
    }

    @Test
    public void fullScreenPlayPauseShowsWhetherTheVideoPlays() throws Exception {
        ChannelBean media = media("m2002", null, "m2002");
        VODSmallPlayerActivity player = open(media).get();
        ImageButton full = (ImageButton) player.findViewById(R.id.fullscreen_play_pause);
        player.findViewById(R.id.change_large_screan).performClick();
        // While the video plays, the full-screen button shows the pause image. Tapping it and
        // leaving full screen leaves the small-screen button showing the play image.
        assertEquals(R.drawable.pause, shadowOf(full.getDrawable()).getCreatedFromResId());
        full.performClick();
        player.findViewById(R.id.fullscreen_back).performClick();
        assertEquals(R.drawable.play, shadowOf(((ImageButton) player.findViewById(R.id.play_pause)).getDrawable()).getCreatedFromResId());
    }
}
