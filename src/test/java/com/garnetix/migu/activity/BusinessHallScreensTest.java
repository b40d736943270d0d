/*
 * Robolectric tests of the business hall screen and its hall map, sharing one local backend that
 * starts from Backend.CATALOGUE before the class and stops after it. The first test clicks two
 * tiles and checks the intents they start: a web page with a title extra, then the map with
 * hallKey "1". The second test opens the map with hallKey "1". It polls until the marker container
 * holds as many children as business.json lists under companyShops, key "2".
 */
package com.garnetix.migu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.R;
import com.pelronex.gdt.ui.personal.GumiMusicActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** migu's business hall and its hall map, filled from shopList of the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BusinessHallScreensTest {
    /**
     * Static, so the single backend started in startBackend serves both tests.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(Backend.CATALOGUE);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void hallTilesOpenTheWebPagesAndTheHallMaps() {
        Activity hall = Robolectric.buildActivity(MyBusinessHallActivity.class).setup().get();
        hall.findViewById(R.id.busi_cmcc_busi_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so the call after the second click
        // sees only the map intent.
        Intent page = shadowOf(hall).getNextStartedActivity();
        assertEquals(GumiMusicActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("移动业务", page.getStringExtra("Web_TITLE"));
        hall.findViewById(R.id.busi_scn_layout).performClick();
        Intent map = shadowOf(hall).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("1", map.getStringExtra("hallKey"));
    }

    @Test
    public void hallMapShowsOneMarkerPerHallOfTheCompany() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduMapActivity.class).putExtra("hallKey", "1");
        Activity map = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();
        // The markers are the children of the first child of map_ll, and the cast requires that
        // child to be a ViewGroup.
        final ViewGroup markers = (ViewGroup) ((ViewGroup) map.findViewById(R.id.map_ll)).getChildAt(0);
        int halls = HostWait.data("business.json").getJSONObject("companyShops").getJSONArray("2").size();
        // The markers are added after setup returns, so the count is polled instead of read at
        // once.
        HostWait.until(() -> markers.getChildCount() == halls);
        assertEquals("广电营业厅", ((TextView) map.findViewById(R.id.map_title)).getText().toString());
        assertEquals(halls, markers.getChildCount());
    }
}
