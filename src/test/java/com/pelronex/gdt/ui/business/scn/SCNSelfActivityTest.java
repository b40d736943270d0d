/*
 * Loads SCNSelfActivity's questions from the local backend into an expandable list. It checks the
 * group titles, including a cut one, and that opening a second answer closes the first so only one
 * answer shows at a time.
 */
package com.pelronex.gdt.ui.business.scn;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ExpandableListView;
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

@RunWith(RobolectricTestRunner.class)
public class SCNSelfActivityTest {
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
    public void listsTheQuestionsAndOpensOneAnswerAtATime() throws Exception {
        Activity screen = Robolectric.buildActivity(SCNSelfActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.el_busiself_qalist);
        // Four question groups, all collapsed, are the only rows.
        HostWait.until(() -> list.getChildCount() == 4);
        assertEquals("电视没有信号怎么办？", ((TextView) list.getChildAt(0)).getText().toString());
        // a title over 16 characters is cut
        assertEquals("宽带无法上网时如何自助排查和处理...", ((TextView) list.getChildAt(2)).getText().toString());

        // Expanding group 1 after group 0 must collapse group 0.
        list.expandGroup(0);
        list.expandGroup(1);
        // 5 rows are four groups and one answer; that answer sits at index 2, under group 1.
        HostWait.until(() -> list.getChildCount() == 5);
        assertEquals(false, list.isGroupExpanded(0));
        // the answer is HTML, shown as text
        assertEquals("拨打客服热线96655，按语音提示查询。",
                ((TextView) list.getChildAt(2).findViewById(R.id.tv_busiself_qa_content)).getText().toString().trim());
    }
}
