/*
 * Checks that a code passed to CameraManager.scan while the capture screen is resumed appears in
 * its result view and becomes the activity's OK result under Config.CAPTURE_RESULT_KEY. After the
 * screen is paused, scan returns false.
 */
package com.pelronex.gdt.ui.base.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.ui.base.capture.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Test
	public void aCodeBeforeTheCameraIsShownAndGivenBackOnlyWhileTheScreenIsInFront() {
		// setup() runs create, start and resume, so the screen is in front when the first scan
		// arrives.
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		Activity capture = controller.get();
		// scan is static, so it reaches whichever capture screen is currently in front, here the
		// one just set up.
		CameraManager.scan("http://example.org/code/101374");
		assertEquals("http://example.org/code/101374", ((TextView) capture.findViewById(R.id.capture_result)).getText().toString());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("http://example.org/code/101374", shadowOf(capture).getResultIntent().getStringExtra(Config.CAPTURE_RESULT_KEY));

		// Once paused, the screen must no longer take codes, so the second scan is refused.
		controller.pause();
		assertFalse(CameraManager.scan("http://example.org/other"));
	}
}
