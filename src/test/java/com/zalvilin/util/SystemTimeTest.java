package com.zalvilin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import backend.Backend;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SystemTimeTest {

	@Test
	public void clockFollowsTheTimeServerDateFromTheDeviceUptime() throws Exception {
		Backend backend = Backend.start(Backend.CATALOGUE);
		try {
			SystemTime.time_diff = -1;
			SystemTime.getTimeDiff();
		} finally {
			backend.stop();
		}
		assertNotEquals(-1, SystemTime.time_diff);
		long synced = SystemTime.currentTimeMillis();
		// the Date header counts whole seconds
		assertEquals(System.currentTimeMillis(), synced, 2000);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
		assertEquals(synced + 300000, SystemTime.currentTimeMillis());
	}
}
