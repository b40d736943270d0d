/*
 * Searches repair staff in SCNMendActivity against the local backend. A blank keyword gives a
 * toast. A village keyword lists two rows, and tapping the phone control on the second row and
 * confirming starts a tel intent.
 */
package com.pelronex.gdt.ui.business.scn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SCNMendActivityTest {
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
    public void findsTheRepairStaffOfAVillageAndCallsThem() throws Exception {
        Activity screen = Robolectric.buildActivity(SCNMendActivity.class).setup().get();
        EditText keyword = (EditText) screen.findViewById(R.id.mend_fd_edit);
        // Spaces only: the keyword counts as empty, so the toast comes instead of a search.
        keyword.setText("  ");
        screen.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入要查询的村镇名称", HostWait.toast());

        keyword.setText("河口");
        screen.findViewById(R.id.search_btn).performClick();
        final ListView list = (ListView) screen.findViewById(R.id.busi_mend_list);
        // getChildCount counts rows actually laid out, so the wait ends only when both result rows
        // are on screen.
        HostWait.until(() -> list.getChildCount() == 2);
        assertEquals(2, list.getChildCount());
        // The first row shows the village name and the second a staff person.
        assertEquals("河口镇", ((TextView) list.getChildAt(0).findViewById(R.id.mend_name)).getText().toString());
        assertEquals("孙涛", ((TextView) list.getChildAt(1).findViewById(R.id.mend_person_name)).getText().toString());

        list.getChildAt(1).findViewById(R.id.mend_phoneing).performClick();
        // The call goes through a confirmation dialog; the intent is started only after its
        // confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_btn1).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13800000007", call.getDataString());
    }
}
