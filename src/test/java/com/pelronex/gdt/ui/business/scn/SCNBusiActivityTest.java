/*
 * Tests SCNBusiActivity against the local catalogue backend. It also provides sorts and list,
 * which the CMCC test reuses. The first test checks paging: ten packages under a header, one
 * further page of two rows added only once although the end is reported twice, and a click opening
 * the detail screen. The second test checks that ServerSortId "3" selects the third tab and menu
 * item and loads that category's packages.
 */
package com.pelronex.gdt.ui.business.scn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.BusiBean;
import com.pelronex.gdt.bean.BusiTypeBean;
import com.pelronex.gdt.common.UILApplication;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SCNBusiActivityTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(Backend.CATALOGUE);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The categories of a company, as the extra busi_listbean_key carries them. */
    public static ArrayList<BusiTypeBean> sorts(String comid) throws Exception {
        // bizsort maps a company id to a JSON array string. It is parsed into BusiTypeBean objects
        // and copied into an ArrayList, the type the extra is put as.
        return new ArrayList<BusiTypeBean>(JSON.parseArray(
                HostWait.data("business.json").getJSONObject("bizsort").getString(comid), BusiTypeBean.class));
    }

    /** The list of a tab of a business list screen (its page in the ViewPager, or its only list). */
    public static ListView list(ViewGroup page) {
        // Only first children are followed: for a page holding a frame that holds the list, two
        // recursive steps return the list.
        return page instanceof ListView ? (ListView) page : list((ViewGroup) page.getChildAt(0));
    }

    @Test
    public void listsTheCategoryTenAtATimeAndOpensAPackage() throws Exception {
        UILApplication.initImageLoader(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SCNBusiActivity.class)
                .putExtra("busi_listbean_key", sorts("1")).putExtra("ServerSortId", "1");
        Activity screen = Robolectric.buildActivity(SCNBusiActivity.class, intent).setup().get();
        final ListView list = list((ViewGroup) ((ViewPager) screen.findViewById(R.id.busi_scn_viewpager)).getChildAt(0));
        // the header row comes first
        HostWait.until(() -> list.getCount() == 11);
        assertEquals(11, list.getCount());
        assertEquals("数字电视基本包", ((TextView) list.getChildAt(1).findViewById(R.id.scn_busi_name)).getText().toString());

        // scrolled to the end, the next page follows; scrolled to the end again before it came,
        // it comes once
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // Two end-of-list reports are sent before any reply comes back; the screen must start only
        // one load for them.
        for (int i = 0; i < 2; i++) {
            // First visible 0, 11 visible of 11 total means the last row is on screen.
            scroll.onScroll(list, 0, 11, 11);
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        // The check uses >= so that a duplicate page, if one came, would also end the wait and
        // then fail the exact count below.
        HostWait.until(() -> list.getCount() >= 13);
        // a second reply from the local backend would follow within a second
        long settled = System.currentTimeMillis() + 1000;
        HostWait.until(() -> System.currentTimeMillis() > settled);
        // 13 is the first 11 plus a second page of two; a duplicate load would give more.
        assertEquals(13, list.getCount());

        // Position 2 is the second package, after the header and the first package.
        list.performItemClick(list.getChildAt(2), 2, 2);
        HostWait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(SCNBusiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("高清频道包", ((BusiBean) detail.getSerializableExtra("scnBusiBeanKey")).getBizname());
        assertEquals("1", detail.getStringExtra("comid"));
    }

    @Test
    public void opensOnTheThirdCategoryWhenItIsGivenIt() throws Exception {
        UILApplication.initImageLoader(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SCNBusiActivity.class)
                .putExtra("busi_listbean_key", sorts("1")).putExtra("ServerSortId", "3");
        Activity screen = Robolectric.buildActivity(SCNBusiActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.busi_scn_viewpager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((ViewGroup) screen.findViewById(R.id.linearLayoutMenu)).getChildAt(2).isSelected());
        // the page on screen, where the pager is scrolled to
        View shown = null;
        for (int k = 0; k < pager.getChildCount(); k++) {
            shown = pager.getChildAt(k).getLeft() == pager.getScrollX() ? pager.getChildAt(k) : shown;
        }
        final ListView list = list((ViewGroup) shown);
        // 4 is the header row plus the third category's three packages.
        HostWait.until(() -> list.getCount() == 4);
        assertEquals(4, list.getCount());
        assertEquals("高清互动机顶盒", ((TextView) list.getChildAt(1).findViewById(R.id.scn_busi_name)).getText().toString());
    }
}
