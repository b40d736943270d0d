/*
 * Builds UnionDetailActivity from the first promotion in business.json, which is read through
 * HostWait, copied into a PromotionBean and passed as "home_union_bean". The test checks that the
 * page loaded in the web view contains the promotion's procontent. It then checks that the play
 * button starts VodPlayerActivity with the promotion's playUrl and that the first image button
 * starts an activity with hallKey "1". Last, it submits a phone number in the dialog opened by the
 * third image button and checks the success toast and the order that the backend recorded for the
 * user.
 */
package com.pelronex.gdt.ui.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.PromotionBean;
import com.pelronex.gdt.common.UILApplication;
import com.pelronex.gdt.common.util.MapToObjectUtil;
import com.pelronex.gdt.ui.player.VodPlayerActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnionDetailActivityTest {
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
    public void showsThePromotionPlaysItsVideoAndTakesAnOnlineOrder() throws Exception {
        UILApplication.initImageLoader(RuntimeEnvironment.getApplication());
        // User id 10002 is the one under which the backend's orders are looked up at the end.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userIdParam", "10002").commit();
        // the first promotion: map, SMS and online order, and a video
        JSONObject data = HostWait.data("business.json").getJSONArray("promotionlist").getJSONObject(0);
        PromotionBean bean = new PromotionBean();
        // Fills the bean's fields from the JSON entry, so the screen gets the same values that the
        // assertions read from data.
        MapToObjectUtil.mapToObject(bean, data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionDetailActivity.class).putExtra("home_union_bean", bean);
        Activity screen = Robolectric.buildActivity(UnionDetailActivity.class, intent).setup().get();

        // The shadow WebView only records the URL it was asked to load, so the test fetches that
        // URL itself and checks the body.
        String page = shadowOf((WebView) screen.findViewById(R.id.wv_uniondetail_webdetail)).getLastLoadedUrl();
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(IOUtils.toString(in, StandardCharsets.UTF_8).contains(data.getString("procontent")));
        }
        screen.findViewById(R.id.union_detail_play).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(data.getString("playUrl"), play.getStringExtra("url"));
        screen.findViewById(R.id.union_image_btn01).performClick();
        // The first image button is expected to start an activity whose hallKey extra is "1".
        assertEquals("1", shadowOf(screen).getNextStartedActivity().getStringExtra("hallKey"));

        screen.findViewById(R.id.union_image_btn03).performClick();
        Dialog online = ShadowDialog.getLatestDialog();
        ((EditText) online.findViewById(R.id.busi_edit_phone)).setText("13912345678");
        online.findViewById(R.id.base_dialog_btn1).performClick();
        // The submit reply comes from the backend on another thread, so the test polls until a
        // toast has been shown.
        HostWait.until(() -> HostWait.toast() != null);
        assertEquals("提交成功，工作人员将尽快与您联系", HostWait.toast());
        // The backend's first order for user 10002 must name this promotion and carry ordertype
        // "2".
        assertEquals(data.getString("proid"), backend.orders("10002").get(0).getString("proid"));
        assertEquals("2", backend.orders("10002").get(0).getString("ordertype"));
    }
}
