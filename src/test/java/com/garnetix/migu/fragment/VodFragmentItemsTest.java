/*
 * Drives pages of the VOD tab in Robolectric against the running backend, using a bare
 * FragmentActivity as host. setUp starts the backend, makes AsyncTask work run inline, stores a
 * user id and builds the host. show() fetches the category list through storeReply, parses it with
 * MediaCateParser, takes one page from VodFragmentAdapter and attaches it to the host. Expected
 * values come straight from migu_live_vod.json through data() and shelf(), so the assertions
 * follow that file's contents. Each request or click must be followed by idle() so that replies
 * posted to the main looper reach the views.
 */
package com.garnetix.migu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.activity.VODSmallPlayerActivity;
import com.garnetix.migu.adapter.VODListAdapter;
import com.garnetix.migu.adapter.VodFragmentAdapter;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.parser.MediaCateParser;
import com.pelronex.gdt.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The VOD tab's pages (migu_live_vod.json) against the backend replacement, hosted in a plain FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class VodFragmentItemsTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own backend run.
     */
    private Backend backend;
    /**
     * Built anew for each test, so no fragment of one test remains in the next.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // Started before anything else in setUp, because show() and storeReply() send their
        // requests to it through HttpRequestAsyncTask.
        backend = Backend.start(Backend.CATALOGUE);
        // the requests run at once, their replies come on the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The id goes into the same userInfo prefs that prefs() and storeReply() use; commit()
        // writes it synchronously, so it is present before the host and any page are built.
        prefs().edit().putString("userIdParam", "10001").commit();
        // setup() runs the host through create, start and resume, so a fragment committed later is
        // brought up to the resumed state once the looper runs.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Runs after every test, so the next setUp can start a fresh backend.
     */
    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Advances the paused main looper by 3 s of virtual time and runs every task due in that span,
     * delayed ones included; anything posted for later than that stays queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Reads and parses the whole data file on each call, relative to the working directory;
     * fastjson's getJSONArray gives null for a key the file lacks.
     */
    static JSONArray data(String key) throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(new File("stubs/backend/migu_live_vod.json").toPath()), StandardCharsets.UTF_8)).getJSONArray(key);
    }

    /**
     * The same userInfo prefs that setUp writes the user id to and that storeReply writes replies
     * to.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /** Stores the raw reply of a category request under prefs userInfo key, as the migu start does; returns it. */
    static String storeReply(Request request, String key) {
        HttpRequestAsyncTask task = new HttpRequestAsyncTask();
        task.execute(request);
        // The listener can be set after execute() because, with the executor inline, only the
        // request has run; its reply is delivered on the main looper, which idle() runs next.
        task.setOnCompleteListener((result, reply) -> prefs().edit().putString(key, (String) reply).commit());
        idle();
        // Gives an empty string if no reply arrived within the idle span, because the key then
        // stays unset.
        return prefs().getString(key, "");
    }

    /** Page position of the VOD tab over the stored categories, shown in the host. */
    private View show(int position) {
        // The category list is fetched again for every page shown and is stored under channelType
        // before it is parsed.
        String stored = storeReply(RequestMaker.getInstance().getMediaCateList(activity), "channelType");
        // getItem builds a new fragment; the tests use position 0 for the section list, 1 for a
        // category page and the category count for the tea page.
        Fragment page = new VodFragmentAdapter(activity, activity.getSupportFragmentManager(), new MediaCateParser().parse(stored)).getItem(position);
        // commit() is asynchronous, so the page has no view until idle() runs the transaction and
        // the page's own requests.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        idle();
        return page.getView();
    }

    /** The shelf's media of a category, and of a year unless null, in shelf order. */
    private static List<String> shelf(String cateId, String yearId) throws Exception {
        // Filters in file order; for example, shelf("121", "2014") keeps entries with cateId 121
        // and yearId 2014, and a null year keeps every year of the category.
        List<String> ids = new ArrayList<String>();
        for (Object item : data("miguMediaShelf")) {
            JSONObject media = (JSONObject) item;
            // cateId is compared by calling equals on the file's value, so an entry without a
            // cateId throws a NullPointerException; yearId is compared the other way round, so a
            // missing year just fails to match.
            if (media.getString("cateId").equals(cateId) && (yearId == null || yearId.equals(media.getString("yearId")))) {
                ids.add(media.getString("mediaId"));
            }
        }
        return ids;
    }

    @Test
    public void categoryPageFilteredByAYearListsThatYearsMediaPagesOnAndAnItemOpensThePlayer() throws Exception {
        // The expected list is taken from the data file, so the grid is checked against the shelf
        // order of category 121 for 2014.
        List<String> films2014 = shelf("121", "2014");
        // The test treats position 1 as the page of category 121.
        View page = show(1);
        // the category's banner stands above the grid until the filter panel opens
        assertTrue(page.findViewById(R.id.fragment_vod_viewpager).isShown());
        page.findViewById(R.id.tv_check).performClick();
        assertFalse(page.findViewById(R.id.fragment_vod_viewpager).isShown());
        // The year button is found by its tag, so the tag has to equal the yearId used in the
        // shelf.
        page.findViewById(R.id.vod_year_radiogroup).findViewWithTag("2014").performClick();
        // Lets the reply to the filtered request arrive.
        idle();
        GridView grid = (GridView) page.findViewById(R.id.vod_recommend_gridview);
        // The first reply fills only ten items, while the year has at least twelve, because item
        // 11 is opened below.
        assertEquals(10, grid.getCount());

        // at the bottom of the grid the next ten are asked for
        grid.smoothScrollToPosition(grid.getCount() - 1);
        // The scroll steps and the reply for the next page both run within this idle.
        idle();
        // The grid now holds the whole year, so this holds only if the year has at most twenty
        // media, that is, two pages of ten.
        assertEquals(films2014.size(), grid.getCount());
        for (int i = 0; i < films2014.size(); i++) {
            assertEquals(films2014.get(i), ((ChannelBean) grid.getItemAtPosition(i)).getMediaId());
        }

        // Position 11 lies on the second page, so the player must receive an appended item; the
        // view is passed as null, so the click has to go by position.
        grid.performItemClick(null, 11, 11);
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // read once.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VODSmallPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(films2014.get(11), ((ChannelBean) player.getSerializableExtra("channelBean")).getMediaId());
    }

    @Test
    public void firstPageShowsASectionPerCategoryAndTheTeaPageItsShows() throws Exception {
        ListView sections = (ListView) show(0).findViewById(R.id.vod_recommend_listview);
        // The list has header views, so its adapter is a HeaderViewListAdapter; the rows are read
        // from the wrapped VODListAdapter, and the counts exclude the headers.
        VODListAdapter rows = (VODListAdapter) ((HeaderViewListAdapter) sections.getAdapter()).getWrappedAdapter();
        JSONArray cates = data("miguMediaCates");
        // One section row per category, in the file's category order.
        assertEquals(cates.size(), rows.getCount());
        for (int i = 0; i < cates.size(); i++) {
            assertEquals(cates.getJSONObject(i).getString("title"), rows.getItem(i).getTitle());
        }
        // 远山 (a media of migu_player.json) of the film section opens the player with its id
        List<ChannelBean> films = rows.getItem(0).getMbs();
        // If the film row lacks the title, the loop runs past the end and get throws
        // IndexOutOfBoundsException.
        int far = 0;
        while (!"远山".equals(films.get(far).getTitle())) {
            far++;
        }
        ((GridView) rows.getView(0, null, sections).findViewById(R.id.vod_list_gridview)).performItemClick(null, far, far);
        // The expected id is written out here rather than read from a data file, so it has to
        // match the entry for that title.
        assertEquals("m2002", ((ChannelBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("channelBean")).getMediaId());

        // show() adds this page into the same host, above the first page, and fetches the category
        // list again first.
        ListView tea = (ListView) show(cates.size()).findViewById(R.id.vod_tea_listview);
        // Category 128 across all years; the tea list shows every one of them, in shelf order.
        List<String> shows = shelf("128", null);
        assertEquals(shows.size(), tea.getCount());
        tea.performItemClick(null, 0, 0);
        assertEquals(shows.get(0), ((ChannelBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("channelBean")).getMediaId());
    }
}
