/*
 * Drives the app's screens end to end under Robolectric against a local HTTP server, checking
 * login, parcel search, history, the courier and transfer-station scan flows, camera and photo QR
 * decoding, and text recoding. A class-level setup starts the server and routes the JVM's HTTP
 * traffic to it through proxy system properties, and every test then begins logged out. Helpers
 * build activities, type into fields, click, and read back toasts and list rows. Network replies
 * post to the main looper, so waitFor keeps idling that looper until a condition holds. Tests
 * share the server's data, so each one makes its own parcel number.
 */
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvidor.express.model.UserEn;
import com.jalvidor.lib.base.BaseApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;
import com.talvetor.guahao.libbarcode.CaptureActivity;
import com.talvetor.guahao.libbarcode.photo.PhotoManager;
import com.talvetor.guahao.libbarcode.photo.PhotoRecode;

import expressapi.ApiServer;
import javax.imageio.ImageIO;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Runs the app from MainActivity against the stand-in API server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ExpressAppTest {
    /**
     * Shared by every test: started before the first test and stopped after the last.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port; the next lines read the chosen port back from
        // its address.
        server = new ApiServer("stubs/accounts.txt").start(0);
        // With these proxy properties, HTTP requests made through java.net URL connections go to
        // the local server whatever host AppConfig.URL_HOST names, so the app and the helpers work
        // on the same data.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopServer() {
        // Stops with zero delay, then drops the proxy properties so later test classes in the same
        // JVM connect directly.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Before
    public void loggedOut() {
        // Drops any user saved by an earlier test, so every test, and every screen built by
        // main(), starts logged out.
        UserEn.clear(BaseApplication.getInstance());
    }

    /**
     * Polls up to 250 times. Each pass runs all pending main-looper tasks, where network callbacks
     * land, then tests the condition and sleeps 20 ms. It gives up after roughly 5 seconds of
     * sleep plus idle time and fails the test.
     */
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
        // setup() takes the activity through create, start and resume, so its views exist and its
        // click listeners are registered.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A fresh parcel number, so that the tests share no parcel on the server. */
    static String newExpressNo() {
        // System.nanoTime keeps rising within the JVM, so successive calls give different numbers:
        // "SF" followed by a long run of digits.
        return "SF" + System.nanoTime();
    }

    /** Calls the API server directly, as another courier's phone would. */
    static void api(String pathAndQuery) throws Exception {
        // Reads nothing back, because opening the stream is enough to send the request. An HTTP
        // error status makes openStream throw, which fails the test.
        new URL(AppConfig.URL_HOST + pathAndQuery).openStream().close();
    }

    static void addParcel(String expressNo) throws Exception {
        // Uses the same user id that courierLogsInAndOut expects the courier account to log in
        // with. After this call the parcel is found by a search.
        api("pkg/addPkg?uId=5f1a0c0000000000000000a1&expressNo=" + expressNo
                + "&pkgName=book&weight=1&price=10&fromPhone=13800138000&toPhone=13900139000&toAddress=x");
    }

    /**
     * Returns the MainActivity whose account tap started the login, not the LoginActivity, so
     * callers can check the account label once login is over.
     */
    static MainActivity login(String username, String password) throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.tv_account).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.et_account, username);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.tv_login).performClick();
        // An empty password is refused without a server call, since
        // loginRefusesEmptyFieldsAndAWrongPassword reads the toast at once. Only a non-empty
        // password waits, until the login screen finishes or some toast appears.
        if (!password.isEmpty()) {
            waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        }
        return main;
    }

    /** Opens the RecordActivity that `from` started for `expressNo`, once it lists steps or shows no data. */
    static RecordActivity openRecord(Activity from, String expressNo) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call sees the next
        // activity that was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(expressNo, intent.getStringExtra(Intent.EXTRA_TEXT));
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        // Either condition means the record query has ended: rows were listed, or the empty view
        // shows its no-data text.
        waitFor(() -> !steps(record).isEmpty() || "暂无物流信息".equals(emptyText(record)));
        return record;
    }

    static List<String> steps(RecordActivity record) {
        ListView list = (ListView) record.findViewById(R.id.lv_common);
        List<String> steps = new ArrayList<>();
        // Builds each row straight from the adapter with a fresh view, so every step is read even
        // if the ListView has not laid out a child for it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            steps.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_progrss)).getText().toString());
        }
        return steps;
    }

    static String emptyText(RecordActivity record) {
        // The empty view is the TextView the list shows when it has no rows; openRecord waits for
        // its text.
        return ((TextView) ((ListView) record.findViewById(R.id.lv_common)).getEmptyView()).getText().toString();
    }

    static RecordActivity openRecordFromSearch(MainActivity main, String expressNo) throws Exception {
        type(main, R.id.et_input, expressNo);
        main.findViewById(R.id.tv_search).performClick();
        return openRecord(main, expressNo);
    }

    /** Picks a context-menu item of tv_scan_to and answers its scan with `expressNo`. */
    static void scanTo(MainActivity main, String item, String expressNo) {
        main.findViewById(R.id.tv_scan_to).performClick();
        // This menu is a framework AlertDialog, not the support-library AlertDialog that the other
        // dialogs in these tests are cast to.
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Matches the item by its label. If no label matches, nothing is clicked and the
            // assertion on the started activity fails.
            if (item.equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(null, i, i);
            }
        }
        // Idling runs the click handling, so the capture activity has been started before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // Delivers the result as if CaptureActivity had returned expressNo under the
        // "CaptureActivity.BARCODE" extra, then idles so main's result handling runs.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("CaptureActivity.BARCODE", expressNo));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenShowsWhetherAUserIsSaved() {
        MainActivity main = main();
        assertEquals("登录", text(main, R.id.tv_account));
        assertFalse(main.getSupportActionBar().isShowing());
        UserEn user = new UserEn();
        user.objectId = "u1";
        // The check builds a new MainActivity, and that screen shows the saved user; the screen
        // built above is not checked again.
        UserEn.saveUserEn(main, user);
        assertEquals("已登陆", text(main(), R.id.tv_account));
    }

    @Test
    public void courierLogsInAndOut() throws Exception {
        MainActivity main = login("courier", "123456");
        assertEquals("用户登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("已登陆", text(main, R.id.tv_account));
        assertEquals(UserEn.ROLE_SENDER, UserEn.getInstance().role);
        assertEquals("5f1a0c0000000000000000a1", UserEn.getInstance().objectId);

        // With a user logged in, tapping the account asks for confirmation; the positive button
        // logs out, and the idle lets that take effect.
        main.findViewById(R.id.tv_account).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(UserEn.getInstance());
        assertEquals("登录", text(main, R.id.tv_account));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        // login does not wait for an empty password, so the toast checked next was shown by the
        // click itself.
        login("courier", "");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        // A wrong password goes to the server, so the refusal toast is waited for rather than read
        // at once.
        MainActivity main = login("courier", "wrong");
        waitForToast("用户名或密码错误");
        assertNull(UserEn.getInstance());
        assertEquals("登录", text(main, R.id.tv_account));
    }

    @Test
    public void searchListsEachStepOfTheRecord() throws Exception {
        String expressNo = newExpressNo();
        addParcel(expressNo);
        // Posts a delivery result under a different user id, as another phone would. With result=1
        // the record then lists a second step, as asserted below.
        api("pkg/deliveryResult?uId=5f1a0c0000000000000000a2&result=1&expressNo=" + expressNo);
        RecordActivity record = openRecordFromSearch(main(), expressNo);
        assertEquals(List.of("已收件", "中转"), steps(record));
        ListView list = (ListView) record.findViewById(R.id.lv_common);
        // Row 1 is the second step; its time must have the form yyyy-MM-dd HH:mm:ss.
        String date = ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_date)).getText().toString();
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void unknownNumberShowsNoDataAndATapTriesAgain() throws Exception {
        String expressNo = newExpressNo();
        // The number was never added, so the list stays empty and its empty view is shown.
        RecordActivity record = openRecordFromSearch(main(), expressNo);
        assertTrue(steps(record).isEmpty());
        TextView empty = (TextView) ((ListView) record.findViewById(R.id.lv_common)).getEmptyView();
        assertTrue(empty.isShown());
        // Index 1 of getCompoundDrawables is the top drawable.
        assertNotNull(empty.getCompoundDrawables()[1]);

        addParcel(expressNo);
        // Tapping the empty view runs the query again, and this time it finds the parcel just
        // added.
        empty.performClick();
        waitFor(() -> !steps(record).isEmpty());
        assertEquals(List.of("已收件"), steps(record));
    }

    @Test
    public void emptySearchIsRefused() {
        MainActivity main = main();
        main.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入正确的单号", ShadowToast.getTextOfLatestToast());
        // An empty number starts no record screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void historyKeepsNewestFirstAtMostEightWithoutRepeats() {
        String history = null;
        // Adds N1 to N9 in turn. Each new number goes to the front and the list keeps eight, so N1
        // falls off the end.
        for (int i = 1; i <= 9; i++) {
            history = RecordActivity.addStrSet(history, "N" + i);
        }
        assertEquals("N9,N8,N7,N6,N5,N4,N3,N2", history);
        // A number already present is not moved to the front; the string comes back unchanged.
        assertEquals(history, RecordActivity.addStrSet(history, "N5"));
        // "N" is only a prefix of the entries, not an entry itself, so it is added at the front
        // and N2 drops off.
        assertEquals("N,N9,N8,N7,N6,N5,N4,N3", RecordActivity.addStrSet(history, "N"));
    }

    @Test
    public void historyDialogOpensAPastNumber() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.tv_history).performClick();
        // With no history yet, the button only shows a toast.
        assertEquals("历史记录为空", ShadowToast.getTextOfLatestToast());
        for (String expressNo : new String[]{"A1", "B2"}) {
            type(main, R.id.et_input, expressNo);
            main.findViewById(R.id.tv_search).performClick();
            // Removes each search's started intent, so the later getNextStartedActivity returns
            // the one started by the history pick.
            shadowOf(main).getNextStartedActivity();
        }
        main.findViewById(R.id.tv_history).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // B2 was searched last and is listed first, so position 1 is A1.
        assertEquals("B2", items.getItemAtPosition(0));
        items.performItemClick(null, 1, 1);
        assertEquals("A1", shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void courierTakesInANewParcel() throws Exception {
        MainActivity main = login("courier", "123456");
        String expressNo = newExpressNo();
        // After the scan, this menu item leads to SendActivity for the scanned number.
        scanTo(main, "新增投递", expressNo);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), intent.getComponent().getClassName());
        SendActivity send = Robolectric.buildActivity(SendActivity.class, intent).setup().get();
        assertEquals(expressNo, text(send, R.id.tv_express_no));
        fillForm(send);
        send.findViewById(R.id.tv_submit).performClick();
        // The activity finishes once the server accepts the parcel; only then is the confirmation
        // toast read.
        waitFor(send::isFinishing);
        assertEquals("您单号为" + expressNo + "的快件已收件，稍后为您进行中转", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("已收件"), steps(openRecordFromSearch(main, expressNo)));
    }

    /**
     * Expects the toast to be shown by the click itself, so it suits only checks made before any
     * request is sent.
     */
    static void submit(SendActivity send, String told) {
        send.findViewById(R.id.tv_submit).performClick();
        assertEquals(told, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills every required field with valid values. This receiver mobile passes the number check
     * that sendFormIsCheckedBeforeItIsSent later fails with a number starting with 2.
     */
    static void fillForm(SendActivity send) {
        type(send, R.id.et_pkg, "书");
        type(send, R.id.et_weight, "1");
        type(send, R.id.et_price, "12");
        type(send, R.id.et_send_mobile, "13800138000");
        type(send, R.id.et_receiver_mobile, "13912345678");
    }

    @Test
    public void sendFormIsCheckedBeforeItIsSent() {
        // Built directly with a number extra, without a login or a scan, because only the form's
        // own checks are tested.
        SendActivity send = Robolectric.buildActivity(SendActivity.class,
                new Intent(BaseApplication.getInstance(), SendActivity.class).putExtra(Intent.EXTRA_TEXT, "X1")).setup().get();
        // Nothing is filled yet, so the blank-field check fails first.
        submit(send, "输入不能为空");
        fillForm(send);
        // The insurance amount field stays hidden until its checkbox is ticked.
        assertFalse(send.findViewById(R.id.ti_insurance).isShown());
        send.findViewById(R.id.cb_insurance).performClick();
        assertTrue(send.findViewById(R.id.ti_insurance).isShown());
        submit(send, "保险金额输入不能为空");
        type(send, R.id.et_insurance, "100");
        // Once its checkbox is ticked, each optional amount must be filled before the next check
        // runs. The order asserted is blank fields, insurance, prepayment, then the mobile number.
        send.findViewById(R.id.cb_under_pay).performClick();
        submit(send, "预付款输入不能为空");
        type(send, R.id.et_under_pay, "50");
        type(send, R.id.et_receiver_mobile, "23912345678");
        submit(send, "电话号码输入有误！");
        // Every refusal keeps the form open.
        assertFalse(send.isFinishing());
    }

    @Test
    public void courierReportsDeliveriesAndAFailureNeedsARemark() throws Exception {
        MainActivity main = login("courier", "123456");
        String expressNo = newExpressNo();
        addParcel(expressNo);
        // A failure with an empty remark is refused before any step is added.
        deliveryResult(main, expressNo, "");
        assertEquals("失败备注不能为空!", ShadowToast.getTextOfLatestToast());
        deliveryResult(main, expressNo, "无人签收");
        assertEquals("快递单: " + expressNo + "投递完成", ShadowToast.getTextOfLatestToast());
        // null keeps the default choice. The record then holds three steps in the order below,
        // with the failure step carrying its remark.
        deliveryResult(main, expressNo, null);
        assertEquals(List.of("已收件", "投递异常：无人签收", "已投递"), steps(openRecordFromSearch(main, expressNo)));
    }

    /**
     * A null failure leaves the dialog's default choice. Any string, even an empty one, ticks the
     * fail button and fills the remark.
     */
    static void deliveryResult(MainActivity main, String expressNo, String failure) throws InterruptedException {
        scanTo(main, "投递完成", expressNo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(expressNo, ((TextView) dialog.findViewById(R.id.tv_express_no)).getText().toString());
        if (failure != null) {
            ((RadioButton) dialog.findViewById(R.id.rb_fail)).setChecked(true);
            ((EditText) dialog.findViewById(R.id.et_remark)).setText(failure);
        }
        // Counts toasts instead of matching text, because the same message can already be the
        // latest toast from an earlier call.
        int shown = ShadowToast.shownToastCount();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
    }

    @Test
    public void transferStationPassesAParcelOn() throws Exception {
        // The "station" account opens the same scan menu as the courier but picks a different
        // item.
        MainActivity main = login("station", "123456");
        String expressNo = newExpressNo();
        addParcel(expressNo);
        scanTo(main, "投递中转", expressNo);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("快递单: " + expressNo + "中转成功");
        assertEquals(List.of("已收件", "中转"), steps(openRecordFromSearch(main, expressNo)));
    }

    @Test
    public void scanToNeedsALogin() {
        MainActivity main = main();
        main.findViewById(R.id.tv_scan_to).performClick();
        assertEquals("如果是快递员/中转站，请登录才能使用！", ShadowToast.getTextOfLatestToast());
        // Robolectric resets its dialog record between tests, so null means no dialog opened
        // during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Opens CaptureActivity from tv_scan (request 989); its answer goes back to MainActivity. */
    static CaptureActivity openCapture(MainActivity main) {
        main.findViewById(R.id.tv_scan).performClick();
        // Unlike scanTo, this launch asks for a result; the test checks that the request code is
        // 989.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(989, scan.requestCode);
        return Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
    }

    static void answer(MainActivity main, CaptureActivity capture) {
        // The capture screen must have set RESULT_OK before it finished. Its result intent is
        // passed on to main as it is.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The intent names CaptureActivity so that Robolectric can pair it with the request main
        // started.
        shadowOf(main).receiveResult(new Intent(main, CaptureActivity.class), Activity.RESULT_OK, shadowOf(capture).getResultIntent());
    }

    static BitMatrix qrCode(String text, int size) throws Exception {
        // Encodes the text as a square QR matrix of size by size cells; true cells are dark.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
    }

    @Test
    public void cameraFrameWithACodeOpensItsRecord() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera with id 0, so the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, info);
        MainActivity main = main();
        CaptureActivity capture = openCapture(main);
        ZXingScannerView scanner = (ZXingScannerView) capture.findViewById(R.id.capture_scanner_view);
        // The scanner opens its camera asynchronously, so the test polls the private mCamera field
        // until it is set.
        waitFor(() -> ReflectionHelpers.getField(scanner, "mCamera") != null);
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        // Makes capture the handler for the next decoded frame.
        scanner.resumeCameraPreview(capture);

        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame holds a full-size luma plane followed by interleaved chroma at quarter
        // resolution, width*height*3/2 bytes in all.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma; the next line then sets the whole luma plane to 255, which is
        // white.
        Arrays.fill(nv21, (byte) 128);
        Arrays.fill(nv21, 0, size.width * size.height, (byte) 255);
        // The code is half the shorter side and centred, and its dark cells get luma 0. For a
        // 640x480 preview, side is 240, the x offset is (640-240)/2 = 200 and the y offset is
        // (480-240)/2 = 120.
        int side = Math.min(size.width, size.height) / 2;
        BitMatrix code = qrCode("YT7001", side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    nv21[(y + (size.height - side) / 2) * size.width + x + (size.width - side) / 2] = 0;
                }
            }
        }
        // Hands the frame to the preview callback as if the camera had produced it; decoding it
        // finishes the capture activity.
        shadowOf(camera).invokePreviewCallback(nv21);
        waitFor(capture::isFinishing);
        answer(main, capture);
        // The decoded text reaches MainActivity, which opens the record for that number.
        openRecord(main, "YT7001");
    }

    @Test
    public void pickedPhotoIsScanned() throws Exception {
        // Registers Gallery under the authority "gallery", so the content URI given below resolves
        // to it.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        MainActivity main = main();
        // The first round writes a blank image and expects a failure. The second writes a real
        // code and expects its record.
        for (String text : new String[]{null, "YT8001"}) {
            Gallery.image = File.createTempFile("photo", ".png");
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            // The "-" code exists only so the call has some text. In the first round every pixel
            // is painted white anyway.
            BitMatrix code = qrCode(text == null ? "-" : text, 200);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    image.setRGB(x, y, text != null && code.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            ImageIO.write(image, "png", Gallery.image);

            CaptureActivity capture = openCapture(main);
            capture.findViewById(R.id.capture_btn).performClick();
            Intent pick = shadowOf(capture).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
            // Answers the chooser as a picker would, with a content URI that Gallery serves.
            shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
            if (text == null) {
                waitForToast("未找到二维码，请重新选择或确认二维码是否清晰");
                // After a failed decode, the capture screen stays open for another pick.
                assertFalse(capture.isFinishing());
                // Waits until no thread runs PhotoManager code, so this round's decoding cannot
                // overlap the next round or show its toast late.
                waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                        .noneMatch(frame -> frame.getClassName().startsWith(PhotoManager.class.getName())));
            } else {
                waitFor(capture::isFinishing);
                answer(main, capture);
                openRecord(main, text);
            }
        }
    }

    /** Stands for the phone's media store: its rows hold no file path, only the image's content. */
    public static class Gallery extends ContentProvider {
        /**
         * The image that openFile serves; each round sets it before the pick.
         */
        static File image;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns one row of nulls for whatever columns are asked for, so no file path is
            // found and the image can be read only through openFile.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[projection.length]);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the current image read-only, whatever the URI and mode.
            return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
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
    public void recodeRestoresChineseReadAsLatin1() {
        // Chinese text encoded as UTF-8 and then read as Latin-1 is turned back into the original.
        String misread = new String("快递单号".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        assertEquals("快递单号", PhotoRecode.recode(misread));
        // The same holds for text encoded as GBK and read as Latin-1.
        String gbk = new String("快递单号".getBytes(Charset.forName("GBK")), StandardCharsets.ISO_8859_1);
        assertEquals("快递单号", PhotoRecode.recode(gbk));
        // ASCII text, and text that is already correct, come back unchanged.
        assertEquals("YT7001", PhotoRecode.recode("YT7001"));
        assertEquals("快递", PhotoRecode.recode("快递"));
    }
}
