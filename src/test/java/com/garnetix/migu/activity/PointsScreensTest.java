/*
 * Drives the points, goods exchange, invite, data-package ordering and data-usage query screens
 * under Robolectric against a local backend started for each test. Accounts are created by posting
 * JSON commands straight to the backend over HTTP and are then logged in through the login screen;
 * HostWait.until waits on conditions. SMS-code dialogs are picked out of the shown dialogs and
 * given either the code their text carries or a wrong one. Toasts are reset before actions so the
 * next toast can be waited on. One test swaps in a backend subclass that answers orders as paid,
 * another serves a copied catalogue with no packages, and a test content provider acts as the SMS
 * inbox.
 */
package com.garnetix.migu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.utils.SharedPrefHelper;
import com.pelronex.gdt.HostWait;
import com.pelronex.gdt.R;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** migu points, goods exchange with an SMS code, invites, data packages and the data-usage query, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PointsScreensTest {
    /**
     * Two tests reassign this field when they restart the server, so stop() always stops whichever
     * server is current.
     */
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Backend.start(Backend.CATALOGUE);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** A call of the phone-account backend made outside the app (the account exists before the test). */
    private static JSONObject call(String page, String cmd, String params) throws Exception {
        // The host comes from the server_host system property and the port is fixed at 8085.
        // params is inserted as raw text into a body such as
        // {"cmd":"userOrderStatus","params":{...}}, so callers must pass valid JSON object text.
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + System.getProperty("server_host") + ":8085/" + page).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"cmd\":\"" + cmd + "\",\"params\":" + params + "}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            // Reads the whole reply as UTF-8 and parses it. For an error status,
            // HttpURLConnection's getInputStream throws an IOException instead of returning.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Signs a phone up (password "secret1") and logs it in on the login screen. */
    private static void loggedIn(String phone) throws Exception {
        // sendType "1" asks for a code, and the code is read back from Detail.ppass and handed to
        // userRegister, so registering needs no real SMS.
        String code = call("Msg.html", "sendSMS", "{\"userPhone\":\"" + phone + "\",\"sendType\":\"1\"}").getJSONObject("Detail").getString("ppass");
        call("Api.html", "userRegister", "{\"userPhone\":\"" + phone + "\",\"userPass\":\"secret1\",\"ppass\":\"" + code + "\"}");
        Activity login = Robolectric.buildActivity(LoginFirstActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_number_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.commit_login).performClick();
        // The login screen finishing is what counts as a successful login.
        HostWait.until(login::isFinishing);
    }

    /** The latest dialog on screen that holds the view id (a progress dialog may have come after it). */
    private static Dialog dialogWith(int id) throws Exception {
        // A one-element array lets the lambda store the dialog it finds.
        Dialog[] found = new Dialog[1];
        HostWait.until(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Goes through every shown dialog and keeps the last one that is showing and holds
                // the id. Dialogs that don't match leave the earlier pick in place.
                found[0] = dialog.isShowing() && dialog.findViewById(id) != null ? dialog : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Enters a code in the SMS-code dialog: the one its text carries, or the given one. */
    private static void enterCode(String code) throws Exception {
        Dialog dialog = dialogWith(R.id.validation_code_edt);
        // Takes the first run of six digits in the dialog's description; assertTrue fails if the
        // text carries none. With code null, those digits are entered.
        Matcher sent = Pattern.compile("\\d{6}").matcher(((TextView) dialog.findViewById(R.id.validation_code_dialog_desc)).getText());
        assertTrue(sent.find());
        ((EditText) dialog.findViewById(R.id.validation_code_edt)).setText(code == null ? sent.group() : code);
        // Cleared just before pressing OK, so the wait below ends on the reply's toast and not an
        // older one.
        ShadowToast.reset();
        dialog.findViewById(R.id.ok_btn).performClick();
        HostWait.until(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** The points screen of a logged-in user, its goods loaded (one ad row, then the gift and the goods). */
    private static MyIntegralActivity points(String phone) throws Exception {
        loggedIn(phone);
        MyIntegralActivity points = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        ListView goods = points.findViewById(R.id.exchange_list);
        // Five rows means the ad row, the gift row and three goods. Row 2 is the first goods row
        // and row 4 the last.
        HostWait.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 5);
        return points;
    }

    private static void exchange(MyIntegralActivity points, int row) throws Exception {
        ListView goods = points.findViewById(R.id.exchange_list);
        goods.performItemClick(null, row, row);
        ShadowToast.reset();
        // The confirmation dialog is found by its name view, which also skips a progress dialog
        // shown after it.
        dialogWith(R.id.exchange_integral_dialog_name).findViewById(R.id.ok_btn).performClick();
    }

    private static String score(Activity screen) {
        return ((TextView) screen.findViewById(R.id.my_score)).getText().toString();
    }

    @Test
    public void anExchangeWithTheSmsCodeLowersTheScoreAndIsInTheHistory() throws Exception {
        MyIntegralActivity points = points("13912340001");
        assertEquals("100", score(points));
        exchange(points, 2);
        enterCode(null);
        // Row 2 costs 60 points, so the score of 100 drops to 40.
        assertEquals("兑换成功，已扣除60积分", ShadowToast.getTextOfLatestToast());
        HostWait.until(() -> score(points).equals("40"));
        assertEquals("40", score(points));

        points.findViewById(R.id.look_detail_btn).performClick();
        Intent next = shadowOf(points).getNextStartedActivity();
        // The activity is built with the started intent so whatever that intent carries reaches
        // the detail screen.
        Activity detail = Robolectric.buildActivity(MyIntegralDetailActivity.class, next).setup().get();
        ListView history = detail.findViewById(R.id.exchange_detail_list);
        HostWait.until(() -> history.getAdapter() != null);
        assertEquals("40", score(detail));
        assertEquals(1, history.getAdapter().getCount());
        TextView name = history.getAdapter().getView(0, null, history).findViewById(R.id.item_exchange_consume_records_name);
        assertEquals("50M省内流量包", name.getText().toString());
    }

    @Test
    public void aWrongCodeIsRefusedAndAnExchangeBeyondTheScoreIsNotOffered() throws Exception {
        MyIntegralActivity points = points("13912340002");
        exchange(points, 2);
        // Seven digits can never match the six-digit code.
        enterCode("0000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("100", score(points));

        // Row 4 costs more than the 100 points available. The refusal toast comes with no code
        // dialog, which the check on the latest dialog confirms.
        exchange(points, 4);
        HostWait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("积分不足，无法兑换", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.validation_code_edt));
    }

    @Test
    public void withNoScoreCachedTheScreenShowsTheServersAndAnExchangeGoesOnToTheSmsCode() throws Exception {
        loggedIn("13912340004");
        // as after a login whose reply carried no score
        SharedPrefHelper spf = SharedPrefHelper.getInstance(RuntimeEnvironment.getApplication());
        // With the cached score cleared, the 100 shown must come from the server.
        spf.cleanUserScore();
        MyIntegralActivity points = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        HostWait.until(() -> score(points).equals("100"));
        assertEquals("100", score(points));
        ListView goods = points.findViewById(R.id.exchange_list);
        HostWait.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 5);
        // The score is cleared again so that the exchange itself must cope with having no cached
        // score.
        spf.cleanUserScore();
        exchange(points, 2);
        enterCode(null);
        assertEquals("兑换成功，已扣除60积分", ShadowToast.getTextOfLatestToast());
        HostWait.until(() -> score(points).equals("40"));
        assertEquals("40", score(points));
    }

    @Test
    public void theNewUserGiftIsGivenOnceAndCreditsTheInviter() throws Exception {
        // The inviter account is created first; the second phone then logs in and opens its points
        // screen.
        loggedIn("13900000001");
        MyIntegralActivity points = points("13900000002");
        ListView goods = points.findViewById(R.id.exchange_list);
        ShadowToast.reset();
        goods.performItemClick(null, 1, 1);
        // After the gift is claimed the list drops from 5 rows to 4, because the gift row is gone.
        HostWait.until(() -> goods.getAdapter().getCount() == 4);
        assertEquals("礼包领取成功", ShadowToast.getTextOfLatestToast());

        // Logging in again as the inviter makes the stored user the inviter before the invite
        // screen opens.
        loggedIn("13900000001");
        Activity invite = Robolectric.buildActivity(MyIntegralInviteActivity.class).setup().get();
        ListView friends = invite.findViewById(R.id.invite_list);
        HostWait.until(() -> friends.getAdapter() != null);
        assertEquals("您已通过邀请好友获得50积分", ((TextView) invite.findViewById(R.id.tv_integral)).getText().toString());
        assertEquals(1, friends.getAdapter().getCount());
        invite.findViewById(R.id.share_to_message).performClick();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        // The SMS body must end with an invite query carrying the stored userIdParam, or an empty
        // string if none is stored.
        assertTrue(sms.getStringExtra("sms_body").endsWith("invite_type=4&invite_byid="
                + invite.getSharedPreferences("userInfo", 0).getString("userIdParam", "")));
        Activity again = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        // The inviter's 100 starting points plus the 50-point credit give 150.
        HostWait.until(() -> score(again).equals("150"));
        assertEquals("150", score(again));
    }

    /** The data-package screen, its second package (LL10) ordered by a phone logged in there, waiting for the SMS code. */
    private static Activity order(String phone) throws Exception {
        // Pressing buy before any login must be refused with the login prompt. The phone then logs
        // in while the same screen stays open.
        Activity buy = Robolectric.buildActivity(BuyLLBActivity.class).setup().get();
        ListView packages = buy.findViewById(R.id.apt_lv);
        HostWait.until(() -> packages.getAdapter() != null);
        ShadowToast.reset();
        buy.findViewById(R.id.buy_btn).performClick();
        assertEquals("请先去登录", ShadowToast.getTextOfLatestToast());

        loggedIn(phone);
        packages.performItemClick(null, 1, 1);
        // getChildAt(1) is position 1 only while the list is scrolled to the top, which it is on a
        // freshly built screen.
        HostWait.until(() -> ((RadioButton) packages.getChildAt(1).findViewById(R.id.apt_item_select_rb)).isChecked());
        buy.findViewById(R.id.buy_btn).performClick();
        return buy;
    }

    private static JSONObject orderStatus(Activity buy) throws Exception {
        // The user id for the status query is read from the "orderUserId" value the app saved in
        // the userInfo preferences.
        String userId = buy.getSharedPreferences("userInfo", 0).getString("orderUserId", "");
        return call("Api.html", "userOrderStatus", "{\"userId\":\"" + userId + "\",\"typeId\":\"LL10\"}");
    }

    @Test
    public void aDataPackageOrderIsAnsweredUnpaidAndKeptNowhere() throws Exception {
        Activity buy = order("13912340003");
        // The first enterCode leaves the dialog open after the wrong code, and the second finds it
        // again and enters the right one.
        enterCode("0000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        enterCode(null);
        assertEquals("订购未生效：2G省内定向流量（10元）未支付", ShadowToast.getTextOfLatestToast());
        assertEquals(1, orderStatus(buy).getIntValue("result"));
    }

    @Test
    public void aPaidDataPackageOrderIsKept() throws Exception {
        // the one exception to the billing stand-in: this test alone answers the order paid
        backend.stop();
        // The default server is stopped before this subclass calls listen(); it overrides only
        // paid, answering every order as paid.
        backend = new Backend(Backend.CATALOGUE) {
            @Override
            protected boolean paid(String userId, JSONObject item) {
                return true;
            }
        }.listen();
        Activity buy = order("13912340004");
        enterCode(null);
        assertEquals("订购成功，2G省内定向流量已生效", ShadowToast.getTextOfLatestToast());
        // A status reply carrying Detail.proId LL10 shows the order was kept for this user.
        assertEquals("LL10", orderStatus(buy).getJSONObject("Detail").getString("proId"));
    }

    /** The backend replacement's data with no data package on offer. */
    private static String noPackages() throws Exception {
        // Copies every .json file beside CATALOGUE into a temporary folder, rewrites step10.json
        // with an empty miguFlowPackages array and returns the path of the copied catalogue.json.
        // This only works if catalogue.json sits in that same folder.
        File dir = Files.createTempDirectory("packages").toFile();
        for (File data : new File(Backend.CATALOGUE).getParentFile().listFiles((d, name) -> name.endsWith(".json"))) {
            Files.copy(data.toPath(), new File(dir, data.getName()).toPath());
        }
        JSONObject offers = HostWait.data("step10.json");
        offers.put("miguFlowPackages", new JSONArray());
        Files.write(new File(dir, "step10.json").toPath(), offers.toJSONString().getBytes(StandardCharsets.UTF_8));
        return new File(dir, "catalogue.json").getPath();
    }

    @Test
    public void withThePackageListFailedOrEmptyTheBuyButtonOrdersNothing() throws Exception {
        // the list request fails: the backend is gone when the screen opens
        loggedIn("13912340005");
        // The server is stopped after the login, so only the screen's list request fails.
        backend.stop();
        ShadowToast.reset();
        Activity failed = Robolectric.buildActivity(BuyLLBActivity.class).setup().get();
        HostWait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络错误,请检查网络！", ShadowToast.getTextOfLatestToast());
        failed.findViewById(R.id.buy_btn).performClick();
        // After the buy press the latest dialog is not showing, so no order or code dialog was
        // opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the list is answered with no package
        backend = Backend.start(noPackages());
        Activity empty = Robolectric.buildActivity(BuyLLBActivity.class).setup().get();
        // The dialog shown right after setup is taken to be the loading dialog; the wait lasts
        // until it is dismissed.
        Dialog loading = ShadowDialog.getLatestDialog();
        HostWait.until(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
        empty.findViewById(R.id.buy_btn).performClick();
        // The same dialog is still the latest after the press, which shows that buy with an empty
        // list opens nothing.
        assertEquals(loading, ShadowDialog.getLatestDialog());
        assertFalse(loading.isShowing());
    }

    /** The SMS inbox of the host, which the test fills with the operator's reply. */
    public static class Inbox extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) gives an in-memory database that lasts only as long as this provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table sms (_id integer primary key, address text, thread_id text, date integer, protocol text, type text, body text, read text)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored, so every query, whatever its path, runs against the one sms
            // table.
            return db.query("sms", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert("sms", null, values);
            getContext().getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theDataUsageQuerySendsCxllTo10086AndShowsTheReply() throws Exception {
        Robolectric.setupContentProvider(Inbox.class, "sms");
        Activity query = Robolectric.buildActivity(LLCXActivity.class).setup().get();
        query.findViewById(R.id.send_message).performClick();
        // Robolectric's shadow SmsManager records the last text sent, so both its destination and
        // its body can be checked.
        assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("CXLL", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

        ContentValues reply = new ContentValues();
        reply.put("address", "10086");
        reply.put("date", System.currentTimeMillis());
        reply.put("read", "0");
        reply.put("body", "尊敬的客户，截止2014年08月21日 10时51分，您本月的GPRS流量使用情况如下：爱家咪咕TV省内20元(5G)：省内定向，剩余1635.50M。谢谢使用。");
        query.getContentResolver().insert(Uri.parse("content://sms/inbox"), reply);
        TextView shown = query.findViewById(R.id.pers_message_detail);
        HostWait.until(() -> shown.getText().length() > 0);
        // The shown text is a heading, then the reply's cut-off phrase and the package line. The
        // full-width comma before the remainder becomes an ASCII comma, and the line ends with a
        // full-width semicolon.
        assertEquals("您本月的爱家咪咕TV定向流量包使用情况如下：\n\n截止2014年08月21日 10时51分，爱家咪咕TV省内20元(5G)：省内定向,剩余1635.50M；",
                shown.getText().toString());
    }
}
