/*
 * Checks the personal tab's rows, its version check and the about page against the local backend.
 * click taps a row, runs the work queued on the main looper and returns the next intent the tab
 * started, so each row is matched to the screen it opens. The version test waits for
 * CheckVersionDialog and compares its text with the appversion entry of gdt_home.json. The
 * dialog's button must then ask to view the newer package's download URL.
 */
package com.pelronex.gdt.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.Backend;

import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.R;
import com.pelronex.gdt.ui.base.capture.CaptureActivity;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalMainActivityTest {
	private static Backend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = Backend.start(Backend.CATALOGUE);
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	private static Intent click(Activity tab, int row) {
		tab.findViewById(row).performClick();
		// Idling the main looper lets click work queued there start its activity before the intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity also takes the intent off Robolectric's queue, so each call sees
		// the screen of the row just tapped.
		return shadowOf(tab).getNextStartedActivity();
	}

	@Test
	public void eachRowOpensItsScreen() {
		Activity tab = Robolectric.buildActivity(PersonalMainActivity.class).setup().get();
		// rows and screens are paired by index; a row added to one array must go at the same index
		// in the other.
		int[] rows = { R.id.pers_my_order_layout, R.id.pers_my_subs_layout, R.id.pers_my_collect_layout, R.id.pers_qr_layout,
				R.id.pers_app_share_layout, R.id.pers_feedback_layout, R.id.pers_our_about_layout };
		Class<?>[] screens = { MyOrderActivity.class, MyAlertActivity.class, MyFavActivity.class, CaptureActivity.class,
				ShareHomeActivity.class, FeekBackActivity.class, OurAboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(screens[i].getName(), click(tab, rows[i]).getComponent().getClassName());
		}
		// The music row is checked on its own because its intent must also carry the page URL.
		Intent music = click(tab, R.id.pers_migu_music_layout);
		assertEquals(GumiMusicActivity.class.getName(), music.getComponent().getClassName());
		assertEquals("http://m.10086.cn", music.getStringExtra("URL"));
		assertEquals("v1.0", ((TextView) tab.findViewById(R.id.pers_main_version)).getText().toString());
	}

	@Test
	public void theVersionCheckOffersTheNewerVersionWhoseButtonOpensItsDownload() throws Exception {
		Activity tab = Robolectric.buildActivity(PersonalMainActivity.class).setup().get();
		tab.findViewById(R.id.pers_vision_check_layout).performClick();
		// The check goes through the backend, so the test polls until the latest dialog is the
		// version dialog.
		HostWait.until(() -> ShadowDialog.getLatestDialog() instanceof CheckVersionDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(HostWait.data("gdt_home.json").getJSONObject("appversion").getString("updateintroduce"),
				((TextView) dialog.findViewById(R.id.check_version_text)).getText().toString());
		dialog.findViewById(R.id.base_dialog_btn1).performClick();
		Intent download = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download URL is expected on the backend host at port 8084.
		assertEquals("http://" + System.getProperty("server_host") + ":8084/static/gdt-1.1.apk", download.getDataString());
	}

	@Test
	public void theAboutPageShowsTheAboutText() throws Exception {
		Activity about = Robolectric.buildActivity(OurAboutActivity.class).setup().get();
		InputStream text = about.getResources().openRawResource(R.raw.scn_about);
		// The raw resource scn_about, read as UTF-8, is expected to be shown whole.
		assertEquals(IOUtils.toString(text, "utf-8"), ((TextView) about.findViewById(R.id.pers_scn_detail)).getText().toString());
		// Also rules out both sides being empty, which the equality alone would accept.
		assertTrue(((TextView) about.findViewById(R.id.pers_scn_detail)).getText().length() > 0);
	}
}
