/*
 * Follows the gdt start from WelcomeActivity to the tab host against the backend, started once for
 * the class. It first waits until the welcome screen has stored a user id and channel types and is
 * finishing. Then it checks the stored picture URL, the started reminder service and the intent to
 * MainActivity. That intent builds MainActivity, whose current tab must be Home with three
 * banners. With the network off, a second MainActivity built from the same intent must show cached
 * banners and the network tip on Home, Union and Personal.
 */
package com.pelronex.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import backend.Backend;

import com.pelronex.gdt.ui.home.ALertService;
import com.pelronex.gdt.ui.home.HomeMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowSdkSandboxActivityAuthority.class, ShadowTabChildActivity.class })
public class WelcomeActivityTest {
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
	public void theStartRegistersTheDeviceAndReachesTheTabHostWithTheHomeBanners() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final SharedPreferences prefs = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// HostWait.until gives up after about 10 s without failing, so a timeout shows up in the
		// assertions that follow.
		HostWait.until(() -> !prefs.getString("userIdParam", "").isEmpty() && !prefs.getString("channelType", "").isEmpty()
				&& welcome.isFinishing());
		assertEquals("http://" + System.getProperty("server_host") + ":8084/static/welcome_1.png", prefs.getString("pictureUrl", ""));
		// The first service started during the welcome screen is the gdt reminder service.
		assertEquals(ALertService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(home instanceof HomeMainActivity);
		assertTrue(main.findViewById(R.id.tab_home_layout).isSelected());
		final ViewPager banners = (ViewPager) home.findViewById(R.id.home_viewpager);
		// The banner adapter is set only when the reply arrives, so the test waits for it.
		HostWait.until(() -> banners.getAdapter() != null);
		assertEquals(3, banners.getAdapter().getCount());
		assertFalse(main.isFinishing());

		// a start with the network off: the no-network tip over the tab host, the Home banners from
		// their cache; the Union tab and the Personal tab's version check tell the same
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity offline = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewPager cached = (ViewPager) offline.getLocalActivityManager().getCurrentActivity().findViewById(R.id.home_viewpager);
		// Asserted without waiting, so the cached banners have to be in place by the end of
		// setup().
		assertEquals(3, cached.getAdapter().getCount());
		// 0 means no click: the first round checks the tip already shown over Home, and the other
		// rounds click a tab first.
		for (int tab : new int[] { 0, R.id.tab_union_layout, R.id.tab_personal_layout }) {
			if (tab != 0) {
				// Clearing the record first means only dialogs raised by the new tab are scanned.
				ShadowDialog.reset();
				offline.findViewById(tab).performClick();
			}
			if (tab == R.id.tab_personal_layout) {
				offline.getLocalActivityManager().getCurrentActivity().findViewById(R.id.pers_vision_check_layout).performClick();
				// The Personal tab's tip appears only after its version check is pressed and the
				// looper runs.
				shadowOf(Looper.getMainLooper()).idle();
			}
			Dialog tip = null;
			// Keeps the last shown dialog that has a text_title view and skips the others; if no
			// dialog has one, tip is null and the next assertion throws.
			for (Dialog shown : ShadowDialog.getShownDialogs()) {
				tip = shown.findViewById(R.id.text_title) != null ? shown : tip;
			}
			assertTrue(tip.isShowing());
			assertEquals("网络提示", ((TextView) tip.findViewById(R.id.text_title)).getText().toString());
			assertEquals(app.getString(R.string.network_check_fail), ((TextView) tip.findViewById(R.id.text_msg)).getText().toString());
		}
	}
}
