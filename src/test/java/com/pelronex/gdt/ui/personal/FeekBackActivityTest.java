/*
 * Drives the feedback screen against the local backend. Blank content is refused with a toast and
 * the screen stays open, while filled-in content is posted, answered with a thanks toast and
 * recorded by the backend. The second test stops the backend before submitting, to check the
 * network-failure toast. The backend is a static shared by both tests, so that test restarts it in
 * a finally block to leave it running for the rest of the class.
 */
package com.pelronex.gdt.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.RadioButton;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.R;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FeekBackActivityTest {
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
	public void emptyContentIsRefusedAndFeedbackWithContentReachesTheServer() throws Exception {
		// The stored user id is what the screen is expected to send as uid; the test reads "50001"
		// back from the backend.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("userIdParam", "50001").commit();
		final Activity feedback = Robolectric.buildActivity(FeekBackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.detail_fd_edit)).setText("  ");
		feedback.findViewById(R.id.fb_save_btn).performClick();
		assertEquals(feedback.getString(R.string.pers_check_detail), HostWait.toast());
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.detail_fd_edit)).setText("回看节目单不全");
		((EditText) feedback.findViewById(R.id.pers_fd_phone)).setText("13900000000");
		((RadioButton) feedback.findViewById(R.id.sex_radio_women)).setChecked(true);
		feedback.findViewById(R.id.fb_save_btn).performClick();
		// The post completes off the main thread, so the test polls until the activity finishes
		// itself.
		HostWait.until(feedback::isFinishing);
		assertTrue(feedback.isFinishing());
		assertEquals("感谢您的反馈，我们会尽快处理", HostWait.toast());
		// Reads the backend's private list of received feedback; the last entry is the one just
		// sent.
		List<JSONObject> kept = ReflectionHelpers.getField(backend, "feedbacks");
		JSONObject sent = kept.get(kept.size() - 1);
		assertEquals("回看节目单不全", sent.getString("ucontent"));
		// Checking the women radio button is expected to send usexual as "1".
		assertEquals("1", sent.getString("usexual"));
		assertEquals("13900000000", sent.getString("utel"));
		assertEquals("50001", sent.getString("uid"));
		// No name field is filled in, so no uname key should be sent at all.
		assertFalse(sent.containsKey("uname"));
	}

	@Test
	public void feedbackTheServerDoesNotTakeTellsTheNetworkFailed() throws Exception {
		final Activity feedback = Robolectric.buildActivity(FeekBackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.detail_fd_edit)).setText("回看节目单不全");
		// Stopped just before the click, so the submit request has no server to reach.
		backend.stop();
		try {
			feedback.findViewById(R.id.fb_save_btn).performClick();
			HostWait.until(() -> HostWait.toast() != null);
		} finally {
			// Restarted in finally so the AfterClass stop and any later test still find a running
			// backend, even when the wait above fails.
			backend = Backend.start(Backend.CATALOGUE);
		}
		assertEquals(feedback.getString(R.string.network_check_fail), HostWait.toast());
		assertFalse(feedback.isFinishing());
	}
}
