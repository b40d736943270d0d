package com.pelronex.gdt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowToast;

/** Waiting in the host for the backend replacement's replies, and what the screens show meanwhile. */
public class HostWait {

    /** Runs the main looper, for at most 10 s, until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The text of the latest toast of the app's ToastUtil, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** A data file of the backend replacement. */
    public static JSONObject data(String name) throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(new File("stubs/backend/" + name).toPath()), StandardCharsets.UTF_8));
    }
}
