/*
 * Builds WorldCupActivity against the local backend and waits for its menu of categories to be
 * filled from the server. It then checks that there are four entries and what the third and the
 * fourth are called. Clicking the fourth entry is expected to give the last page in the view pager
 * a news list whose first row is "进球集锦 1".
 */
package com.pelronex.gdt.ui.worldcup;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.R;
import com.pelronex.gdt.common.UILApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hub's menu; its schedule page is tested in WorldCupArrangementViewTest, its other pages in WorldCupPagesTest. */
@RunWith(RobolectricTestRunner.class)
public class WorldCupActivityTest {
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
    public void eachCategoryGetsAPageThatLoadsItsNewsWhenSelected() throws Exception {
        UILApplication.initImageLoader(RuntimeEnvironment.getApplication());
        WorldCupActivity hub = Robolectric.buildActivity(WorldCupActivity.class).setup().get();
        ViewGroup menu = (ViewGroup) hub.findViewById(R.id.worldcup_src_layout);
        // The menu entries are added when the backend replies, so the test waits for the first
        // entry and then expects exactly four.
        HostWait.until(() -> menu.getChildCount() > 0);
        assertEquals(4, menu.getChildCount());
        assertEquals("赛事新闻", ((TextView) menu.getChildAt(2).findViewById(R.id.worldcup_title_title)).getText().toString());
        assertEquals("精彩视频", ((TextView) menu.getChildAt(3).findViewById(R.id.worldcup_title_title)).getText().toString());

        menu.getChildAt(3).performClick();
        ViewPager pages = (ViewPager) hub.findViewById(R.id.worldcup_viewpager);
        // The test takes the pager's last child as the page of the clicked entry.
        ListView news = (ListView) pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.worldcup_news_list);
        // The adapter is set only after that page's news have arrived.
        HostWait.until(() -> news.getAdapter() != null);
        assertEquals("进球集锦 1", ((TextView) news.getAdapter().getView(0, null, news).findViewById(R.id.worldcup_news_name)).getText().toString());
    }
}
