/*
 * Shows PhoneDialog over a bare Activity and presses its first button twice. With the number field
 * empty, it expects the per_phone_null toast and the dialog still open; once a number is entered,
 * it expects the dialog closed.
 */
package com.pelronex.gdt.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneDialogTest {

	@Test
	public void anEmptyNumberIsRefusedAndKeepsTheDialogOpenANumberClosesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PhoneDialog dialog = new PhoneDialog(activity);
		dialog.show();
		dialog.findViewById(R.id.base_dialog_btn1).performClick();
		// HostWait.toast reads the text of the latest toast from its toast_text view.
		assertEquals(activity.getString(R.string.per_phone_null), HostWait.toast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.edit_phone)).setText("13800000000");
		dialog.findViewById(R.id.base_dialog_btn1).performClick();
		assertFalse(dialog.isShowing());
	}
}
