/*
 * Robolectric tests of the question screens. Each test starts a stub Backend with a signed-in
 * account and stops it afterwards. The tests drive the real UI: they type, tap labelled views,
 * answer the picture picker and open question threads, then wait for the views to show what the
 * seeded backend returns. They cover asking with a picture, the red dots for answered questions,
 * follow-ups, an expired token, the avatar upload and an empty submission.
 */
package io.students.syouwan;

import static io.students.syouwan.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import io.students.syouwan.activity.newlogin.NewLoginActivity;
import io.students.syouwan.stubs.Backend;
import io.students.syouwan.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class AskTest {
    /**
     * Three known bytes, so the test can check that the backend stored exactly the picked file.
     */
    private static final byte[] PICTURE = {1, 2, 3};
    private Backend backend;
    private Backend.Account account;

    @Before
    public void setUp() throws Exception {
        backend = backend();
        account = signIn(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** Answers the screen's request for a picture, as the phone's pick does. */
    private static void pick(Activity activity) throws Exception {
        File file = Files.write(File.createTempFile("pic", ".png").toPath(), PICTURE).toFile();
        // The last activity the screen started must be the picker that the add button launches.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Feeding RESULT_OK back runs onActivityResult, which uploads the file.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static MainActivity ask() {
        MainActivity main = main("问答");
        // Three subjects come from the seed, and submit refuses to send anything until they have
        // arrived.
        waitFor(() -> ((Spinner) main.findViewById(R.id.ask_subject)).getCount() == 3);
        return main;
    }

    private static View thread() {
        // The thread opens as a dialog, so its views live in that dialog's window.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void questionWithPictureShowsInMyQuestions() throws Exception {
        MainActivity main = ask();
        ((EditText) main.findViewById(R.id.ask_text)).setText("现值怎样算?");
        tap(main, "添加图片");
        pick(main);
        waitFor(() -> text(main, R.id.ask_picture).startsWith("图片: http"));
        // Drops the four-character prefix "图片: ", leaving only the URL.
        String url = text(main, R.id.ask_picture).substring(4);
        assertArrayEquals(PICTURE, backend.file(url));
        tap(main, "提交");
        waitFor(() -> text(main, R.id.ask_result).equals("提问成功,老师会尽快回答"));
        assertEquals("", text(main, R.id.ask_text));
        tap(main, "我的问题");
        waitFor(() -> shows(main.getWindow().getDecorView(), "[一级建造师] 现值怎样算? · 0 条回复"));
        // The seed holds two questions, so the new one makes three asked; one of them is answered.
        waitFor(() -> text(main, R.id.ques_counts).equals("提问 3 · 已回答 1"));
        ((ListView) main.findViewById(R.id.ques_list)).performItemClick(null, 0, 0);
        assertTrue(shows(thread(), "图片: " + url));
    }

    @Test
    public void seededAnswerShowsTheRedDotUntilTheListIsOpened() {
        MainActivity main = main("我的");
        waitFor(() -> main.findViewById(R.id.mine_red).getVisibility() == View.VISIBLE);
        waitFor(() -> main.findViewById(R.id.zone_red).getVisibility() == View.VISIBLE);
        waitFor(() -> text(main, R.id.mine_name).equals("小明  13800000001  提问 2 · 已回答 1"));
        tap(main, "我的问答");
        View red = main.findViewById(R.id.ask_red);
        waitFor(() -> red.getVisibility() == View.VISIBLE);
        waitFor(() -> main.findViewById(R.id.ask_ques_red).getVisibility() == View.VISIBLE);
        tap(main, "我的问题");
        waitFor(() -> shows(main.getWindow().getDecorView(), "[一级建造师] 等额支付怎样计算? · 1 条回复"));
        // Opening the list clears the dot.
        waitFor(() -> red.getVisibility() == View.GONE);
        tap(main, "我的");
        waitFor(() -> main.findViewById(R.id.mine_red).getVisibility() == View.GONE);
        waitFor(() -> main.findViewById(R.id.zone_red).getVisibility() == View.GONE);
    }

    @Test
    public void followUpShowsInTheThread() {
        MainActivity main = main("问答");
        tap(main, "我的问题");
        ListView list = main.findViewById(R.id.ques_list);
        waitFor(() -> list.getCount() == 3);
        list.performItemClick(null, 0, 0);
        assertTrue(shows(thread(), "老师: 用等额支付系列公式,先画现金流量图。"));
        ((EditText) thread().findViewById(R.id.floor_text)).setText("还是不懂");
        tap(thread(), "追问");
        waitFor(() -> shows(thread(), "追问: 还是不懂"));
        // Dismissing the dialog reloads the list, and the first row's reply count goes from one to
        // two.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> list.getItemAtPosition(0).toString().endsWith("2 条回复"));
        list.performItemClick(null, 0, 0);
        // The reopened thread is built from the reloaded bean, so this time the follow-up comes
        // from the backend.
        assertTrue(shows(thread(), "追问: 还是不懂"));
    }

    @Test
    public void aFollowUpWithAnExpiredTokenLandsOnLogin() {
        MainActivity main = main("问答");
        tap(main, "我的问题");
        ListView list = main.findViewById(R.id.ques_list);
        waitFor(() -> list.getCount() == 3);
        list.performItemClick(null, 0, 0);
        // Set after the dialog is open. FloorView reads the token when the student sends, so this
        // token is the one used.
        SharedPreferencesUtil.getInstance(main).putSP("token", "expired");
        ((EditText) thread().findViewById(R.id.floor_text)).setText("还是不懂");
        tap(thread(), "追问");
        waitFor(() -> "登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        next(NewLoginActivity.class);
        // A refused follow-up is not appended to the thread.
        assertFalse(shows(thread(), "追问: 还是不懂"));
    }

    @Test
    public void avatarUploadShowsItsUrlAndStaysWhenMineShowsAgain() throws Exception {
        MainActivity main = main("我的");
        tap(main, "上传头像");
        pick(main);
        waitFor(() -> text(main, R.id.zone_avatar).startsWith("头像: http"));
        assertArrayEquals(PICTURE, backend.file(text(main, R.id.zone_avatar)));
        tap(main, "我的问答");
        // Changed on the backend, so only a fresh fetch can show the new name.
        account.nickname = "小红";
        tap(main, "我的");
        waitFor(() -> text(main, R.id.mine_name).startsWith("小红  "));
        // The avatar label keeps its URL across the tab switch.
        assertTrue(text(main, R.id.zone_avatar).startsWith("头像: http"));
    }

    @Test
    public void emptyQuestionSendsNothing() throws Exception {
        MainActivity main = ask();
        tap(main, "提交");
        assertEquals("请选择科目并输入问题", ShadowToast.getTextOfLatestToast());
        // Gives a request sent by mistake time to be answered before the checks run.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(main, R.id.ask_result));
        // The backend still holds only the seed's two questions.
        assertEquals(2, ((List<?>) account.state.get("ask")).size());
    }
}
