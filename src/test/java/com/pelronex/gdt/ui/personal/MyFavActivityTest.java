/*
 * Follows a channel from its detail page against the local backend, then checks the favourites
 * screen in three steps. The channel must be listed, tapping its row must open that channel's
 * page, and the row's select button must unfollow it. favourites builds a fresh favourites screen
 * each time and waits for its adapter, so one favourite shows as a count of two.
 */
package com.pelronex.gdt.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.TvisionChannelBean;
import com.pelronex.gdt.common.UILApplication;
import com.pelronex.gdt.ui.home.RecommendDetailActivity;
import com.pelronex.gdt.util.DateUtil;

import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFavActivityTest {
	private static Backend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = Backend.start(Backend.CATALOGUE);
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	/** My favourites once getfavlist has answered; rows count the header. */
	private static ListView favourites() throws Exception {
		MyFavActivity activity = Robolectric.buildActivity(MyFavActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.my_fav_list);
		// A null adapter is taken to mean the list has not been loaded yet.
		HostWait.until(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void aChannelFollowedOnItsPageIsListedOpensItsPageAndUnfollowingRemovesIt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Stored before either screen is built, so following and listing use the same user id.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userIdParam", "40001").commit();
		UILApplication.initImageLoader(app);
		TvisionChannelBean channel = new TvisionChannelBean();
		channel.setChannelid("101375");
		channel.setChannelname("体育频道");
		final RecommendDetailActivity page = Robolectric.buildActivity(RecommendDetailActivity.class,
				new Intent(app, RecommendDetailActivity.class).putExtra("home_recomm_bean", channel).putExtra("selFlagKey", false)
						.putExtra("nowDate", DateUtil.dateToStringFormat(new Date(), "yyyy-MM-dd")))
				.setup().get();
		// Waits for the programme list so the page has finished loading before the follow button
		// is pressed.
		HostWait.until(() -> ((ListView) page.findViewById(R.id.detail_epg_list)).getAdapter().getCount() > 0);
		page.findViewById(R.id.home_detail_collect).performClick();
		// The follow request gives the test nothing to wait on, so a fixed second lets it reach
		// the backend before the list is fetched.
		Thread.sleep(1000);

		ListView list = favourites();
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("体育频道", ((TextView) row.findViewById(R.id.my_fav_name)).getText().toString());
		row.findViewById(R.id.pres_my_fay_layout).performClick();
		// The intent is read from the application's shadow rather than an activity's, because the
		// row's page is started from there.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RecommendDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("101375", ((TvisionChannelBean) open.getParcelableExtra("home_recomm_bean")).getChannelid());

		row.findViewById(R.id.my_fav_select).performClick();
		// The shown list shrinks asynchronously, down to the header row alone.
		HostWait.until(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, list.getAdapter().getCount());
		// A freshly built screen also shows only the header, so the backend no longer lists the
		// channel.
		assertEquals(1, favourites().getAdapter().getCount());
	}
}
