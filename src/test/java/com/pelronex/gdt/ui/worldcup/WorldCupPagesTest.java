/*
 * Inflates the World Cup hub's pages into a plain Activity and feeds them directly, without
 * WorldCupActivity. The news page, given url flag 3, loads from the backend a headline and its
 * first page of items. Its play button is expected to start VodPlayerActivity with the item's
 * title and video URL. Scrolling to the end loads the next page once, and after the last page the
 * footer reads "已经是最后一页". The ranking page's WebView is expected to load the ranking address as
 * soon as the page is inflated.
 */
package com.pelronex.gdt.ui.worldcup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.pelronex.gdt.R;
import com.pelronex.gdt.common.UILApplication;
import com.pelronex.gdt.ui.player.VodPlayerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hub's pages, inflated and fed as WorldCupActivity does. */
@RunWith(RobolectricTestRunner.class)
public class WorldCupPagesTest {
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
    public void newsPageShowsTheHeadlineAboveTheFirstPageAndPlaysARowAndScrollingLoadsTheRest() throws Exception {
        Activity hub = Robolectric.buildActivity(Activity.class).setup().get();
        UILApplication.initImageLoader(hub);
        WorldCupNewsofMatchView page = (WorldCupNewsofMatchView) LayoutInflater.from(hub)
                .inflate(R.layout.worldcup_newsofmatch_view, null);
        hub.setContentView(page);
        // Setting the flag is what starts the load.
        page.setUrlFlag(3);
        ListView list = (ListView) page.findViewById(R.id.worldcup_news_list);
        // Polls up to 40 times, 250 ms apart (about 10 s), until the adapter is set.
        for (int i = 0; i < 40 && list.getAdapter() == null; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // headline + the 10 other items of page 1 + footer
        assertEquals(12, list.getAdapter().getCount());
        // The headline's text is also shown in worldcup_news_text above the list.
        assertEquals("揭幕战前瞻：东道主全力以赴",
                ((TextView) page.findViewById(R.id.worldcup_news_text)).getText().toString());

        // Position 0 is the headline, so position 1 is the first of the other items.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("小组赛第1轮赛后点评", ((TextView) row.findViewById(R.id.worldcup_news_name)).getText().toString());
        row.findViewById(R.id.worldcup_news_play).performClick();
        Intent play = shadowOf(hub).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("小组赛第1轮赛后点评", play.getStringExtra("title"));
        // The video URL is built from the server_host system property and port 8084.
        assertEquals("http://" + System.getProperty("server_host") + ":8084/static/news_1.mp4", play.getStringExtra("url"));

        // scrolled to the end, the list loads page 2 (news 11 and 12 of 12); at the end again, the last page
        scrollToEnd(list);
        // Waits up to about 10 s until a row is added; 13 entries are the headline, 11 items and
        // the footer.
        for (int i = 0; i < 40 && list.getAdapter().getCount() < 13; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(13, list.getAdapter().getCount());
        // Position 11 is the row that the second page added.
        View last = list.getAdapter().getView(11, null, list);
        assertEquals("小组赛第11轮赛后点评", ((TextView) last.findViewById(R.id.worldcup_news_name)).getText().toString());
        scrollToEnd(list);
        // A second scroll to the end loads nothing more, and the footer at position 12 reports the
        // last page.
        assertEquals("已经是最后一页", ((TextView) list.getAdapter().getView(12, null, list)).getText().toString());
    }

    private static void scrollToEnd(ListView list) {
        // Selects the last position, the footer, and idles the looper so the list lays itself out
        // there.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Then tells the list's own scroll listener that scrolling stopped, the moment at which a
        // list checks for its end.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void rankingPageLoadsTheRankingAddress() {
        Activity hub = Robolectric.buildActivity(Activity.class).setup().get();
        View page = LayoutInflater.from(hub).inflate(R.layout.worldcup_ranklist_view, null);
        WebView web = (WebView) page.findViewById(R.id.worldcup_ranklist_webview);
        // No load call is made, so the page must load this address by itself when it is inflated.
        assertEquals("http://" + System.getProperty("server_host") + ":8084/index.php/News/index",
                shadowOf(web).getLastLoadedUrl());
    }
}
