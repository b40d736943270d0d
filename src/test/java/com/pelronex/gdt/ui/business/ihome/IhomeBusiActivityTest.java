/*
 * Starts IhomeBusiActivity against the local catalogue backend and waits for its list to show a
 * header and four packages. It then clicks the last row and checks that the started detail intent
 * carries that package's bean and comid "1".
 */
package com.pelronex.gdt.ui.business.ihome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.BusiBean;
import com.pelronex.gdt.common.UILApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IhomeBusiActivityTest {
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
    public void listsTheIhomePackagesAndOpensOne() throws Exception {
        UILApplication.initImageLoader(RuntimeEnvironment.getApplication());
        Activity screen = Robolectric.buildActivity(IhomeBusiActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.busi_ihome_list);
        // 5 is the header row plus four packages; until polls because the reply arrives after
        // setup.
        HostWait.until(() -> list.getCount() == 5);
        assertEquals(5, list.getCount());
        assertEquals("爱家宽带20M", ((TextView) list.getChildAt(1).findViewById(R.id.scn_busi_name)).getText().toString());

        // Position 4 is the fourth package, since the header takes position 0.
        list.performItemClick(list.getChildAt(4), 4, 4);
        // peek leaves the intent in the queue while waiting, so the following
        // getNextStartedActivity still returns it.
        HostWait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("爱家WiFi路由器", ((BusiBean) detail.getSerializableExtra("scnBusiBeanKey")).getBizname());
        assertEquals("1", detail.getStringExtra("comid"));
    }
}
