/*
 * Opens HomeMainActivity against the local catalogue backend and waits until the banner pager has
 * an adapter and the cmcc shop table has rows. It checks three banners, three SCN halls and two
 * CMCC halls. It then clicks banners by title: a video banner opens VodPlayerActivity and a news
 * banner opens RexseeActivity.
 */
package com.pelronex.gdt.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import backend.Backend;

import com.garnetix.migu.utils.DBHelperUtil;
import com.pelronex.gdt.R;
import com.pelronex.gdt.common.UILApplication;
import com.pelronex.gdt.ui.player.VodPlayerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rexsee.activity.RexseeActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeMainActivityTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(Backend.CATALOGUE);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Counts a table's rows through a fresh readable database and closes the cursor before
     * returning.
     */
    private static int rows(String table) {
        Cursor cur = new DBHelperUtil(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select * from " + table, null);
        int n = cur.getCount();
        cur.close();
        return n;
    }

    /** The banner image of the pager's pages that shows this title. */
    private static View banner(ViewPager banners, String title) {
        // Banners are found by the title stored as their view tag, not by position; null is
        // returned when no page shows the title.
        for (int i = 0; i < banners.getChildCount(); i++) {
            View image = banners.getChildAt(i).findViewById(R.id.viewpager_vi);
            if (title.equals(image.getTag(R.id.home_main_activity_indextj_two))) {
                return image;
            }
        }
        return null;
    }

    @Test
    public void showsTheBannersStoresTheShopListsAndOpensABannerByItsKind() throws Exception {
        UILApplication.initImageLoader(RuntimeEnvironment.getApplication());
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        ViewPager banners = (ViewPager) home.findViewById(R.id.home_viewpager);
        // Up to 40 tries of 250 ms (about 10 s); each idles the main looper so posted results
        // reach the views and tables.
        for (int i = 0; i < 40 && (banners.getAdapter() == null || rows("maps_cmcc_table") == 0); i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(3, rows("maps_scn_table"));
        assertEquals(2, rows("maps_cmcc_table"));

        // The backend host comes from the server_host system property on port 8084; the expected
        // media and page URLs are built on it.
        String host = "http://" + System.getProperty("server_host") + ":8084";
        banner(banners, "世界杯开幕式精彩回放").performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("世界杯开幕式精彩回放", play.getStringExtra("title"));
        assertEquals(host + "/static/worldcup_opening.mp4", play.getStringExtra("url"));

        banner(banners, "世界杯球队排名").performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(RexseeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(host + "/index.php/News/index", page.getDataString());
    }
}
