/*
 * Runs the version check of WelCheckVers against the backend, started once for the class, with a
 * bare Activity as context and a main-looper Handler. It polls until a dialog appears, checks the
 * update text from the reply, then presses the first button and expects a VIEW intent to the apk
 * URL and the dialog closed.
 */
package com.pelronex.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import backend.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelCheckVersTest {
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
    public void offersTheNewerVersionAndNowOpensItsDownload() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WelCheckVers.getIntance().checkVersions(home, new Handler(Looper.getMainLooper()));
        Dialog dialog = null;
        // Up to 40 rounds of 250 ms sleep plus a looper idle, about 10 s; if no dialog appears,
        // dialog stays null and the lookup below throws.
        for (int i = 0; i < 40 && dialog == null; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        TextView text = (TextView) dialog.findViewById(R.id.check_version_text);
        assertEquals("1.1 版更新：世界杯专区上线，首页推荐更流畅。", text.getText().toString());

        dialog.findViewById(R.id.base_dialog_btn1).performClick();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://" + System.getProperty("server_host") + ":8084/static/gdt-1.1.apk", download.getDataString());
        assertFalse(dialog.isShowing());
    }
}
