package com.pelronex.gdt.ui.worldcup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.Backend;

import com.garnetix.migu.utils.DBHelperUtil;
import com.pelronex.gdt.R;
import com.pelronex.gdt.common.UILApplication;
import com.pelronex.gdt.ui.player.TVPlayerActivity;
import com.pelronex.gdt.util.MapDataDao;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The schedule page of the World Cup hub, as the hub shows it. */
@RunWith(RobolectricTestRunner.class)
public class WorldCupArrangementViewTest {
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
	public void aComingMatchIsBookedAndALiveOrPlayedOneOpensThePlayer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UILApplication.initImageLoader(app);
		WorldCupActivity hub = Robolectric.buildActivity(WorldCupActivity.class).setup().get();
		View page = null;
		for (int i = 0; i < 100 && (page == null || page.findViewById(3) == null); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			page = hub.findViewById(R.id.arrangement_layout);
		}
		MapDataDao dao = new MapDataDao(new DBHelperUtil(app).getWritableDatabase());

		// match 3 has not begun: a tap books it, with its reminder a minute before the kick-off
		page.findViewById(3).performClick();
		assertEquals(1, dao.findById("table_time_info", "西班牙VS荷兰").size());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("intent.action.kidbook.ADD_ALERT", sent.get(sent.size() - 1).getAction());
		assertEquals(1402686000000L - 60000, sent.get(sent.size() - 1).getLongExtra("alert_time", 0));
		page.findViewById(3).performClick();
		assertEquals(0, dao.findById("table_time_info", "西班牙VS荷兰").size());

		// match 2 is on: its channel live; match 1 is over: its channel between its start and end
		page.findViewById(2).performClick();
		Intent live = shadowOf(hub).getNextStartedActivity();
		assertEquals(TVPlayerActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("101375", live.getStringExtra("channel_id"));
		assertEquals(null, live.getStringExtra("start_time"));
		page.findViewById(1).performClick();
		Intent replay = shadowOf(hub).getNextStartedActivity();
		assertEquals(com.zalvilin.util.DateFormat.longToString(1402603200000L, "yyyy-MM-dd HH:mm:ss"), replay.getStringExtra("start_time"));
		assertEquals(com.zalvilin.util.DateFormat.longToString(1402610400000L, "yyyy-MM-dd HH:mm:ss"), replay.getStringExtra("end_time"));
	}
}
