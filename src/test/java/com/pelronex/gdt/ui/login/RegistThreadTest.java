/*
 * Runs RegistThread against the local catalogue backend and checks what it stores in the
 * "userInfo" preferences: a non-empty user id and a 32-character device id. The test then removes
 * only the user id and registers again. That second run must bring back the same user id and leave
 * the device id unchanged.
 */
package com.pelronex.gdt.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import backend.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistThreadTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // One backend serves every test of the class; it is started once here and stopped after
        // the last test.
        backend = Backend.start(Backend.CATALOGUE);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static void register(Context ctx) throws InterruptedException {
        RegistThread thread = new RegistThread(ctx, "480x800");
        thread.start();
        // Waits at most ten seconds; if the thread is still running then, the assertions read
        // whatever has been stored so far.
        thread.join(10000);
    }

    @Test
    public void storesTheIssuedUserIdAndSendsTheSameDeviceIdAgain() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        register(ctx);
        String userId = prefs.getString("userIdParam", "");
        String did = prefs.getString("userUnqueDid", "");
        assertFalse(userId.isEmpty());
        assertEquals(32, did.length());

        // Only the user id is removed, so the second run has to reuse the stored device id rather
        // than make a new one.
        prefs.edit().remove("userIdParam").commit();
        register(ctx);
        // the server issues one user id per device id, so the same id means the same did was sent
        assertEquals(userId, prefs.getString("userIdParam", ""));
        assertEquals(did, prefs.getString("userUnqueDid", ""));
    }
}
