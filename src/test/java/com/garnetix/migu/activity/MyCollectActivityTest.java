/*
 * Seeds the "collect" database with three media favourites and one live channel, then opens the
 * collect screen under Robolectric and drives its two lists. Outside edit mode, tapping the
 * channel must start the live player with that channel attached. In edit mode, two media rows are
 * marked and deleted. The checks then cover the delete button's count label, the rows left in the
 * database, the media adapter's size and whether the channel survived.
 */
package com.garnetix.migu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetix.migu.bean.LiveChannelBean;
import com.garnetix.migu.bean.UserBean;
import com.lidroid.xutils.DbUtils;
import com.pelronex.gdt.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourites kept by the players in DB collect. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
    /**
     * The seeded rows show up on the screen only if the activity opens a database with this same
     * context and the name "collect".
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deletingTwoFavouritesInEditModeLeavesTheRest() throws Exception {
        DbUtils collect = DbUtils.create(app, "collect");
        for (String title : new String[] { "城市故事", "远山", "周末大舞台" }) {
            UserBean media = new UserBean();
            media.setTitle(title);
            collect.save(media);
        }
        LiveChannelBean channel = new LiveChannelBean();
        channel.setChannelId("101374");
        channel.setChannelName("新闻频道");
        collect.save(channel);
        // setup() takes the activity through create, start and resume, so both lists are already
        // filled when the views are looked up.
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView media = (ListView) activity.findViewById(R.id.user_mylist);
        ListView live = (ListView) activity.findViewById(R.id.user_livelist);

        // out of edit mode a channel opens the live player
        live.performItemClick(null, 0, 0);
        // getNextStartedActivity removes the intent from Robolectric's queue, so any later read
        // sees only activities started after this one.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(LIVESmallScreenActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("101374", ((LiveChannelBean) player.getSerializableExtra("liveChannelBean")).getChannelId());

        activity.findViewById(R.id.user_delete).performClick();
        // Positions 0 and 2 mark the first and third seeded titles. The label therefore reads a
        // count of 2, and only the middle title should remain.
        media.performItemClick(null, 0, 0);
        media.performItemClick(null, 2, 2);
        assertEquals("删除(2)", ((TextView) activity.findViewById(R.id.user_deleted)).getText().toString());
        activity.findViewById(R.id.user_deleted).performClick();

        // The check reads the database directly rather than the adapter, so the deletion has to
        // reach storage and not just the list.
        List<UserBean> left = collect.findAll(UserBean.class);
        assertEquals(1, left.size());
        assertEquals("远山", left.get(0).getTitle());
        assertEquals(1, media.getAdapter().getCount());
        // The channel row is still stored, which shows the deletion touched only media rows.
        assertEquals(1, collect.findAll(LiveChannelBean.class).size());
    }
}
