/*
 * Tests the promotion list of UnionMainActivity against the local backend. The first reply fills
 * the list with 10 promotions. The test then signals the end of the list twice through the scroll
 * listener that the list holds, before the next page can arrive. It waits long enough for a
 * duplicate reply and checks that exactly one more promotion came. Clicking a row is expected to
 * start UnionDetailActivity with that promotion.
 */
package com.pelronex.gdt.ui.union;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.PromotionBean;
import com.pelronex.gdt.common.UILApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnionMainActivityTest {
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
    public void listsThePromotionsTenAtATimeAndOpensOne() throws Exception {
        UILApplication.initImageLoader(RuntimeEnvironment.getApplication());
        Activity tab = Robolectric.buildActivity(UnionMainActivity.class).setup().get();
        final ListView list = (ListView) tab.findViewById(R.id.lv_union_promotionlist);
        // The first page arrives asynchronously, and the test waits until it holds 10 rows.
        HostWait.until(() -> list.getCount() == 10);
        assertEquals(10, list.getCount());
        assertEquals("暑期看片免费送", ((TextView) list.getChildAt(0).findViewById(R.id.tv_promotion_item_title)).getText().toString());

        // scrolled to the end twice before the next page came, it comes once
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        for (int i = 0; i < 2; i++) {
            // Reports that rows 0 to 9 of 10 are visible, which puts the last row on screen; the
            // idle state change that follows is what asks for the next page.
            scroll.onScroll(list, 0, 10, 10);
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        // A count of 11 or more shows that the next page's reply has been added.
        HostWait.until(() -> list.getCount() >= 11);
        // a second reply from the local backend would follow within a second
        long settled = System.currentTimeMillis() + 1000;
        HostWait.until(() -> System.currentTimeMillis() > settled);
        assertEquals(11, list.getCount());

        // Position 1 is the second promotion, since row 0 showed the first one.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(tab).getNextStartedActivity();
        assertEquals(UnionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("宽带新装送路由", ((PromotionBean) detail.getParcelableExtra("home_union_bean")).getProname());
    }
}
