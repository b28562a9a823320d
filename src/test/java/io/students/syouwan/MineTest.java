/*
 * Robolectric tests for the screens under the "我的" tab: shipping addresses, feedback with a
 * picture, the QR-login scanner, and the expired-token path. Each test starts its own Backend and
 * signs in as account. The test walks the UI and then checks what the screens show together with
 * what Backend recorded through MineRoutes. The helpers here chain together: open reaches a screen
 * from the tab, edit and save drive the address editor, and rows reads a list once it has the
 * expected size.
 */
package io.students.syouwan;

import static io.students.syouwan.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import io.students.syouwan.activity.newlogin.NewLoginActivity;
import io.students.syouwan.activity.newmy.EditAddressActivity;
import io.students.syouwan.activity.newmy.MyAddressActivity;
import io.students.syouwan.activity.newmy.NewFeedActivity;
import io.students.syouwan.activity.newmy.NewFeedListActivity;
import io.students.syouwan.activity.zxing.activity.CaptureActivity;
import io.students.syouwan.activity.zxing.activity.ScannerSureActivity;
import io.students.syouwan.stubs.Backend;
import io.students.syouwan.stubs.MineRoutes;
import io.students.syouwan.stubs.Phone;
import io.students.syouwan.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private Backend backend;
    private Backend.Account account;

    /**
     * Each test gets a new Backend and a signed-in account, so addresses, feedback and QR states
     * never carry over between tests.
     */
    @Before
    public void setUp() throws Exception {
        backend = backend();
        account = signIn(backend);
    }

    /**
     * Stops the HTTP server at once, with no delay, so the next test's Backend can start.
     */
    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Taps the named entry on the main screen's "我的" tab and returns the screen of cls that it
     * opens.
     */
    private <T extends Activity> T open(String entry, Class<T> cls) {
        tap(main("我的"), entry);
        return next(cls);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the address screen of the row (-1: 新增地址). */
    private static EditAddressActivity edit(MyAddressActivity list, int row) {
        // A negative row means a new address. Otherwise the row is clicked with the same value as
        // both position and id, so row 1 is the second entry.
        if (row < 0) {
            tap(list, "新增地址");
        } else {
            ((ListView) list.findViewById(R.id.mine_list)).performItemClick(null, row, row);
        }
        return next(EditAddressActivity.class);
    }

    /** Fills the address screen of the row and saves it as the default. */
    private static void save(MyAddressActivity list, int row, String name, String address) {
        // Every saved address uses the fixed phone 13900000000, which is why that number appears
        // in each asserted row.
        EditAddressActivity edit = edit(list, row);
        type(edit, R.id.address_name, name);
        type(edit, R.id.address_phone, "13900000000");
        type(edit, R.id.address_detail, address);
        tap(edit, "设为默认");
        tap(edit, "保存");
        // Waiting for the editor to finish means the save has completed before the caller reads
        // the list or opens the next editor.
        waitFor(edit::isFinishing);
    }

    /** The rows of the list once it shows count rows. */
    private static String rows(Activity list, int count) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.mine_list)).getAdapter();
        // The list may still be loading, so its rows are read only after the adapter reports
        // exactly count items.
        waitFor(() -> adapter.getCount() == count);
        StringBuilder rows = new StringBuilder();
        // Each row's text is followed by '|'. Two rows "a" and "b" give "a|b|", with a trailing
        // bar even when there is one row.
        for (int i = 0; i < count; i++) {
            rows.append(adapter.getItem(i)).append('|');
        }
        return rows.toString();
    }

    @Test
    public void addEditAndDeleteAddresses() {
        MyAddressActivity list = open("收货地址", MyAddressActivity.class);
        save(list, -1, "张三", "北京路1号");
        save(list, -1, "李四", "上海路2号");
        // Resumes the list screen by hand before reading it, so that the rows counted reflect both
        // saves.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        // Both addresses were saved as default, but only the later one, 李四, carries [默认]. The
        // earlier one lost the mark when the second save set it.
        assertEquals("张三 13900000000\n北京路1号|李四 13900000000 [默认]\n上海路2号|", rows(list, 2));
        // Saving row 0 as default moves the mark back to 张三. Deleting row 1 then leaves one row,
        // 张三 [默认] with the new address.
        save(list, 0, "张三", "广州路3号");
        EditAddressActivity edit = edit(list, 1);
        tap(edit, "删除");
        waitFor(edit::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        assertEquals("张三 13900000000 [默认]\n广州路3号|", rows(list, 1));
    }

    @Test
    public void feedbackWithAPictureShowsInTheList() throws Exception {
        // The picture holds the three bytes 1, 2, 3, so the bytes stored for the upload can be
        // compared exactly.
        File picture = File.createTempFile("feed", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        NewFeedActivity feed = open("意见反馈", NewFeedActivity.class);
        type(feed, R.id.feed_content, "视频卡顿");
        tap(feed, "添加图片");
        // Tapping "添加图片" must start an ACTION_GET_CONTENT picker. The test answers that picker
        // itself, with the temp file's URI.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(feed).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Submitting is held back until the screen shows "已上传", so the upload has finished before
        // "提交" is tapped.
        waitFor(() -> find(feed.getWindow().getDecorView(), "已上传") != null);
        tap(feed, "提交");
        waitFor(feed::isFinishing);
        // The first feed's "img" is the URL that Backend returned for the upload. Backend.file
        // looks up the text after the last '/' and gives back the stored bytes.
        assertArrayEquals(new byte[]{1, 2, 3}, backend.file((String) MineRoutes.feeds(account).get(0).get("img")));
        tap(open("意见反馈", NewFeedActivity.class), "历史反馈");
        assertTrue(rows(next(NewFeedListActivity.class), 1).startsWith("视频卡顿\n"));
    }

    @Test
    public void emptyFieldsSendNothing() {
        tap(open("收货地址", MyAddressActivity.class), "新增地址");
        EditAddressActivity edit = next(EditAddressActivity.class);
        // Only the name is filled in, so the phone and address fields are left empty.
        type(edit, R.id.address_name, "张三");
        tap(edit, "保存");
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        NewFeedActivity feed = open("意见反馈", NewFeedActivity.class);
        tap(feed, "提交");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Both screens stay open after their error toasts.
        assertFalse(edit.isFinishing() || feed.isFinishing());
        // Neither rejected form may reach Backend: the account has no addresses and no feeds.
        assertTrue(MineRoutes.addresses(account).isEmpty() && MineRoutes.feeds(account).isEmpty());
    }

    @Test
    public void anExpiredTokenLandsOnLogin() {
        MainActivity main = main("我的");
        // Backend matches the token only against tokens made by login, which are UUIDs with the
        // dashes removed. So "expired" finds no account, and every route that needs auth answers
        // with the expired reply.
        SharedPreferencesUtil.getInstance(main).putSP("token", "expired");
        tap(main, "收货地址");
        next(MyAddressActivity.class);
        waitFor(() -> "登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        next(NewLoginActivity.class);
    }

    @Test
    public void scanAndConfirmALogin() throws Exception {
        // newQr registers a code in backend.mine.qr. Its "state" should go to "scanned" after the
        // scan and to "confirmed" after the tap on "确认登录".
        String code = backend.mine.newQr();
        CaptureActivity capture = open("扫一扫", CaptureActivity.class);
        assertTrue(Phone.show(Phone.qr(code)));
        waitFor(capture::isFinishing);
        assertEquals("scanned", backend.mine.qr.get(code).get("state"));
        ScannerSureActivity sure = next(ScannerSureActivity.class);
        tap(sure, "确认登录");
        waitFor(sure::isFinishing);
        assertEquals("confirmed", backend.mine.qr.get(code).get("state"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScanWithAnExpiredTokenLandsOnLogin() throws Exception {
        CaptureActivity capture = open("扫一扫", CaptureActivity.class);
        // The token is replaced after the scanner is open, so the request made for the scan itself
        // is the one that carries the invalid token.
        SharedPreferencesUtil.getInstance(capture).putSP("token", "expired");
        assertTrue(Phone.show(Phone.qr(backend.mine.newQr())));
        waitFor(() -> "登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        next(NewLoginActivity.class);
    }

    @Test
    public void anUnknownCodeShowsTheBackendsMsg() throws Exception {
        CaptureActivity capture = open("扫一扫", CaptureActivity.class);
        // The toast text is the msg of Backend's failure reply for a code it does not know.
        Phone.show(Phone.qr("unknown"));
        waitFor(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(capture.isFinishing());
    }

    @Test
    public void anImageWithNoCodeSendsNothing() throws Exception {
        CaptureActivity capture = open("扫一扫", CaptureActivity.class);
        // A new TYPE_INT_RGB image is all black, so it contains no code to decode.
        assertTrue(Phone.show(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)));
        // No event marks that "nothing was sent", so the test waits a fixed time and then runs the
        // main looper. Any result that the scan posted would show up before the assertions.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(capture.isFinishing());
    }
}
