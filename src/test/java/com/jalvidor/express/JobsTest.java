package com.jalvidor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.express.model.UserEn;
import com.jalvidor.lib.base.BaseApplication;
import com.sun.net.httpserver.HttpServer;
import com.talvetor.guahao.libbarcode.CaptureActivity;

import expressapi.ApiServer;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each job run from MainActivity against the stand-in API server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private static HttpServer server;
    private static int parcelCount;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer("stubs/accounts.txt").start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Before
    public void loggedOut() {
        UserEn.clear(BaseApplication.getInstance());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A fresh parcel number, so that the tests share no parcel on the server. */
    static String newExpressNo() {
        return "SF" + System.nanoTime() + (parcelCount++);
    }

    /** Calls the API server directly, as another courier's phone would. */
    static void api(String pathAndQuery) throws Exception {
        new URL(AppConfig.URL_HOST + pathAndQuery).openStream().close();
    }

    static void addParcel(String expressNo) throws Exception {
        api("pkg/addPkg?uId=5f1a0c0000000000000000a1&expressNo=" + expressNo
                + "&pkgName=book&weight=1&price=10&fromPhone=13800138000&toPhone=13900139000&toAddress=x");
    }

    static MainActivity login(String username, String password) throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.tv_account).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.et_account, username);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.tv_login).performClick();
        if (!password.isEmpty()) {
            waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        }
        return main;
    }

    /** Opens the RecordActivity that `from` started and returns the steps it lists (none: the no-data view). */
    static RecordActivity openRecord(Activity from, String expressNo) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(expressNo, intent.getStringExtra(Intent.EXTRA_TEXT));
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        waitFor(() -> !steps(record).isEmpty() || "暂无物流信息".equals(emptyText(record)));
        return record;
    }

    static List<String> steps(RecordActivity record) {
        ListView list = (ListView) record.findViewById(R.id.lv_common);
        List<String> steps = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            steps.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_progrss)).getText().toString());
        }
        return steps;
    }

    static String emptyText(RecordActivity record) {
        return ((TextView) ((ListView) record.findViewById(R.id.lv_common)).getEmptyView()).getText().toString();
    }

    static List<String> search(MainActivity main, String expressNo) throws Exception {
        type(main, R.id.et_input, expressNo);
        main.findViewById(R.id.tv_search).performClick();
        return steps(openRecord(main, expressNo));
    }

    /** Picks a context-menu item of tv_scan_to and answers its scan with `expressNo`. */
    static void scanTo(MainActivity main, String item, String expressNo) {
        main.findViewById(R.id.tv_scan_to).performClick();
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("CaptureActivity.BARCODE", expressNo));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    // Job 1
    @Test
    public void mainScreenShowsWhetherAUserIsSaved() {
        MainActivity main = main();
        assertEquals("登录", text(main, R.id.tv_account));
        assertFalse(main.getSupportActionBar().isShowing());
        UserEn user = new UserEn();
        user.objectId = "u1";
        UserEn.saveUserEn(main, user);
        assertEquals("已登陆", text(main(), R.id.tv_account));
    }

    // Jobs 2 and 3
    @Test
    public void courierLogsInAndOut() throws Exception {
        MainActivity main = login("courier", "123456");
        assertEquals("用户登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("已登陆", text(main, R.id.tv_account));
        assertEquals(UserEn.ROLE_SENDER, UserEn.getInstance().role);
        assertEquals("5f1a0c0000000000000000a1", UserEn.getInstance().objectId);

        main.findViewById(R.id.tv_account).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(UserEn.getInstance());
        assertEquals("登录", text(main, R.id.tv_account));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        login("courier", "");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        MainActivity main = login("courier", "wrong");
        waitForToast("用户名或密码错误");
        assertNull(UserEn.getInstance());
        assertEquals("登录", text(main, R.id.tv_account));
    }
}
