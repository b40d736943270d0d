/*
 * Robolectric tests of the live player screen against a local backend started per test. They cover
 * channel playback through a local web service, today's and yesterday's programme lists checked
 * against migu_player.json, bookings with an alarm, and a replay after its ad countdown across
 * leaving and returning. They also cover play time kept while the backend is down. setUp makes
 * every platform MediaPlayer report a 30-minute stream and records the newest player's shadow in
 * platform. When asked to play, open fires the surface callbacks by hand, creates the WebService
 * from the intent the screen started and waits for STARTED.
 */
package com.garnetix.migu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.adapter.SmallPlayerListAdapter;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.bean.LiveChannelBean;
import com.garnetix.migu.bean.SearchChannelBean;
import com.garnetix.migu.utils.DateUtils;
import com.lidroid.xutils.DbUtils;
import com.pelronex.gdt.R;
import com.zalvilin.service.WebService;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The live player against the backend replacement: a channel of migu_player.json, its programme list, bookings, play time. */
@RunWith(RobolectricTestRunner.class)
public class LIVESmallScreenActivityTest {
    /**
     * Per test rather than static: the play-time test stops it and starts a new one, which
     * tearDown then stops.
     */
    private Backend backend;
    /**
     * Set by the create listener, so it holds the shadow of the most recently created MediaPlayer.
     */
    private ShadowMediaPlayer platform;
    /**
     * Set only when open plays; tearDown destroys it in that case.
     */
    private ServiceController<WebService> web;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(Backend.CATALOGUE);
        // the host's platform player takes any stream as 30 minutes long, ready at once; the card holds the ad picture
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1800000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> platform = shadow);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A user id is stored before any screen opens; the play-time report later carries it as
        // userId.
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userIdParam", "10001").commit();
    }

    @After
    public void tearDown() {
        if (web != null) {
            web.destroy();
        }
        backend.stop();
    }

    static void waitUntil(Callable<Boolean> done) throws Exception {
        // The loop runs up to 300 rounds of 30 ms real sleep and 100 ms of main-looper time, about
        // 9 s real and 30 s simulated. On timeout it returns quietly and leaves the caller's
        // assertions to report it.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Opens the player on a channel as the channel lists do; with play, gives it the host's surface and web service and waits until it plays. */
    private ActivityController<LIVESmallScreenActivity> open(String channelId, boolean play) throws Exception {
        LiveChannelBean channel = new LiveChannelBean();
        channel.setChannelId(channelId);
        Intent intent = new Intent(app, LIVESmallScreenActivity.class).putExtra("liveChannelBean", channel)
                .putExtra("videoWebChannel", "直播/列表//");
        ActivityController<LIVESmallScreenActivity> controller = Robolectric.buildActivity(LIVESmallScreenActivity.class, intent).setup();
        if (play) {
            SurfaceView surface = (SurfaceView) controller.get().findViewById(R.id.live_video_view);
            // Each registered callback gets surfaceCreated and then surfaceChanged at 1080x607,
            // the order in which a real surface reports them.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
                callback.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, 1080, 607);
            }
            // The screen started the web service; only create is run on it, from the intent that
            // start produced.
            web = Robolectric.buildService(WebService.class, shadowOf(app).getNextStartedService()).create();
            waitUntil(() -> platform != null && platform.getState() == ShadowMediaPlayer.State.STARTED);
        }
        return controller;
    }

    /** Today's programme list (the selected page) once it is filled. */
    private static ListView today(LIVESmallScreenActivity activity) throws Exception {
        return day(activity, 6);
    }

    /** The programme list of a day's page (6 today, 5 yesterday) once it is filled. */
    private static ListView day(LIVESmallScreenActivity activity, int item) throws Exception {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so the day's
        // page is looked up by that tag.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + item);
        ListView list = (ListView) page.getView().findViewById(R.id.small_player_list);
        // The adapter is set only once the programme reply arrives, so it is polled.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** The playlist the web service gives the platform player for a channel. */
    private static String playlist(String channelId) throws Exception {
        try (InputStream in = new URL(WebService.getUrl(channelId + ".m3u8")).openStream()) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // playlist.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static JSONArray schedule(String channelId) throws Exception {
        // Each epgDay entry for a channel is an array; the tests use index 0 as the start time and
        // index 1 as the programme name.
        return JSON.parseObject(new String(Files.readAllBytes(new File("stubs/backend/migu_player.json").toPath()), StandardCharsets.UTF_8))
                .getJSONObject("epgDay").getJSONArray(channelId);
    }

    @Test
    public void channelPlaysLiveAndListsTodaysProgrammesWithTheOneOnAirSelected() throws Exception {
        LIVESmallScreenActivity activity = open("101374", true).get();
        // The platform player reads the web service's m3u8 for the channel, not a backend address.
        assertEquals(DataSource.toDataSource(WebService.getUrl("101374.m3u8")), platform.getDataSource());

        SmallPlayerListAdapter rows = (SmallPlayerListAdapter) today(activity).getAdapter();
        JSONArray schedule = schedule("101374");
        assertEquals(schedule.size(), rows.getCount());
        int onAir = 0;
        // onAir ends as the last row that started before now, or 0 if none has. With starts at
        // 08:00, 10:00 and 12:00 and the time 11:00, rows 0 and 1 pass and onAir is 1.
        for (int i = 0; i < schedule.size(); i++) {
            assertEquals(schedule.getJSONArray(i).getString(1), rows.getItem(i).getProgramName());
            if (DateUtils.string2Timestamp(rows.getItem(i).getProStarttime()) < System.currentTimeMillis()) {
                onAir = i;
            }
        }
        assertEquals(onAir, rows.getSelectedPos());
        // the channel's view was counted
        assertEquals("101374", backend.statistics("epgContentClickCount").get(0).getString("channelId"));
    }

    @Test
    public void replayChosenInSearchOpensOnItsDayWithItsRowSelected() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        EpgBean replay = new EpgBean();
        replay.setChannelId("101373");
        replay.setProgramName(schedule("101373").getJSONArray(2).getString(1));
        // The replay starts yesterday at the time of the schedule's third entry, so it belongs on
        // yesterday's page, item 5, at row 2.
        replay.setProStarttime(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()) + " " + schedule("101373").getJSONArray(2).getString(0));
        // ProStartMt holds seconds: the millisecond timestamp divided by 1000.
        replay.setProStartMt(String.valueOf(DateUtils.string2Timestamp(replay.getProStarttime()) / 1000));
        LiveChannelBean channel = new LiveChannelBean();
        channel.setChannelId("101373");
        SearchChannelBean found = new SearchChannelBean();
        found.setEpgBean(replay);
        found.setLiveChannelBean(channel);
        Intent intent = new Intent(app, LIVESmallScreenActivity.class).putExtra("searchChannelBean", found);
        LIVESmallScreenActivity activity = Robolectric.buildActivity(LIVESmallScreenActivity.class, intent).setup().get();

        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":5");
        ListView list = (ListView) page.getView().findViewById(R.id.small_player_list);
        // The wait covers a selection as well as the adapter, because the selected row is what is
        // checked.
        waitUntil(() -> list.getAdapter() != null && ((SmallPlayerListAdapter) list.getAdapter()).getSelectedPos() >= 0);
        assertEquals(2, ((SmallPlayerListAdapter) list.getAdapter()).getSelectedPos());
        assertEquals(replay.getProgramName(), ((TextView) activity.findViewById(R.id.live_title)).getText().toString());
    }

    @Test
    public void tappingAnUpcomingProgrammeBooksItWithAnAlarmAndTappingAgainDropsTheBooking() throws Exception {
        ListView list = today(open("101375", false).get());
        SmallPlayerListAdapter rows = (SmallPlayerListAdapter) list.getAdapter();
        int next = 0;
        // next becomes the first row starting after now, the first upcoming programme.
        while (DateUtils.string2Timestamp(rows.getItem(next).getProStarttime()) <= System.currentTimeMillis()) {
            next++;
        }
        EpgBean programme = rows.getItem(next);
        list.performItemClick(null, next, next);
        // The booking's count request arriving at the backend shows the click has been handled.
        waitUntil(() -> !backend.statistics("epgContentYBCount").isEmpty());

        // Bookings are kept in the attention database through DbUtils; exactly one row is
        // expected.
        List<EpgBean> booked = DbUtils.create(app, "attention").findAll(EpgBean.class);
        assertEquals(1, booked.size());
        assertEquals(programme.getProgramId(), booked.get(0).getProgramId());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm is due 60000 ms, one minute, before the programme starts.
        assertEquals(DateUtils.string2Timestamp(programme.getProStarttime()) - 60000, alarm.triggerAtTime);
        assertEquals("intent.action.kidbook.ALERT", shadowOf(alarm.operation).getSavedIntent().getAction());
        JSONObject count = backend.statistics("epgContentYBCount").get(0);
        assertEquals("2", count.getString("typeId"));
        assertEquals(programme.getProgramId(), count.getString("programId"));

        // the reminder service finds nothing to remind of once the booking is gone
        list.performItemClick(null, next, next);
        assertTrue(DbUtils.create(app, "attention").findAll(EpgBean.class).isEmpty());
    }

    @Test
    public void aReplayLeftDuringItsAdCountdownStartsOnReturnAndALaterReturnDoesNotStartItAgain() throws Exception {
        ActivityController<LIVESmallScreenActivity> controller = open("101373", true);
        // Three seconds of looper time let the live channel play before a replay is chosen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // yesterday's third programme, long ended: its replay comes after the image ad
        ListView yesterday = day(controller.get(), 5);
        // The start time is in seconds; the replay playlist must name a segment with that time.
        long start = DateUtils.string2Timestamp(((EpgBean) yesterday.getAdapter().getItem(2)).getProStarttime()) / 1000;
        yesterday.performItemClick(null, 2, 2);
        // Only 1.5 s of looper time passes, so the ad countdown is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // the user leaves the app during the countdown and comes back: the countdown goes on and the replay starts
        int live = platform.getCurrentPositionRaw();
        controller.pause().stop();
        // Five seconds of looper time pass while the screen is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.restart().resume();
        // #EXT-X-ENDLIST closes a finished HLS playlist, which sets the replay apart from the
        // open-ended live one. A position below the live one shows the player restarted on it.
        waitUntil(() -> playlist("101373").endsWith("#EXT-X-ENDLIST\n") && platform.getState() == ShadowMediaPlayer.State.STARTED
                && platform.getCurrentPositionRaw() < live);
        String replay = playlist("101373");
        assertTrue(replay, replay.endsWith("#EXT-X-ENDLIST\n") && replay.contains("/seg_" + start + "_"));
        assertEquals(ShadowMediaPlayer.State.STARTED, platform.getState());
        assertTrue(platform.getCurrentPositionRaw() < live);

        // once it plays, leaving and coming back goes on where it was
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four more seconds of play give a position to compare after returning.
        int playedTo = platform.getCurrentPositionRaw();
        controller.pause().stop();
        controller.restart().resume();
        // This wait is for something that must not happen. It runs out its rounds unless the
        // position goes back, and the assertion after it passes only if it never did.
        waitUntil(() -> platform.getCurrentPositionRaw() < playedTo);
        assertTrue(platform.getCurrentPositionRaw() + " after " + playedTo, platform.getCurrentPositionRaw() >= playedTo);
    }

    @Test
    public void playTimeThatCannotBeSentIsKeptAndSentAtTheNextStart() throws Exception {
        ActivityController<LIVESmallScreenActivity> controller = open("101373", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The backend goes down before the screen is destroyed, so sending the play time fails and
        // the time is kept.
        backend.stop();
        controller.pause().stop().destroy();
        SharedPreferences playtime = app.getSharedPreferences("playtime", Context.MODE_PRIVATE);
        // Half a second of real time for the kept time to be written.
        Thread.sleep(500);
        String times = playtime.getString("times", "");
        // The kept entry is a positive count in times, with the channel in mcId.
        assertTrue(times, Integer.parseInt(times) > 0);
        assertEquals("101373", playtime.getString("mcId", ""));

        backend = Backend.start(Backend.CATALOGUE);
        // Reopening the screen without playing is enough to send what was kept.
        open("101373", false);
        waitUntil(() -> !backend.statistics("mcPlayTime").isEmpty());
        JSONObject sent = backend.statistics("mcPlayTime").get(0);
        assertEquals("101373", sent.getString("mcId"));
        assertEquals("1", sent.getString("typeId"));
        assertEquals(times, sent.getString("times"));
        assertEquals("10001", sent.getString("userId"));
        // After sending, times and every other playtime key are removed.
        waitUntil(() -> playtime.getString("times", "").isEmpty());
        assertTrue(playtime.getAll().isEmpty());
    }
}
