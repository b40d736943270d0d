/*
 * Robolectric tests that the points-rules and invite-rules screens show four texts from the
 * backend, and that with the backend stopped a screen shows a toast and no text. open builds a
 * screen and polls until its first text or a toast appears. assertShows then compares the four
 * explain views with content1 to content4 of the inviteText entry that typeid names in
 * migu_invite.json.
 */
package com.garnetix.migu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelronex.gdt.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The points-rules and invite-rules screens, filled from getInviteText of the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ExplainScreensTest {
    /**
     * The order matters: the view at index i is compared with content(i+1), so explain_one must
     * hold content1 and explain_four content4.
     */
    private static final int[] EXPLAINS = { R.id.explain_one, R.id.explain_two, R.id.explain_three, R.id.explain_four };
    /**
     * One backend per test rather than a static one, because the last test stops it and the others
     * need it running.
     */
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(Backend.CATALOGUE);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Starts the screen and waits until its first text or a toast shows. */
    private static Activity open(Class<? extends Activity> screen) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        TextView first = (TextView) activity.findViewById(R.id.explain_one);
        // The loop runs at most 100 rounds of 100 ms real sleep plus 100 ms of main-looper time,
        // about 10 s. It also ends once any toast exists, since getTextOfLatestToast is null until
        // one is shown. On timeout it returns without failing and leaves the assertions to report
        // it.
        for (int i = 0; i < 100 && first.getText().length() == 0 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return activity;
    }

    private static void assertShows(Activity activity, String typeid) throws Exception {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/backend/migu_invite.json").toPath()),
                StandardCharsets.UTF_8));
        JSONObject texts = data.getJSONObject("inviteText").getJSONObject(typeid);
        for (int i = 0; i < EXPLAINS.length; i++) {
            assertEquals(texts.getString("content" + (i + 1)),
                    ((TextView) activity.findViewById(EXPLAINS[i])).getText().toString());
        }
    }

    @Test
    public void pointsRulesScreenShowsThePointsRules() throws Exception {
        assertShows(open(MyIntegralRuleActivity.class), "3");
    }

    @Test
    public void inviteRulesScreenShowsTheInviteRules() throws Exception {
        assertShows(open(InviteExplainActivity.class), "2");
    }

    @Test
    public void withTheBackendStoppedTheScreenShowsTheNetworkError() throws Exception {
        // The backend is stopped before the screen is built, so the request fails and only the
        // toast is expected.
        backend.stop();
        Activity activity = open(MyIntegralRuleActivity.class);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.explain_one)).getText().toString());
    }
}
