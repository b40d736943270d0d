/*
 * Tests VodPlayerActivity, which is started with "url" and "title" extras. The activity is built
 * and its surface is created by hand through the fake surface holder's callbacks. The first test
 * checks the title and the total time that the player bar shows, and that the activity finishes
 * once playback runs past the end of the clip. The second test checks that leaving before a
 * surface exists passes without error, and that an activity opened without a url finishes once it
 * gets its surface.
 */
package com.pelronex.gdt.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.pelronex.gdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VodPlayerActivityTest {

    private static final String URL = "http://127.0.0.1:8084/static/goals_1.mp4";

    @Test
    public void playsTheUrlItIsGivenUnderItsTitleAndClosesAtTheEnd() {
        // Registers the URL with the shadow media player as 75000 ms long with no preparation
        // delay, so 75000 ms gives 1 min 15 s and the bar is expected to show "01:15".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(75000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayerActivity.class)
                .putExtra("url", URL).putExtra("title", "进球集锦 1");
        VodPlayerActivity activity = Robolectric.buildActivity(VodPlayerActivity.class, intent).setup().get();
        makeSurface(activity);

        assertEquals("进球集锦 1", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // the platform player prepared this URL: the bar shows its length
        assertEquals("01:15", ((TextView) activity.findViewById(R.id.total_time)).getText().toString());

        // Runs 80 s of main-looper time, which passes the 75 s clip, so the shadow player reaches
        // completion and the activity is expected to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(80));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesQuietlyWhenLeftBeforeItsSurfaceOrOpenedWithoutAUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayerActivity.class)
                .putExtra("url", URL).putExtra("title", "进球集锦 1");
        // Goes through the whole lifecycle without ever calling surfaceCreated, so the test passes
        // only if teardown works with no surface.
        Robolectric.buildActivity(VodPlayerActivity.class, intent).create().start().resume().pause().stop().destroy();

        VodPlayerActivity noUrl = Robolectric.buildActivity(VodPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VodPlayerActivity.class).putExtra("title", "进球集锦 1"))
                .setup().get();
        // Without a url extra, the activity is expected to finish as soon as the surface arrives.
        makeSurface(noUrl);
        assertTrue(noUrl.isFinishing());
    }

    /** The platform gives the player its surface. */
    private static void makeSurface(VodPlayerActivity activity) {
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surface_view);
        // Calls surfaceCreated on every callback registered on the view's fake holder, the way the
        // platform would once the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Runs whatever the callbacks posted to the main looper, so their effects are visible when
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
