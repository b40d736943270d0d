/*
 * Runs CMCCBusiActivity against a local catalogue backend started once for the class and stopped
 * after it. The first test opens with company "2"'s categories and ServerSortId "10", and expects
 * the pager on its second page with a header row plus three packages. The second test starts
 * offline and expects a tip dialog that leaves the screen open. It then restores the network and
 * drives the list's scroll listener to load the empty category. The helpers sorts and list come
 * from SCNBusiActivityTest.
 */
package com.pelronex.gdt.ui.business.cmcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.R;
import com.pelronex.gdt.common.UILApplication;
import com.pelronex.gdt.ui.business.scn.SCNBusiActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CMCCBusiActivityTest {
    /**
     * Shared by both tests: started before the first and stopped after the last.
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
    public void opensOnTheCategoryItIsGivenWithItsMobilePackages() throws Exception {
        // The image loader is set up before the screen is built, as in every business list test
        // here.
        UILApplication.initImageLoader(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CMCCBusiActivity.class)
                .putExtra("busi_listbean_key", SCNBusiActivityTest.sorts("2")).putExtra("ServerSortId", "10");
        Activity screen = Robolectric.buildActivity(CMCCBusiActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.busi_cmcc_viewpager);
        // The pager's second child is the page of the given category; list descends through first
        // children until it reaches the ListView.
        final ListView list = SCNBusiActivityTest.list((ViewGroup) pager.getChildAt(1));
        // 4 is the header row plus three packages; until polls because the backend reply arrives
        // after setup.
        HostWait.until(() -> list.getCount() == 4);
        assertEquals(1, pager.getCurrentItem());
        String[] flow = { "流量加油包500M", "夜间流量包", "咪咕视频定向流量包" };
        for (int i = 0; i < flow.length; i++) {
            // i + 1 skips the header row at position 0.
            assertEquals(flow[i], ((TextView) list.getChildAt(i + 1).findViewById(R.id.scn_busi_name)).getText().toString());
        }
    }

    @Test
    public void opensOnACategoryWithTheNetworkDownAndLoadsItOnceTheNetworkIsBack() throws Exception {
        UILApplication.initImageLoader(RuntimeEnvironment.getApplication());
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back halfway through the test.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes ConnectivityManager report the device as offline while the
        // screen is created.
        shadowOf(network).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CMCCBusiActivity.class)
                .putExtra("busi_listbean_key", SCNBusiActivityTest.sorts("2")).putExtra("ServerSortId", "10");
        Activity screen = Robolectric.buildActivity(CMCCBusiActivity.class, intent).setup().get();
        // the no-network tip, and nothing thrown
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.network_check_fail), ((TextView) tip.findViewById(R.id.text_msg)).getText().toString());
        tip.findViewById(R.id.btn_ok).performClick();
        assertFalse(screen.isFinishing());

        // the network is back: scrolled to the end, the empty list loads its category
        shadowOf(network).setActiveNetworkInfo(online);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.busi_cmcc_viewpager);
        final ListView list = SCNBusiActivityTest.list((ViewGroup) pager.getChildAt(1));
        // Robolectric does no real scrolling, so the listener the screen set on the list is read
        // by reflection and called directly.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // First visible 0, one visible, total 1 means the last row (the header alone) is on
        // screen, the end-of-list case; the idle state change then triggers the load.
        scroll.onScroll(list, 0, 1, 1);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        HostWait.until(() -> list.getCount() == 4);
        // The same header plus three packages that the online test shows.
        assertEquals(4, list.getCount());
        assertEquals("流量加油包500M", ((TextView) list.getChildAt(1).findViewById(R.id.scn_busi_name)).getText().toString());
        assertFalse(screen.isFinishing());
    }
}
