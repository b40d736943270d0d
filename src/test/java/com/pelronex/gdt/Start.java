package com.pelronex.gdt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not a test: mvn test -Dtest=Start -Dprogram=gdt|migu. Starts the
 * program's launcher in the Robolectric host with the backend replacement running, waits as a user
 * would, follows each screen that is started, saves a PNG of each under target/screens and prints
 * the texts it shows; on a screen that is one pager and starts nothing (the first-run guide) it pages to
 * the end and taps the last page. The services the screens start are built and started as the system would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { ShadowSdkSandboxActivityAuthority.class, ShadowTabChildActivity.class })
public class Start {

    @Test
    public void run() throws Exception {
        String program = System.getProperty("program", "gdt");
        String launcher = "migu".equals(program) ? "com.garnetix.migu.activity.WelcomeActivity"
                : "com.pelronex.gdt.WelcomeActivity";
        Class<? extends Activity> first;
        try {
            first = Class.forName(launcher).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println(program + ": the launcher " + launcher + " is not in the build yet; nothing to start");
            return;
        }
        long seconds = Long.getLong("seconds", 8);
        File dir = new File("target/screens");
        dir.mkdirs();
        Backend backend = Backend.start(Backend.CATALOGUE);
        try {
            Intent next = new Intent(Intent.ACTION_MAIN).setClassName("com.pelronex.gdt", launcher);
            for (int screen = 1; next != null && screen <= 10; screen++) {
                Class<? extends Activity> cls = screen == 1 ? first
                        : Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, next).setup().get();
                next = waitForNext(activity, seconds);
                show(activity, new File(dir, program + "-" + screen + "-" + cls.getSimpleName() + ".png"));
                if (next == null && tapLastPage(activity)) {
                    next = waitForNext(activity, seconds);
                }
            }
        } finally {
            backend.stop();
        }
    }

    private static Intent waitForNext(Activity activity, long seconds) throws Exception {
        Intent next = null;
        for (long waited = 0; waited < seconds * 4 && next == null; waited++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            next = shadowOf(activity).getNextStartedActivity();
            startServices();
        }
        return next;
    }

    /** A screen that is one pager (a guide) and starts nothing: the user pages to its end and taps the page that answers taps. */
    private static boolean tapLastPage(Activity activity) {
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (!(content instanceof ViewPager)) {
            return false;
        }
        ViewPager pager = (ViewPager) content;
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                return pager.getChildAt(i).performClick();
            }
        }
        return false;
    }

    private static void startServices() throws Exception {
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 1);
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName() + " -> " + png);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
