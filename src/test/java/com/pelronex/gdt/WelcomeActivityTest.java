package com.pelronex.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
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
		HostWait.until(() -> !prefs.getString("userIdParam", "").isEmpty() && !prefs.getString("channelType", "").isEmpty()
				&& welcome.isFinishing());
		assertEquals("http://" + System.getProperty("server_host") + ":8084/static/welcome_1.png", prefs.getString("pictureUrl", ""));
		assertEquals(ALertService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(home instanceof HomeMainActivity);
		assertTrue(main.findViewById(R.id.tab_home_layout).isSelected());
		final ViewPager banners = (ViewPager) home.findViewById(R.id.home_viewpager);
		HostWait.until(() -> banners.getAdapter() != null);
		assertEquals(3, banners.getAdapter().getCount());
		assertFalse(main.isFinishing());
	}
}
