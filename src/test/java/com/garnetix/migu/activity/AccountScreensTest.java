/*
 * Drives the account screens under Robolectric against a Backend started before each test and
 * stopped after it, clicking views and typing into them as a user would. Screens make their
 * network calls on background threads, so each step that waits on an answer goes through waitFor.
 * next() builds whatever screen the previous one started. A receiver registered on the application
 * records the login-success broadcast in loggedIn, which the login checks read.
 */
package com.garnetix.migu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import backend.Backend;

import com.garnetix.migu.bean.UserLoginBean;
import com.garnetix.migu.bean.UserRegisterBean;
import com.garnetix.migu.utils.SharedPrefHelper;
import com.pelronex.gdt.R;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The migu account screens against the backend replacement: sign-up with an SMS code, login, password reset, profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * The nickname checks expect "咪咕用户" followed by the last four digits of this number.
     */
    private static final String PHONE = "13912345678";
    private Backend backend;
    /**
     * Null until a login-success broadcast arrives. login() clears it first, so each check sees
     * only its own login.
     */
    private Intent loggedIn;
    private final BroadcastReceiver loginSuccess = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loggedIn = intent;
        }
    };

    @Before
    public void start() throws Exception {
        backend = Backend.start(Backend.CATALOGUE);
        // Registered on the application rather than on a screen, so it hears logins from any
        // screen in the test.
        RuntimeEnvironment.getApplication().registerReceiver(loginSuccess,
                new IntentFilter("com.garnetix.migu.login.success"), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void stop() {
        // Stops whichever backend is current, including one a test has restarted.
        backend.stop();
    }

    /**
     * Polls up to 100 times. A real 100 ms sleep lets background requests finish, and advancing
     * the main looper by 100 ms runs what they posted back. After about 10 s it returns without
     * failing, and the caller's assertions decide.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Activity next(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The activity class comes from the started intent's component and is built with that
        // intent, so its extras reach the new screen. setup() takes it to resumed.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    private static Activity open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Sign-up: phone and password, the confirm dialog, the code the SMS carries, then the automatic login. */
    private Activity signUp(String password) throws Exception {
        Activity register = open(RegisterActivity.class);
        type(register, R.id.register_phone, PHONE);
        type(register, R.id.register_password, password);
        register.findViewById(R.id.commit_register).performClick();
        // Confirms the dialog that the commit click opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Activity authCode = next(register);
        // The code is read from the bean the code screen was started with, as the SMS would carry
        // it.
        UserRegisterBean sent = (UserRegisterBean) authCode.getIntent().getSerializableExtra("userRegisterBean");
        type(authCode, R.id.auth_code, sent.getPpass());
        authCode.findViewById(R.id.commit_auth_code).performClick();
        // Finishing marks the end of the automatic login that follows a good code.
        waitFor(authCode::isFinishing);
        return authCode;
    }

    /** Login with the prefilled phone and the given password; returns the screen. */
    private Activity login(String password) throws Exception {
        loggedIn = null;
        Activity login = open(LoginFirstActivity.class);
        // The phone is prefilled from what the sign-up stored.
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.login_number_edit)).getText().toString());
        type(login, R.id.login_password, password);
        // Toasts are cleared so the wait below ends only on a toast from this click.
        ShadowToast.reset();
        login.findViewById(R.id.commit_login).performClick();
        // The wait ends on either outcome: the screen finishing on success, or a refusal toast.
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    @Test
    public void signUpWithTheSmsCodeThenLoginGivesTheStoredNickAndScore() throws Exception {
        assertTrue(signUp("secret1").isFinishing());
        // Sign-up alone must have stored a user id under userIdParam.
        String userId = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("userIdParam", "");
        assertFalse(userId.isEmpty());

        assertTrue(login("secret1").isFinishing());
        SharedPrefHelper spf = SharedPrefHelper.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(spf.getIsLogin());
        assertEquals("咪咕用户5678", spf.getUserNicName());
        assertEquals("100", spf.getUserScore());
        // The broadcast's bean must carry the same user id that sign-up stored.
        UserLoginBean broadcast = (UserLoginBean) loggedIn.getSerializableExtra("mLoginBean");
        assertEquals(userId, broadcast.getUserId());
        assertEquals("咪咕用户5678", broadcast.getUserNicName());
        assertEquals(userId, RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("orderUserId", ""));
    }

    @Test
    public void loginWithAWrongPasswordShowsTheRefusal() throws Exception {
        signUp("secret1");
        Activity login = login("secret2");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(loggedIn);
    }

    @Test
    public void signUpWithAFiveCharacterPasswordIsRefusedBeforeAnyCall() {
        Activity register = open(RegisterActivity.class);
        type(register, R.id.register_phone, PHONE);
        type(register, R.id.register_password, "12345");
        register.findViewById(R.id.commit_register).performClick();
        assertEquals("密码不小于6位", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aResetPasswordWorksAtTheNextLogin() throws Exception {
        signUp("secret1");
        Activity find = open(FindPasswordActivity.class);
        type(find, R.id.findpass_number_edit, PHONE);
        find.findViewById(R.id.btn_get_auth_code).performClick();
        // ppass is the code the screen got back, read by reflection. It is null until the answer
        // arrives.
        waitFor(() -> ReflectionHelpers.getField(find, "ppass") != null);
        type(find, R.id.findpass_auth_code_edit, (String) ReflectionHelpers.getField(find, "ppass"));
        find.findViewById(R.id.commit_find_password).performClick();
        Activity second = next(find);
        type(second, R.id.new_password, "newpass1");
        type(second, R.id.new_password_again, "newpass1");
        second.findViewById(R.id.commit_find_password).performClick();
        // After a reset the flow ends on the login screen.
        assertEquals(LoginFirstActivity.class, next(second).getClass());

        // The old password must now be refused.
        login("secret1");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(login("newpass1").isFinishing());
    }

    @Test
    public void aCodeAskedWithTheNetworkDownCanBeAskedAgainOnceItIsBack() throws Exception {
        // With the backend down the code request fails, and the button must be enabled again.
        backend.stop();
        Activity find = open(FindPasswordActivity.class);
        type(find, R.id.findpass_number_edit, PHONE);
        find.findViewById(R.id.btn_get_auth_code).performClick();
        waitFor(() -> find.findViewById(R.id.btn_get_auth_code).isEnabled());
        assertTrue(find.findViewById(R.id.btn_get_auth_code).isEnabled());

        backend = Backend.start(Backend.CATALOGUE);
        find.findViewById(R.id.btn_get_auth_code).performClick();
        waitFor(() -> ReflectionHelpers.getField(find, "ppass") != null);
        // A code request that succeeded leaves the button disabled.
        assertFalse(find.findViewById(R.id.btn_get_auth_code).isEnabled());
    }

    @Test
    public void theAccountScreensLeftWithBackListenForNoLoginAfterwards() {
        // Each screen is left with its back view and destroyed. Afterwards no receiver whose class
        // name starts with the screen's name, such as an inner class of it, may stay registered.
        for (Class<? extends Activity> screen : List.of(RegisterActivity.class, FindPasswordActivity.class, FindPasswordSecondActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            controller.get().findViewById(R.id.back).performClick();
            assertTrue(controller.get().isFinishing());
            // Pausing, stopping and destroying runs the lifecycle in which a screen drops its
            // receivers.
            controller.pause().stop().destroy();
            for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                assertFalse(screen.getName(), registered.getBroadcastReceiver().getClass().getName().startsWith(screen.getName()));
            }
        }
    }

    @Test
    public void aProfileEditIsReturnedByTheNextLogin() throws Exception {
        signUp("secret1");
        Activity profile = open(UserDataActivity.class);
        profile.findViewById(R.id.userdata_head_bg).performClick();
        // the picker and the crop are other apps: answered here with a picture made for the test
        Intent pick = shadowOf(profile).getNextStartedActivity();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A cursor whose moveToFirst succeeds and whose close does nothing answers the query for
        // the picked URI.
        shadowOf(profile.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public void close() {
            }
        });
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        // The crop is to write to the file the screen named as "output". Here a 120×120 JPEG is
        // written there directly instead.
        Uri output = crop.getParcelableExtra("output");
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowToast.reset();
        // The crop's result carries no data, only RESULT_OK.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // This toast confirms the upload before the nickname is saved.
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.userdata_nickname, "小明");
        profile.findViewById(R.id.commit_userdata).performClick();
        waitFor(profile::isFinishing);

        login("secret1");
        SharedPrefHelper spf = SharedPrefHelper.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("小明", spf.getUserNicName());
        // The stored head picture must be a .jpg under /upload/ on port 8085 of the host in the
        // server_host system property.
        assertTrue(spf.getUserHeadPic(), spf.getUserHeadPic().matches("http://" + System.getProperty("server_host") + ":8085/upload/.+\\.jpg"));
    }
}
