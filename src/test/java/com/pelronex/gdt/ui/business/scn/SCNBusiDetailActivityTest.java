/*
 * Before each test, opens SCNBusiDetailActivity for the first package in business.json with a
 * stored user id, as the SCN list would. The first test fetches the URL loaded into the web view
 * and checks that it contains the package content. It then drives the online-order dialog and
 * checks that the backend records one order for the user. The second test checks the map, SMS and
 * call buttons, the last two going through a confirmation dialog.
 */
package com.pelronex.gdt.ui.business.scn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.BusiBean;
import com.pelronex.gdt.common.UILApplication;
import com.pelronex.gdt.common.util.MapToObjectUtil;
import com.pelronex.gdt.ui.base.map.HomeMapActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SCNBusiDetailActivityTest {
    /**
     * Class-wide backend; it also serves the package page and records orders.
     */
    private static Backend backend;
    /**
     * Fixture row of the package under test, refreshed before each test and used as the expected
     * values.
     */
    private JSONObject data;
    private Activity screen;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(Backend.CATALOGUE);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Opens the page of the first package (online order, map, SMS and call all allowed), as the SCN list does. */
    @Before
    public void openFirstPackage() throws Exception {
        UILApplication.initImageLoader(RuntimeEnvironment.getApplication());
        // "10001" is the user id the order is filed under; the first test reads the orders back
        // under the same id.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userIdParam", "10001").commit();
        data = HostWait.data("business.json").getJSONArray("bizlist").getJSONObject(0);
        BusiBean bean = new BusiBean();
        // Copies the fixture row's fields onto the bean passed in the intent.
        MapToObjectUtil.mapToObject(bean, data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SCNBusiDetailActivity.class)
                .putExtra("scnBusiBeanKey", bean).putExtra("comid", "1");
        screen = Robolectric.buildActivity(SCNBusiDetailActivity.class, intent).setup().get();
    }

    /**
     * base_dialog_btn1 is the confirm button of the dialogs this screen shows.
     */
    private static void ok(Dialog dialog) {
        dialog.findViewById(R.id.base_dialog_btn1).performClick();
    }

    @Test
    public void showsThePackagesPageAndTakesAnOnlineOrderWithAPhoneNumber() throws Exception {
        String page = shadowOf((WebView) screen.findViewById(R.id.ll_net_page)).getLastLoadedUrl();
        // The page is fetched over HTTP from the local backend, so the URL must be one the backend
        // serves.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(IOUtils.toString(in, StandardCharsets.UTF_8).contains(data.getString("bizcontent")));
        }

        ((ViewGroup) screen.findViewById(R.id.scn_detail_default)).getChildAt(0).performClick();
        Dialog online = ShadowDialog.getLatestDialog();
        // Confirming with an empty phone field must be refused with a toast and leave the dialog
        // open.
        ok(online);
        assertEquals("手机号码不能为空", HostWait.toast());
        assertTrue(online.isShowing());

        ((EditText) online.findViewById(R.id.busi_edit_phone)).setText("13912345678");
        ok(online);
        assertFalse(online.isShowing());
        // The stored order and the success toast can arrive at different times, so the wait covers
        // both.
        HostWait.until(() -> !backend.orders("10001").isEmpty() && HostWait.toast().startsWith("提交成功"));
        assertEquals("提交成功，工作人员将尽快与您联系", HostWait.toast());
        List<JSONObject> orders = backend.orders("10001");
        // Exactly one order: the refused empty-phone attempt must not have been sent.
        assertEquals(1, orders.size());
        assertEquals(data.getString("id"), orders.get(0).getString("bizid"));
        assertEquals("13912345678", orders.get(0).getString("tel"));
    }

    @Test
    public void mapSmsAndCallButtonsOpenTheHallMapTheSmsComposerAndTheDialler() {
        screen.findViewById(R.id.scn_image_btn01).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("1", map.getStringExtra("hallKey"));

        screen.findViewById(R.id.scn_image_btn02).performClick();
        ok(ShadowDialog.getLatestDialog());
        // The SMS and call intents are checked on the application's shadow rather than the
        // activity's.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + data.getString("smsnumb"), sms.getDataString());
        assertEquals(data.getString("smscode"), sms.getStringExtra("sms_body"));

        screen.findViewById(R.id.scn_image_btn03).performClick();
        ok(ShadowDialog.getLatestDialog());
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + data.getString("telcall"), call.getDataString());
    }
}
