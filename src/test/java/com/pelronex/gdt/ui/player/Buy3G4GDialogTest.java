/*
 * Opens the data-pack purchase dialog activity for a channel and checks both ways out. The OK
 * button starts an SMS intent with a fixed body and closes the dialog, while Back starts the TV
 * player for the same channel.
 */
package com.pelronex.gdt.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelronex.gdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Buy3G4GDialogTest {

	private static Activity open() {
		// channel_id and title are passed in so that Back can hand them on to the player.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Buy3G4GDialog.class)
				.putExtra(Buy3G4GDialog.ARG_MESSAGE, "3G/4G").putExtra("channel_id", "101374").putExtra("title", "新闻频道");
		return Robolectric.buildActivity(Buy3G4GDialog.class, intent).setup().get();
	}

	@Test
	public void okTextsTheDataPackOrderAndBackPlaysTheChannelAnyway() {
		Activity dialog = open();
		assertEquals(dialog.getString(R.string.base_dialog_title), ((TextView) dialog.findViewById(R.id.common_dialog_title)).getText().toString());
		dialog.findViewById(R.id.btn_1).performClick();
		Intent sms = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("KTGPRS", sms.getStringExtra("sms_body"));
		assertTrue(dialog.isFinishing());

		// A new dialog is opened because the first one has already finished.
		dialog = open();
		// Back is expected not just to close but to start playback of channel 101374.
		dialog.onBackPressed();
		Intent play = shadowOf(dialog).getNextStartedActivity();
		assertEquals(TVPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("101374", play.getStringExtra("channel_id"));
	}
}
