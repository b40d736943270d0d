/*
 * Builds the gdt tab host MainActivity with the shadows that let LocalActivityManager launch tab
 * activities, then checks tab switching and the quit menu. A tab button's click should make its
 * activity current, place that activity's decor view as the first child of fl_child_container and
 * select only that button.
 */
package com.pelronex.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelronex.gdt.ui.business.BusinessMainActivity;
import com.pelronex.gdt.ui.home.HomeMainActivity;
import com.pelronex.gdt.ui.personal.PersonalMainActivity;
import com.pelronex.gdt.ui.tvision.TvisionMainActivity;
import com.pelronex.gdt.ui.union.UnionMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The tab host; its tabs' data is left to their own tests, so no backend runs here. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowSdkSandboxActivityAuthority.class, ShadowTabChildActivity.class })
public class MainActivityTest {

	@Test
	public void eachTabButtonShowsItsTabInTheHost() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The two arrays are parallel, so each button must open the class at the same index; Home
		// comes last, so the loop ends on the Home tab.
		int[] buttons = { R.id.tab_tvision_layout, R.id.tab_busi_layout, R.id.tab_union_layout, R.id.tab_personal_layout, R.id.tab_home_layout };
		Class<?>[] tabs = { TvisionMainActivity.class, BusinessMainActivity.class, UnionMainActivity.class, PersonalMainActivity.class, HomeMainActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			Activity tab = main.getLocalActivityManager().getCurrentActivity();
			assertEquals(tabs[i], tab.getClass());
			assertSame(tab.getWindow().getDecorView(), ((ViewGroup) main.findViewById(R.id.fl_child_container)).getChildAt(0));
			assertTrue(main.findViewById(buttons[i]).isSelected());
			// (i + 1) % length picks the next button and wraps from Home back to the first, to
			// check that the previous selection was cleared.
			assertFalse(main.findViewById(buttons[(i + 1) % buttons.length]).isSelected());
		}
		// the Home tiles switch tabs through the host
		main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.iHomeFuLiButton).performClick();
		// A tile on the Home tab, which is current after the loop, leads to the Union tab through
		// the host.
		assertEquals(UnionMainActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
	}

	@Test
	public void theMenusQuitAsksFirst() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_quit);
		shadowOf(Looper.getMainLooper()).idle();
		// The quit item only raises a dialog, which the looper idle lets appear.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(main.getString(R.string.login_out_text),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.toast_content_text)).getText().toString());
	}
}
