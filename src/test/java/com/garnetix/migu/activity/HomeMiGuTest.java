/*
 * Robolectric tests of the app start and the HomeMiGu screen against one local backend shared by
 * the class. start builds WelcomeActivity and waits for the screen it opens: GuideActivity on the
 * first run, AdvertiseActivity afterwards. home builds a HomeMiGu, records its controller so
 * closeHomes finishes and destroys it after each test, and advances the main looper 1 s. Expected
 * values are read from the backend's JSON files through data, and asynchronous results are awaited
 * with until. Delayed dialogs and timers are reached by advancing the main-looper clock with idle.
 */
package com.garnetix.migu.activity;

import static com.pelronex.gdt.HostWait.data;
import static com.pelronex.gdt.HostWait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.Constants;
import com.garnetix.migu.WelCheckDialog;
import com.garnetix.migu.parser.LiveChannelCateParser;
import com.garnetix.migu.parser.MediaCateParser;
import com.garnetix.migu.service.ALertService;
import com.garnetix.migu.utils.HttpUtil;
import com.garnetix.migu.utils.SharedPrefHelper;
import com.pelronex.gdt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The migu start (WelcomeActivity, guide, splash ad) and HomeMiGu's tabs, Recommend and Me, and the settings, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeMiGuTest {
    /**
     * Parallel to TABS: TAGS[i] is the fragment tag of the tab whose button is TABS[i], so index 0
     * is Recommend, 2 the VOD tab and 3 Me.
     */
    private static final String[] TAGS = { "recommendfragment", "livefragment", "recordedfragment", "mefragment" };
    private static final int[] TABS = { R.id.navi_item_recommend, R.id.navi_item_live, R.id.navi_item_recorded, R.id.navi_item_me };
    private static Backend backend;
    /**
     * Every HomeMiGu a test builds is added here, including the one built without home(), so
     * closeHomes reaches all of them.
     */
    private final List<ActivityController<HomeMiGu>> homes = new ArrayList<ActivityController<HomeMiGu>>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(Backend.CATALOGUE);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** HomeMiGu's tabs are single instances, free for the next HomeMiGu once this one is closed */
    @After
    public void closeHomes() {
        for (ActivityController<HomeMiGu> home : homes) {
            home.get().finish();
            // finish comes first, so the destroy happens to a finishing activity rather than as a
            // configuration change. The controller steps down through pause and stop before
            // destroy, as the lifecycle requires.
            home.pause().stop().destroy();
        }
    }

    private HomeMiGu home(Intent intent) {
        ActivityController<HomeMiGu> home = Robolectric.buildActivity(HomeMiGu.class, intent).setup();
        homes.add(home);
        // One second of main-looper time runs the work the screen posts on start before the test
        // looks at it.
        idle(1);
        return home.get();
    }

    private static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /** Runs the start; returns the screen it opens. */
    private static Intent start() throws Exception {
        final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // peek waits without consuming the intent, so the get on the next line still returns it.
        until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return shadowOf(welcome).getNextStartedActivity();
    }

    private static void idle(int seconds) {
        // Advancing the main-looper clock runs every message due in that span. This is how the
        // tests reach the 2 s reminder, the 3 s enter button and the 8 s splash timer without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A finger moving from x0 to x1 across the middle of the view. */
    private static void drag(View view, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Ten moves 20 ms apart step x evenly from x0 to x1. For a 1000 px pager swiped from 0.9
        // to 0.1 of its width, the moves land at 820, 740, … 100, and the UP comes 220 ms after
        // the DOWN.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y, 0));
        idle(1);
    }

    private static void swipePastTheLastPage(ViewPager pager) {
        // One drag per page. Starting on the first of n pages, n-1 drags reach the last page and
        // the n-th swipes past it. With 3 pages, the drags reach pages 2 and 3 and the third goes
        // beyond.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            drag(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunGoesThroughTheGuideToHomeALaterRunThroughTheSplashAd() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent guide = start();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // the start registered the device and stored the category replies the Live and VOD tabs read
        until(() -> !userInfo().getString("userIdParam", "").isEmpty());
        assertEquals(data("migu_live_vod.json").getJSONArray("miguLiveCates").size(),
                new LiveChannelCateParser().parse(userInfo().getString("liveType", "")).channelCateList.size());
        assertEquals(data("migu_live_vod.json").getJSONArray("miguMediaCates").size(),
                new MediaCateParser().parse(userInfo().getString("channelType", "")).mcbs.size());
        // The start also started ALertService; getNextStartedService returns that intent and
        // removes it.
        assertEquals(ALertService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        GuideActivity guideScreen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        swipePastTheLastPage((ViewPager) guideScreen.findViewById(R.id.guide_pager));
        assertEquals(HomeMiGu.class.getName(), shadowOf(guideScreen).getNextStartedActivity().getComponent().getClassName());

        // A second start in the same test, with the first run behind it, leads to the splash ad
        // instead of the guide.
        Intent splash = start();
        assertEquals(AdvertiseActivity.class.getName(), splash.getComponent().getClassName());
        final AdvertiseActivity ad = Robolectric.buildActivity(AdvertiseActivity.class, splash).setup().get();
        until(() -> !userInfo().getString("pictureUrl", "").isEmpty());
        // The stored pictureUrl is read as the path of a local file, which must exist.
        File picture = new File(userInfo().getString("pictureUrl", ""));
        assertTrue(picture.isFile());
        // With no interaction, the ad opens HomeMiGu by itself.
        until(() -> shadowOf(ad).peekNextStartedActivity() != null);
        assertEquals(HomeMiGu.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

        // the next splash shows the picture kept, and fetches it again only when openPic names another
        picture.setLastModified(0);
        AdvertiseActivity next = Robolectric.buildActivity(AdvertiseActivity.class, splash).setup().get();
        // The drawable must be a BitmapDrawable; only its pixel width is compared.
        assertEquals(45, ((BitmapDrawable) ((ImageView) next.findViewById(R.id.welcome_pic)).getDrawable()).getBitmap().getWidth());
        Thread.sleep(500);
        // The modified time was zeroed before this splash was built. It is still 0 after 500 ms of
        // real time, so the splash did not rewrite the kept file.
        assertEquals(0, picture.lastModified());

        // its enter button, shown after 3 s, opens the home once: the 8 s timer opens no second one
        idle(3);
        next.findViewById(R.id.tv_fast_enter).performClick();
        // Three seconds before the click plus six after make 9 s of looper time, past the 8 s
        // timer, so the timer has had its chance to start a second HomeMiGu.
        idle(6);
        assertEquals(HomeMiGu.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        // The first get took the click's intent; an empty queue here shows the timer started
        // nothing more.
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void recommendTabShowsTheBannerAndSectionsOfIndexListAndOffersTheNewerVersion() throws Exception {
        // The start runs first only for what it stores, such as the registered userIdParam; the
        // intent it returns is unused.
        start();
        final HomeMiGu home = home(null);
        final ListView sections = (ListView) home.findViewById(R.id.main_list);
        // The sections arrive asynchronously, so the list is polled until it has rows.
        until(() -> sections.getCount() > 0);
        JSONObject index = data("migu_home.json").getJSONObject("miguIndex");
        JSONArray banner = index.getJSONArray("indexTopPic"), media = index.getJSONArray("mediaOnline");
        ViewPager pager = (ViewPager) home.findViewById(R.id.recomend_pager);
        assertEquals(banner.size(), pager.getAdapter().getCount());
        assertEquals(index.getJSONArray("channels").size(), ((ListView) home.findViewById(R.id.main_header_list)).getCount());
        assertEquals(media.size(), sections.getCount());
        // getChildAt counts laid-out rows, so this second row pairs with media entry 1 only while
        // the list shows from its top.
        View section = sections.getChildAt(1);
        assertEquals(media.getJSONObject(1).getString("title"), ((TextView) section.findViewById(R.id.tv_category)).getText());
        assertEquals(media.getJSONObject(1).getJSONArray("mediaList").size(), ((android.widget.GridView) section.findViewById(R.id.main_gridview)).getCount());
        // a media of the on-demand catalogue (migu_player.json) opens the player with its own id
        ((android.widget.GridView) section.findViewById(R.id.main_gridview)).performItemClick(null, 0, 0);
        assertEquals(media.getJSONObject(1).getJSONArray("mediaList").getString(0),
                ((com.garnetix.migu.bean.ChannelBean) shadowOf(home).getNextStartedActivity().getSerializableExtra("channelBean")).getMediaId());
        boolean offered = false;
        // The |= keeps any match, so the check passes if any shown dialog, in any order, is a
        // WelCheckDialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            offered |= dialog instanceof WelCheckDialog;
        }
        assertTrue(offered);

        // a web-page ad opens its page
        int web = banner.size() - 1;
        // The test relies on the last banner entry being the one with advType "4", and asserts
        // this before using it.
        assertEquals("4", banner.getJSONObject(web).getString("advType"));
        pager.setCurrentItem(web);
        // A drag from x 100 to x 100 moves nowhere, so the pager sees a tap on the current item,
        // which is the web ad just selected.
        drag(pager, 100, 100);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // endsWith allows for a prefix ahead of clickUrl in the extra.
        assertTrue(page.getStringExtra("webview_url_banner").endsWith(banner.getJSONObject(web).getString("clickUrl")));

        // a section's "more" opens the VOD tab at that category
        section.findViewById(R.id.vod_more).performClick();
        idle(1);
        // recordedfragment is TAGS[2], the VOD tab.
        Fragment vod = home.getSupportFragmentManager().findFragmentByTag("recordedfragment");
        assertTrue(vod.isVisible());
        ViewPager vodPager = (ViewPager) vod.getView().findViewById(R.id.vod_pager);
        // The VOD pager must have moved to the page whose title matches the section whose "more"
        // was clicked.
        assertEquals(media.getJSONObject(1).getString("title"), vodPager.getAdapter().getPageTitle(vodPager.getCurrentItem()));
    }

    @Test
    public void eachTabButtonShowsItsTabInTheStarSkinAPushOpensItsPlayerTheReminderOffersLoginAndOneBackOnlyWarns() throws Exception {
        // a star skin in use: its pictures 01.png..04.png stand in for the tab shown
        File star = new File(RuntimeEnvironment.getApplication().getFilesDir(), "star");
        star.mkdirs();
        // Writes four 8x8 PNGs, 01.png to 04.png, one per tab, into files/star.
        for (int i = 1; i <= 4; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(star, "0" + i + ".png"))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        SharedPrefHelper spf = SharedPrefHelper.getInstance(RuntimeEnvironment.getApplication());
        // The star skin is turned on and pointed at that folder before home() builds the screen.
        spf.setUseStar(true);
        spf.setStarPath(star.getPath());
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), HomeMiGu.class);
        // The running-task list is faked to a single task with HomeMiGu on top, so any lookup of
        // the top activity while the push is handled finds HomeMiGu.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // The push extra is a JSON string whose detail names media m2105; the screen must start
        // the VOD player with that id.
        Intent push = new Intent().putExtra("cn.jpush.android.EXTRA", "{\"type\":\"3\",\"detail\":{\"mediaId\":\"m2105\"}}");
        HomeMiGu home = home(push);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(VODSmallPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("m2105", player.getStringExtra("mediaId"));

        // Each tab is clicked once, ending on index 0, so the loop also returns to Recommend after
        // leaving it.
        for (int tab : new int[] { 1, 2, 3, 0 }) {
            home.findViewById(TABS[tab]).performClick();
            idle(1);
            for (int i = 0; i < TABS.length; i++) {
                Fragment shown = home.getSupportFragmentManager().findFragmentByTag(TAGS[i]);
                // After each click every tab is checked. Only the clicked button is selected and
                // INVISIBLE, only its fragment is visible, and only the ImageView held in its
                // button's tag shows a bitmap, the star picture.
                assertEquals(i == tab, home.findViewById(TABS[i]).isSelected());
                assertEquals(i == tab, shown != null && shown.isVisible());
                assertEquals(i == tab ? View.INVISIBLE : View.VISIBLE, home.findViewById(TABS[i]).getVisibility());
                assertEquals(i == tab, ((ImageView) home.findViewById(TABS[i]).getTag()).getDrawable() instanceof BitmapDrawable);
            }
        }

        // logged out: the login reminder; "don't remind again" is kept, its button opens the login
        Dialog reminder = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The last shown dialog holding an alert_check box is taken; if none is shown,
            // reminder stays null.
            reminder = dialog.findViewById(R.id.alert_check) != null ? dialog : reminder;
        }
        ((CheckBox) reminder.findViewById(R.id.alert_check)).setChecked(true);
        // Checking the box alone stores the choice, so getIsAlert reads false before any button is
        // pressed.
        assertFalse(spf.getIsAlert());
        reminder.findViewById(R.id.alert_rigist_btn).performClick();
        assertEquals(LoginFirstActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A single back press: the toast asks for another press and the screen stays open.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aHomeRecreatedBeforeTheLoginReminderShowsItOnlyOnTheNewScreen() {
        // This controller is built without home() but is still added to homes, so closeHomes
        // destroys it.
        ActivityController<HomeMiGu> controller = Robolectric.buildActivity(HomeMiGu.class).setup();
        homes.add(controller);
        // logged out, the login reminder comes 2 s after the start; a rotation before it leaves it to the new screen
        controller.recreate();
        // Three seconds of looper time pass the 2 s delay the reminder waits for.
        idle(3);
        List<Context> owners = new ArrayList<Context>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.alert_check) != null) {
                Context owner = dialog.getContext();
                // A dialog's context may wrap its activity. Unwrapping stops at the first Activity
                // or at a context that wraps nothing further.
                while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                    owner = ((ContextWrapper) owner).getBaseContext();
                }
                owners.add(owner);
            }
        }
        // Exactly one reminder is expected, owned by controller.get(), which after recreate is the
        // new instance and not the destroyed one.
        assertEquals(Collections.singletonList(controller.get()), owners);
    }

    @Test
    public void withSavedCredentialsTheMeTabLogsInAndTheSettingsOpenTheirScreensAndLogOut() throws Exception {
        String phone = "13800001234", pass = "123456";
        // An account is created on the backend first: sendSMS returns the code in Detail.ppass,
        // and userRegister takes that code with the phone and password.
        String code = JSON.parseObject(HttpUtil.postHttpClient(Constants.URL_WITHPARAMS,
                "{\"cmd\":\"sendSMS\",\"params\":{\"userPhone\":\"" + phone + "\",\"sendType\":\"1\"}}")).getJSONObject("Detail").getString("ppass");
        JSONObject account = JSON.parseObject(HttpUtil.postHttpClient(Constants.URL_WITHPARAMS, "{\"cmd\":\"userRegister\",\"params\":{\"userPhone\":\""
                + phone + "\",\"userPass\":\"" + pass + "\",\"ppass\":\"" + code + "\"}}")).getJSONObject("Detail");
        SharedPrefHelper spf = SharedPrefHelper.getInstance(RuntimeEnvironment.getApplication());
        // The credentials are saved as the app stores them and marked logged in, so opening the Me
        // tab logs in with them without any login screen.
        spf.setUserName(phone);
        spf.setUserPassward(pass);
        spf.setIsLogin(true);

        final HomeMiGu home = home(null);
        home.findViewById(R.id.navi_item_me).performClick();
        idle(1);
        // The name appears only after the login reply, so it is polled.
        until(() -> text(home, R.id.tv_userinfo_name).length() > 0);
        assertEquals(account.getString("userNicName"), text(home, R.id.tv_userinfo_name));
        // Once logged in, the registered userId is stored under userIdParam.
        assertEquals(account.getString("userId"), userInfo().getString("userIdParam", ""));

        home.findViewById(R.id.user_setting).performClick();
        // The settings screen is built from the intent started by the Me tab's settings button.
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // rows and screens are parallel: clicking rows[i] must start screens[i].
        int[] rows = { R.id.setting_feedback, R.id.setting_about, R.id.setting_guide };
        Class<?>[] screens = { UseFeedback.class, AboutActivity.class, GuideActivity.class };
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        // the guide again: past its last page it closes
        spf.setFirstLogin(false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        swipePastTheLastPage((ViewPager) guide.findViewById(R.id.guide_pager));
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());

        settings.findViewById(R.id.setting_logout).performClick();
        // Logging out from settings reaches the still-open home, whose Me tab name falls back to
        // the click_login text.
        idle(1);
        assertFalse(spf.getIsLogin());
        assertEquals(home.getString(R.string.click_login), text(home, R.id.tv_userinfo_name));
    }
}
