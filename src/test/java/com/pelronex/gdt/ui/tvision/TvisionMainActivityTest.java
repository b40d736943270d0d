/*
 * Tests TvisionMainActivity against a local Backend that is started once for the class with the
 * catalogue data and stopped after the last test. Before each test the user id is stored in the
 * "userInfo" preferences, and then the activity is built. shownList polls the view pager's pages
 * until one whose adapter has the requested type has rows. The tests read those rows, click them
 * or their play button, and check the class and extras of the activity started next. Each list
 * carries one header and one footer, so adapter counts are two more than the data rows.
 */
package com.pelronex.gdt.ui.tvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.TvisionChannelBean;
import com.pelronex.gdt.ui.home.RecommendDetailActivity;
import com.pelronex.gdt.ui.player.TVPlayerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TvisionMainActivityTest {
	private static Backend backend;
	private TvisionMainActivity activity;

	@BeforeClass
	public static void startBackend() throws Exception {
		// A single backend serves every test in the class; its requests and replies run on real
		// threads.
		backend = Backend.start(Backend.CATALOGUE);
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	@Before
	public void open() {
		// Stored before the activity is built, so the id is already in place when the activity is
		// created.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("userIdParam", "20001").commit();
		activity = Robolectric.buildActivity(TvisionMainActivity.class).setup().get();
	}

	/** The list of the tab shown, once its rows of the given type are in. */
	private ListView shownList(int type) throws Exception {
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.tvision_main_viewpager);
		// Polls up to 100 times, 50 ms apart (about 5 s), sleeping on the test thread so backend
		// replies can arrive, then idling the main looper to run the work they posted.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			for (int k = 0; k < pager.getChildCount(); k++) {
				ListView list = (ListView) pager.getChildAt(k);
				// Each page's list wraps its TvisionAdapter in a HeaderViewListAdapter because of
				// the header and footer, so it is unwrapped to read the type and the row count.
				TvisionAdapter adapter = (TvisionAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
				if (adapter.getType() == type && adapter.getCount() > 0) {
					return list;
				}
			}
		}
		// Reached only when no page of that type had rows within the polling time.
		throw new AssertionError("no rows");
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void liveChannelsShowWhatIsOnAndOpenTheChannelPage() throws Exception {
		ListView list = shownList(TvisionAdapter.DATA_TYPE_CHANNEL);
		// Takes away the header and the footer, so the channel tab is expected to hold 3 channels.
		assertEquals(3, list.getAdapter().getCount() - 2);
		// Position 0 is the header, so position 2 is the second channel.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("新闻频道", text(row, R.id.tvision_recomm_channel_name));
		// Only the length is compared, because the times depend on the current programme;
		// "hh:mm-hh:mm" is 11 characters.
		assertEquals(text(row, R.id.tvision_recomm_time).length(), "hh:mm-hh:mm".length());

		list.performItemClick(row, 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecommendDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("101374", ((TvisionChannelBean) intent.getParcelableExtra("home_recomm_bean")).getChannelid());
		// The detail page is expected to receive today's date in the yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), intent.getStringExtra("nowDate"));
	}

	@Test
	public void aGenreListsTodaysProgrammesWhosePlayOpensTheirChannelLive() throws Exception {
		// once the live channels are in, the seventh menu entry: news (110206)
		shownList(TvisionAdapter.DATA_TYPE_CHANNEL);
		((ViewGroup) activity.findViewById(R.id.tvision_main_menu)).getChildAt(6).performClick();
		ListView list = shownList(TvisionAdapter.DATA_TYPE_PROGRAM);
		// 9 adapter entries minus the header and the footer leave 7 programmes.
		assertEquals(7, list.getAdapter().getCount() - 2);
		// Position 1 is the first programme after the header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("夜间新闻", text(row, R.id.tvision_program_name));
		assertEquals("新闻频道", text(row, R.id.tvision_channel_name));
		assertEquals("180 分钟", text(row, R.id.tvision_program_time));

		row.findViewById(R.id.tvision_program_play).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TVPlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("101374", intent.getStringExtra("channel_id"));
		assertEquals("夜间新闻", intent.getStringExtra("title"));
	}

	@Test
	public void theHeaderAndTheFooterOfTheChannelListOpenNothing() throws Exception {
		ListView list = shownList(TvisionAdapter.DATA_TYPE_CHANNEL);
		// The footer is the last adapter position, count − 1.
		int footer = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, list.getAdapter().getItemId(footer));
		// Runs any work the clicks posted before checking that neither click started an activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
