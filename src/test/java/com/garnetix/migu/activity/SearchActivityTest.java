/*
 * Drives the search screen in Robolectric against a backend started fresh for each test and
 * stopped after it. The search helper builds the activity, waits for the first list load, types
 * the word, taps search and waits for either a result adapter or the empty-result view. The first
 * test seeds the history database beforehand, checks the result rows, then builds a second
 * activity to read the saved history back. The second test checks that a word with no match shows
 * the empty view instead of the list.
 */
package com.garnetix.migu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.garnetix.migu.adapter.SearchListAdapter;
import com.garnetix.migu.bean.HistorySearch;
import com.lidroid.xutils.DbUtils;
import com.pelronex.gdt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search screen against the backend replacement: migu_player.json's media and programmes, migu_search.json's hot words. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * One backend per test, started in setUp and stopped in tearDown, so no test sees another's
     * server.
     */
    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(Backend.CATALOGUE);
        // The user id is stored before any activity is built, so it is already present whenever
        // the screen reads the userInfo preferences.
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userIdParam", "10001").commit();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Types the word, taps search and waits for the answer. */
    private static SearchActivity search(String word) throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.hot_search_listview);
        // The list shows the hot words before any search; waiting for its first adapter keeps the
        // typed search from racing that initial load.
        LIVESmallScreenActivityTest.waitUntil(() -> list.getAdapter() != null);
        ((EditText) activity.findViewById(R.id.search_edit)).setText(word);
        activity.findViewById(R.id.search_img).performClick();
        // Either outcome ends the wait: a match installs a SearchListAdapter, no match shows
        // none_search_result. Waiting on only one of them would hang the test that expects the
        // other.
        LIVESmallScreenActivityTest.waitUntil(() -> list.getAdapter() instanceof SearchListAdapter
                || activity.findViewById(R.id.none_search_result).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void searchListsTheMatchingMediaAndProgrammesAndPutsTheWordFirstInTheHistory() throws Exception {
        // An older keyword saved to history_search before the search, so the history check below
        // can prove the new word goes ahead of it.
        HistorySearch earlier = new HistorySearch();
        earlier.setKeyword("新闻");
        DbUtils.create(app, "history_search").save(earlier);

        SearchListAdapter rows = (SearchListAdapter) ((ListView) search("城市故事").findViewById(R.id.hot_search_listview)).getAdapter();
        // the series, then its airings today and tomorrow on 101373
        assertEquals(3, rows.getCount());
        // Row 0 is the series media; rows 1 and 2 are programme airings of type "1" on channel
        // 101373 whose names contain the word.
        assertEquals("m2001", rows.getItem(0).getChannelBean().getMediaId());
        for (int i = 1; i < 3; i++) {
            assertEquals("1", rows.getItem(i).getTypeId());
            assertEquals("101373", rows.getItem(i).getSearchChannelBean().getEpgBean().getChannelId());
            assertTrue(rows.getItem(i).getSearchChannelBean().getEpgBean().getProgramName().contains("城市故事"));
        }

        // A freshly built activity reads the history again; two entries with the searched word at
        // index 0 show it was added once, in front of "新闻".
        ViewGroup history = (ViewGroup) Robolectric.buildActivity(SearchActivity.class).setup().get().findViewById(R.id.keywordsflow);
        assertEquals(2, history.getChildCount());
        assertEquals("城市故事", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("新闻", ((TextView) history.getChildAt(1)).getText().toString());
    }

    @Test
    public void aWordWithNoMatchShowsTheEmptyResult() throws Exception {
        // "火星" matches nothing in the catalogue data.
        SearchActivity activity = search("火星");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.none_search_result).getVisibility());
        // The empty view replaces the list rather than showing beside it.
        assertEquals(View.GONE, activity.findViewById(R.id.hot_search_listview).getVisibility());
    }
}
