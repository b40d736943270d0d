/*
 * Hosts LiveFragment and RecordedFragment in a bare FragmentActivity and checks their pager pages
 * against the catalogue categories. Each test first stores a reply for the category request
 * RequestMaker builds, using VodFragmentItemsTest.storeReply. It then adds the tab through the
 * host helper and reads the expected categories back with VodFragmentItemsTest.data. Pager pages
 * are found by the "android:switcher:<pager id>:<position>" tags that the support
 * FragmentPagerAdapter gives its fragments. Page 0 comes before the categories, so category i sits
 * at page i + 1.
 */
package com.garnetix.migu.fragment;

import static com.garnetix.migu.fragment.VodFragmentItemsTest.data;
import static com.garnetix.migu.fragment.VodFragmentItemsTest.idle;
import static com.garnetix.migu.fragment.VodFragmentItemsTest.storeReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import backend.Backend;

import com.alibaba.fastjson.JSONArray;
import com.garnetix.migu.activity.LIVESmallScreenActivity;
import com.garnetix.migu.bean.LiveChannelBean;
import com.garnetix.migu.network.RequestMaker;
import com.pelronex.gdt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The Live and VOD tab hosts over the categories the migu start stores (migu_live_vod.json), hosted in a plain FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class LiveAndRecordedFragmentTest {
    private Backend backend;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, stopped in tearDown.
        backend = Backend.start(Backend.CATALOGUE);
        // AsyncTasks run inline on the calling thread, so work the fragments start has finished by
        // the time idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userIdParam", "10001").commit();
        // A plain FragmentActivity gives the tabs a support fragment manager and a content view to
        // attach to.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ViewPager host(Fragment tab, int pagerId) {
        // The transaction commits asynchronously; idling the looper runs it so the tab's view and
        // pager exist before they are looked up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        idle();
        return (ViewPager) tab.getView().findViewById(pagerId);
    }

    @Test
    public void liveTabShowsAPagePerStoredCategoryWhoseListOpensItsChannelsInThePlayer() throws Exception {
        storeReply(RequestMaker.getInstance().getOnlineCateList(activity), "liveType");
        ViewPager pager = host(new LiveFragment(), R.id.pager);
        JSONArray cates = data("miguLiveCates");
        // One page more than there are categories: the hot page at position 0.
        assertEquals(cates.size() + 1, pager.getAdapter().getCount());
        assertEquals("热播", pager.getAdapter().getPageTitle(0));
        // the hot page groups every category's channels
        ListView hot = (ListView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.live_recommend_listview);
        // The hot list has one row per category plus one more.
        assertEquals(cates.size() + 1, hot.getCount());

        // Because page 0 is the hot page, the last category is at pager position cates.size() and
        // data index cates.size() - 1.
        int last = cates.size();
        JSONArray channels = cates.getJSONObject(last - 1).getJSONArray("channels");
        assertEquals(cates.getJSONObject(last - 1).getString("title"), pager.getAdapter().getPageTitle(last));
        // Moving to that page and idling lets the pager create its fragment, so the tag lookup
        // below finds it.
        pager.setCurrentItem(last);
        idle();
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + last).getView().findViewById(R.id.live_recommend_listview);
        // Position 0 of the list holds something other than a channel, so channel i sits at
        // position i + 1.
        assertEquals(channels.size() + 1, list.getCount());
        for (int i = 0; i < channels.size(); i++) {
            assertEquals(channels.getString(i), ((LiveChannelBean) list.getItemAtPosition(i + 1)).getChannelId());
        }
        // Clicking position 1 opens the first channel of the category in LIVESmallScreenActivity.
        list.performItemClick(null, 1, 1);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(LIVESmallScreenActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(channels.getString(0), ((LiveChannelBean) player.getSerializableExtra("liveChannelBean")).getChannelId());
    }

    @Test
    public void vodTabShowsAPagePerStoredCategoryTheTeaOneItsOwn() throws Exception {
        storeReply(RequestMaker.getInstance().getMediaCateList(activity), "channelType");
        ViewPager pager = host(new RecordedFragment(), R.id.vod_pager);
        JSONArray cates = data("miguMediaCates");
        assertEquals(cates.size() + 1, pager.getAdapter().getCount());
        // Page i + 1 must carry category i's title, and its fragment class depends on the cateId:
        // "128" gets VodFragmentTeaItem, every other category VodFragmentOtherItem. The class's
        // simple name is the failure message.
        for (int i = 0; i < cates.size(); i++) {
            assertEquals(cates.getJSONObject(i).getString("title"), pager.getAdapter().getPageTitle(i + 1));
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vod_pager + ":" + (i + 1));
            assertTrue(page.getClass().getSimpleName(), "128".equals(cates.getJSONObject(i).getString("cateId")) ? page instanceof VodFragmentTeaItem : page instanceof VodFragmentOtherItem);
        }
    }
}
