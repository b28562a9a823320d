/*
 * Robolectric tests of the question-bank tab and the screens it opens. Each test runs against a
 * fresh stub Backend with a signed-in account. Some tests add rows to the backend's seed before
 * opening a screen, to force paging or extra records. The checks wait for the expected text or row
 * count instead of assuming a response has arrived. Screens opened from the tab are picked up with
 * next.
 */
package io.students.syouwan;

import static io.students.syouwan.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.students.syouwan.activity.newdoexeces.ChapterPracticeActivity;
import io.students.syouwan.activity.newdoexeces.NewAllProjectActivity;
import io.students.syouwan.activity.newdoexeces.NewDoCollActivity;
import io.students.syouwan.activity.newdoexeces.NewDoRecodeActivity;
import io.students.syouwan.activity.newdoexeces.NewHaveBuyActivity;
import io.students.syouwan.activity.newdoexeces.NewWrongActivity;
import io.students.syouwan.activity.newdoexeces.PaperIntroduceActivity;
import io.students.syouwan.activity.newdoexeces.PreviousPastActivity;
import io.students.syouwan.activity.newlogin.NewLoginActivity;
import io.students.syouwan.bean.NewCollBankBean;
import io.students.syouwan.stubs.Backend;
import io.students.syouwan.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class BankTest {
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

    /**
     * Waits for each text in turn, anywhere in the activity's window.
     */
    private static void shows(Activity activity, String... texts) {
        for (String text : texts) {
            waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
        }
    }

    /** The 题库 tab once it shows the current project's first subject. */
    private MainActivity bank() {
        // The first subject's first paper shows only after the tab has loaded, so later taps find
        // a ready screen.
        MainActivity main = main("题库");
        shows(main, "建设工程经济模拟卷一");
        return main;
    }

    private ListView list(Activity screen, int rows) {
        ListView list = screen.findViewById(R.id.bank_list);
        // Waits for the adapter the ListView reports to reach the given count; that adapter counts
        // any header rows.
        waitFor(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void tabShowsTheCurrentProjectItsPapersContinueAndStatistics() {
        MainActivity main = bank();
        shows(main, "当前项目: 一级建造师", "建设工程经济", "建设工程法规", "建设工程经济模拟卷二",
                "继续做题: 建设工程经济模拟卷二 30/80", "已做190题 正确率68% 学习3天", "客服电话: 400-820-1234");
        // Past papers are not listed on the tab itself.
        assertNull(find(main.getWindow().getDecorView(), "建设工程经济真题"));
    }

    @Test
    public void choosingAProjectMakesItCurrent() {
        tap(bank(), "切换项目");
        NewAllProjectActivity all = next(NewAllProjectActivity.class);
        shadowOf(list(all, 3)).clickFirstItemContainingText("二级建造师");
        waitFor(all::isFinishing);
        // Reopening the tab shows the new project's paper, progress and statistics.
        shows(main("题库"), "当前项目: 二级建造师", "施工管理模拟卷一", "继续做题: 施工管理模拟卷一 10/74", "已做10题 正确率70% 学习1天");
    }

    @Test
    public void boughtListsOnlyTheBoughtProjects() {
        tap(bank(), "已购题库");
        NewHaveBuyActivity bought = next(NewHaveBuyActivity.class);
        // Only one of the projects is bought.
        assertEquals("一级建造师", list(bought, 1).getAdapter().getItem(0));
    }

    @Test
    public void chaptersOfTheSubject() {
        tap(bank(), "章节练习");
        ListView chapters = list(next(ChapterPracticeActivity.class), 2);
        assertEquals("第一章 资金时间价值  共40题", chapters.getAdapter().getItem(0));
        assertEquals("第二章 经济效果评价  共35题", chapters.getAdapter().getItem(1));
    }

    @Test
    public void paperIntroShowsTypesScoreAndTime() {
        MainActivity main = bank();
        tap(main, "建设工程经济模拟卷一");
        PaperIntroduceActivity intro = next(PaperIntroduceActivity.class);
        shows(intro, "建设工程经济模拟卷一\n时长120分钟 总分100分", "单选题 60题 每题1分", "多选题 20题 每题2分");
        // Switching to a subject without papers empties the paper list. The intro button then
        // reports that there is no paper.
        tap(main, "建设工程法规");
        waitFor(() -> find(main.getWindow().getDecorView(), "建设工程经济模拟卷一") == null);
        tap(main, "试卷介绍");
        waitFor(() -> "暂无试卷".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pastPapersByYear() {
        tap(bank(), "历年真题");
        ListView past = list(next(PreviousPastActivity.class), 2);
        // The newest year comes first.
        assertEquals("2023年 建设工程经济真题", past.getAdapter().getItem(0));
        assertEquals("2022年 建设工程经济真题", past.getAdapter().getItem(1));
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() {
        bank();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新增历年真题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNotNull(find(dialog.getWindow().getDecorView(), "发现新版本"));
    }

    @Test
    public void equalVersionShowsNothing() {
        // Drops the second seeded version entry before the tab loads.
        backend.seed.getAsJsonObject("bank").getAsJsonArray("versions").remove(1);
        bank();
        long start = System.currentTimeMillis();
        // About one second of wall-clock waiting gives a version check time to answer.
        waitFor(() -> System.currentTimeMillis() - start > 1000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pageTwoOfCollectedQuestionsAppends() {
        JsonArray questions = backend.seed.getAsJsonObject("bank").getAsJsonArray("questions");
        List<Integer> collected = account.ids("collected_questions");
        // Ten extra collected questions make twelve with the seed's two. Page one shows 10 of them
        // and page two the last 2.
        for (int id = 2001; id <= 2010; id++) {
            questions.add(JsonParser.parseString("{\"id\": " + id + ", \"subject_id\": 1, \"title\": \"题" + id + "\"}"));
            collected.add(id);
        }
        tap(bank(), "我的收藏");
        NewDoCollActivity coll = next(NewDoCollActivity.class);
        ListView list = list(coll, 10);
        assertEquals("资金的时间价值是指什么?", ((NewCollBankBean.DataBean) list.getAdapter().getItem(0)).getTitle());
        // Scrolling to the last row asks for the next page.
        list.setSelection(9);
        list(coll, 12);
        // The added questions come after the seeded ones, so 题2010 is the twelfth row.
        assertEquals("题2010", ((NewCollBankBean.DataBean) list.getAdapter().getItem(11)).getTitle());
        list.setSelection(11);
        // A further scroll finds no more rows.
        waitFor(() -> "暂无更多".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wrongQuestionsOfTheSubject() {
        tap(bank(), "错题本");
        NewWrongActivity wrong = next(NewWrongActivity.class);
        list(wrong, 1);
        shows(wrong, "名义利率与有效利率的关系是?");
    }

    @Test
    public void recordsPageUnderTheDayAndWeekTotals() {
        JsonArray logs = backend.seed.getAsJsonObject("bank").getAsJsonObject("exam_logs").getAsJsonArray(account.phone);
        for (int i = 0; i < 8; i++) {
            // Eight logs with nothing done add rows without changing the day or week totals.
            logs.add(JsonParser.parseString("{\"paper_id\": 2, \"date\": \"2024-05-15\", \"done\": 0, \"score\": 0}"));
        }
        tap(bank(), "做题记录");
        NewDoRecodeActivity records = next(NewDoRecodeActivity.class);
        ListView list = list(records, 11);
        assertEquals("施工管理模拟卷一  2024-05-15  0分", list.getItemAtPosition(9));
        TextView head = records.findViewById(R.id.bank_head);
        // The totals sit in a header view of the list.
        assertSame(list, head.getParent());
        waitFor(() -> head.getText().toString().contains("每日做题") && head.getText().toString().contains("每周做题"));
        assertTrue(head.getText().toString().contains("每日做题\n2024-05-06  80题\n2024-05-07  80题\n2024-05-14  30题\n2024-05-15  10题"));
        // Each week's total is the sum of its days: 80 + 80 = 160 and 30 + 10 = 40.
        assertTrue(head.getText().toString().contains("每周做题\n2024-05-06起  160题\n2024-05-13起  40题"));
        // Reaching the last loaded row fetches the next page, which adds two rows.
        list.setSelection(10);
        list(records, 13);
        assertEquals("建设工程经济模拟卷一  2024-05-06  70分", list.getItemAtPosition(12));
    }

    @Test
    public void expiredTokenLandsOnLogin() {
        MainActivity main = bank();
        // Replaced after the tab has loaded, so the records screen's request is the first one to
        // carry it.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putSP("token", "expired");
        tap(main, "做题记录");
        next(NewDoRecodeActivity.class);
        waitFor(() -> "登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The expired token sends the student to the login screen.
        next(NewLoginActivity.class);
    }
}
