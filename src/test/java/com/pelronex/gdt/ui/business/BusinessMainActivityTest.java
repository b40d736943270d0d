/*
 * Clicks each tile of the business tab and checks the intent it starts: a web page in
 * RexseeActivity, HomeMapActivity with hallKey "1" or "2", or GumiMusicActivity with a URL extra.
 * It then checks that the SMS tile opens a dialog with a send button instead of starting a screen.
 */
package com.pelronex.gdt.ui.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelronex.gdt.R;
import com.pelronex.gdt.ui.base.map.HomeMapActivity;
import com.pelronex.gdt.ui.personal.GumiMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rexsee.activity.RexseeActivity;

@RunWith(RobolectricTestRunner.class)
public class BusinessMainActivityTest {

    /**
     * Clicks the tile and pops the next started intent from the shadow's queue, so each call
     * returns only the intent started by that click, or null if none was started.
     */
    private static Intent click(Activity tab, int tile) {
        tab.findViewById(tile).performClick();
        return shadowOf(tab).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheWebPagesTheHallMapsAndTheSmsTip() {
        Activity tab = Robolectric.buildActivity(BusinessMainActivity.class).setup().get();

        Intent home = click(tab, R.id.busi_home_layout);
        assertEquals(RexseeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("http://m.shop.example/banli/aijia.html", home.getDataString());
        Intent scn = click(tab, R.id.busi_scn_layout);
        assertEquals(HomeMapActivity.class.getName(), scn.getComponent().getClassName());
        assertEquals("1", scn.getStringExtra("hallKey"));
        // For the mobile hall tile only the company key is checked; the target class is the same
        // map screen as the tile above.
        assertEquals("2", click(tab, R.id.busi_cmcc_layout).getStringExtra("hallKey"));
        Intent cmccBusi = click(tab, R.id.busi_cmcc_busi_layout);
        assertEquals(GumiMusicActivity.class.getName(), cmccBusi.getComponent().getClassName());
        assertEquals("http://www.10086.cn/sc", cmccBusi.getStringExtra("URL"));

        // The SMS tile starts no activity; the assertions only check the dialog it shows.
        tab.findViewById(R.id.busi_send_sms).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sendsms));
    }
}
