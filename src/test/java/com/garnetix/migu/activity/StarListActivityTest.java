/*
 * Walks the star-skin flow from the grid to the detail screen. Clicking a grid item starts the
 * detail activity for a result, and the captured intent is used to build that detail activity. The
 * first tap on the download button fetches and unpacks the skin into the path held by
 * SharedPrefHelper; a second tap on the same button selects the skin. That second tap sets the
 * result and sends the update broadcast. setUp registers free storage for the external directory
 * before the download is tried.
 */
package com.garnetix.migu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import backend.Backend;

import com.garnetix.migu.bean.StarBean;
import com.garnetix.migu.utils.SharedPrefHelper;
import com.pelronex.gdt.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Star skins against the backend replacement: migu_search.json's stars and their zips. */
@RunWith(RobolectricTestRunner.class)
public class StarListActivityTest {
    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, stopped in tearDown.
        backend = Backend.start(Backend.CATALOGUE);
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userIdParam", "10001").commit();
        // the host's storage reports no free space unless told
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void choosingAStarDownloadsAndUnzipsItsSkinAndSelectsIt() throws Exception {
        StarListActivity list = Robolectric.buildActivity(StarListActivity.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.star_gridview);
        LIVESmallScreenActivityTest.waitUntil(() -> grid.getAdapter() != null);
        // the local default, then the two stars of the data file
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 is the first star of the data file, since the local default takes position 0.
        grid.performItemClick(null, 1, 1);
        // The list starts the detail screen for a result, so the detail's result code can be
        // checked at the end.
        Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("1", ((StarBean) detail.getSerializableExtra("starBean")).getStarId());

        StarDetailActivity star = Robolectric.buildActivity(StarDetailActivity.class, detail).setup().get();
        SharedPrefHelper spf = SharedPrefHelper.getInstance(app);
        star.findViewById(R.id.star_download).performClick();
        // The star path turning non-null in preferences is the signal the download was handled;
        // each of the four pictures must then exist under it with non-zero length.
        LIVESmallScreenActivityTest.waitUntil(() -> spf.getStarPath() != null);
        for (String picture : new String[] { "01.png", "02.png", "03.png", "04.png" }) {
            assertTrue(picture, new File(spf.getStarPath(), picture).length() > 0);
        }

        // The same button, tapped again once the skin is on disk, selects it rather than
        // downloading.
        star.findViewById(R.id.star_download).performClick();
        assertTrue(spf.getIsUseStar());
        assertEquals("1", spf.getStarID());
        assertEquals(Activity.RESULT_OK, shadowOf(star).getResultCode());
        // The first broadcast the app sent is the star update, carrying show set to true.
        Intent told = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.garnetix.migu.update.star", told.getAction());
        assertTrue(told.getBooleanExtra("show", false));
    }
}
