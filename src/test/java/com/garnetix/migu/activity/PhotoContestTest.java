/*
 * Runs the photo contest screens under Robolectric against a local backend that is started before
 * each test and stopped after it. The helpers fill in the sign-up form, follow each started intent
 * into a freshly built activity, and pump the main looper while background replies arrive. The
 * tests cover a refused ID-card length, sign-up followed by a picture upload that then appears in
 * the contest grid, login with a wrong and then the right password, a vote that raises a photo's
 * counts, and the feedback form's validation together with what the backend stores.
 */
package com.garnetix.migu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.SiftBean;
import com.pelronex.gdt.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The photo contest, its account and upload, and the feedback screen against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PhotoContestTest {
    /**
     * Holds the server for the current test; the feedback test reads its "feedbacks" list by
     * reflection.
     */
    private Backend backend;

    @Before
    public void start() throws Exception {
        // Each test gets its own server started from the CATALOGUE data, and stop() shuts it down
        // afterwards.
        backend = Backend.start(Backend.CATALOGUE);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Polls up to 100 times. Each round sleeps 100 ms of real time so network threads can
     * progress, then advances the paused main looper by 100 ms so posted callbacks run. The wait
     * is about 10 seconds at most, and it returns silently on timeout, so the assertion that
     * follows is what fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits until from has started something, pops that intent and builds the named class with it
     * so its extras reach the new screen. asSubclass throws ClassCastException if the name is not
     * an Activity.
     */
    private static Activity next(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /**
     * Fills the six form fields and presses the button, then returns at once without waiting for
     * any reply. Callers that need the next screen pass the result to next.
     */
    private static Activity signUp(String idCard) {
        Activity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        type(reg.getWindow().getDecorView(), R.id.photo_reg_username, "xiaoming");
        type(reg.getWindow().getDecorView(), R.id.photo_reg_passwd, "secret1");
        type(reg.getWindow().getDecorView(), R.id.photo_reg_repwd, "secret1");
        type(reg.getWindow().getDecorView(), R.id.photo_reg_realname, "王小明");
        type(reg.getWindow().getDecorView(), R.id.photo_reg_realid, idCard);
        type(reg.getWindow().getDecorView(), R.id.photo_reg_phone, "13912345678");
        reg.findViewById(R.id.photo_reg_btn).performClick();
        return reg;
    }

    /** The first page (camera photos) of the contest screen: its featured grid, once loaded. */
    private static GridView featured(Activity contest) throws InterruptedException {
        ListView rows = (ListView) contest.findViewById(R.id.activity_list);
        waitFor(() -> rows.getAdapter() != null);
        // Row 0's view is built straight from the adapter rather than taken from the laid-out
        // list, so the grid is there even before the list has been measured.
        return (GridView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.photo_contest_gridview);
    }

    @Test
    public void signUpWithAnIdCardNumberOfTheWrongLengthIsRefusedBeforeAnyCall() {
        // Seventeen digits, one short of the eighteen-digit number the other tests use.
        Activity reg = signUp("11010119900307123");
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        assertNull(ReflectionHelpers.getField(reg, "hat"));
    }

    @Test
    public void signUpUploadAPictureAndTheContestGridListsIt() throws Exception {
        // An eighteen-digit number gets through, and next follows the registration screen on to
        // the upload screen.
        Activity upload = next(signUp("110101199003071234"));
        ListView slots = (ListView) upload.findViewById(R.id.photo_upload_list);
        waitFor(() -> slots.getAdapter() != null);
        assertEquals("姓名：王小明", text(upload, R.id.photo_upload_tv_trueid));

        View slot = slots.getAdapter().getView(0, null, slots);
        type(slot, R.id.photo_upload_ed_title, "我的早餐");
        type(slot, R.id.photo_upload_ed_content, "豆浆油条");
        type(slot, R.id.photo_upload_ed_machine, "单反");
        ((RadioButton) slot.findViewById(R.id.photo_upload_type_camera)).setChecked(true);
        // The press is expected to start a picker activity. That started intent is answered
        // further down with receiveResult.
        slot.findViewById(R.id.photo_upload_btn).performClick();
        // the gallery is another app: answered here with a picture of the backend's
        File picture = File.createTempFile("s14p", ".png");
        // The app is fed a file path through the cursor, so a real picture is copied from the
        // backend's static folder into a temporary file.
        Files.copy(new File("stubs/backend/static/photo_2.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Uri picked = Uri.parse("content://gallery.test/images/9");
        // The cursor registered for the picked URI reports a first row, gives index 0 for every
        // column name and returns the temporary file's path for every column. Whatever column the
        // screen asks for, it gets that path.
        shadowOf(upload.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return picture.getPath();
            }

            @Override
            public void close() {
            }
        });
        // Delivers RESULT_OK with the picked URI as the reply to the picker intent, which runs the
        // screen's result handling and the upload.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());

        // back on the upload screen: the uploaded slot over the other two's forms, whose rows scrolling recycles
        Activity again = Robolectric.buildActivity(PhotoUploadActivity.class).setup().get();
        ListView mixed = (ListView) again.findViewById(R.id.photo_upload_list);
        waitFor(() -> mixed.getAdapter() != null);
        // idle() runs the pending layout so that getChildAt(0) returns a laid-out row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("点赞：0", ((TextView) mixed.getChildAt(0).findViewById(R.id.photo_upload_tv_click)).getText().toString());
        // Scrolls 50 px at a time, at most 20 times (1000 px), until position 2 is visible.
        for (int i = 0; i < 20 && mixed.getLastVisiblePosition() < 2; i++) {
            mixed.scrollListBy(50);
        }
        assertEquals(2, mixed.getLastVisiblePosition());
        // The last visible row must carry an upload button. That means a recycled row still gets
        // the form layout and not the uploaded slot's layout.
        assertNotNull(mixed.getChildAt(mixed.getChildCount() - 1).findViewById(R.id.photo_upload_btn));

        // A new contest screen is opened so the grid reflects the server's current list; item 0 is
        // expected to be the newest upload.
        SiftBean newest = (SiftBean) featured(Robolectric.buildActivity(PhotoContestActivity.class).setup().get()).getAdapter().getItem(0);
        assertEquals("我的早餐", newest.getTitle());
        assertEquals("王小明", newest.getUserTrueName());
        // "1" corresponds to the camera radio button checked when the slot was filled.
        assertEquals("1", newest.getmType());
    }

    @Test
    public void theContestLoginShowsTheRulesAndKnowsOnlyTheRightPassword() throws Exception {
        // Creates the account and waits for the upload screen, so the login below has a registered
        // user to match.
        next(signUp("110101199003071234"));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The rules text arrives asynchronously, so the test waits for it to be non-empty before
        // checking its start.
        waitFor(() -> text(login, R.id.photo_rule).length() > 0);
        assertTrue(text(login, R.id.photo_rule).startsWith("摄影大赛规则"));
        type(login.getWindow().getDecorView(), R.id.photo_name, "xiaoming");
        // secret2 differs from the secret1 registered by signUp, so this attempt must fail.
        type(login.getWindow().getDecorView(), R.id.photo_passwd, "secret2");
        login.findViewById(R.id.photo_login_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        type(login.getWindow().getDecorView(), R.id.photo_passwd, "secret1");
        login.findViewById(R.id.photo_login_btn).performClick();
        assertEquals(PhotoUploadActivity.class, next(login).getClass());
    }

    @Test
    public void aVoteRaisesTheCountOfThePhoto() throws Exception {
        Activity contest = Robolectric.buildActivity(PhotoContestActivity.class).setup().get();
        GridView grid = featured(contest);
        SiftBean photo = (SiftBean) grid.getAdapter().getItem(0);
        // The expected counts are taken before the photo is opened: votes and clicks each go up by
        // one, so "5" would become "6". Opening the photo counts as the click. parseInt throws if
        // the backend sends a non-numeric count.
        String votes = String.valueOf(Integer.parseInt(photo.getVotes()) + 1);
        String clicks = String.valueOf(Integer.parseInt(photo.getClicks()) + 1);
        grid.performItemClick(null, 0, 0);
        Activity show = next(contest);
        // Before voting, the show screen displays the count from the grid item.
        assertEquals("得票：" + photo.getVotes(), text(show, R.id.photo_show_votes));
        show.findViewById(R.id.photo_show_vote).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("得票：" + votes, text(show, R.id.photo_show_votes));

        // The photo is reloaded through a new contest screen, which shows the server kept both
        // increments for the same photo id.
        SiftBean again = (SiftBean) featured(Robolectric.buildActivity(PhotoContestActivity.class).setup().get()).getAdapter().getItem(0);
        assertEquals(photo.getPhotoid(), again.getPhotoid());
        assertEquals(votes, again.getVotes());
        assertEquals(clicks, again.getClicks());
    }

    @Test
    public void feedbackReachesTheBackendAndShowsItsNote() throws Exception {
        Activity feedback = Robolectric.buildActivity(UseFeedback.class).setup().get();
        // Submitting with nothing selected or typed must bring up the prompt toast and leave the
        // screen open.
        feedback.findViewById(R.id.commit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请选择问题或填写问题描述", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((CheckBox) feedback.findViewById(R.id.epg_problem)).setChecked(true);
        ((CheckBox) feedback.findViewById(R.id.interrupt_problem)).setChecked(true);
        type(feedback.getWindow().getDecorView(), R.id.describe_problem, "回看卡顿");
        feedback.findViewById(R.id.commit).performClick();
        // The screen finishing is the signal that the submission succeeded.
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        List<JSONObject> kept = ReflectionHelpers.getField(backend, "feedbacks");
        // The two checked boxes are sent as the comma-joined ids "1,3", together with the typed
        // remark.
        assertEquals("1,3", kept.get(0).getString("problem_id"));
        assertEquals("回看卡顿", kept.get(0).getString("problem_remark"));
    }
}
