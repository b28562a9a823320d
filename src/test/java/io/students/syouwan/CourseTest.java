/*
 * Robolectric tests for the course tab, the project lists, the study records screen and
 * expired-session handling. Each test runs against a fresh stubs backend with the seed account
 * signed in. Tests seed the account's records and id lists directly, then drive screens through
 * the Harness helpers and poll with waitFor until the views show what the backend returned.
 * Started-activity intents are popped from the application's shadow queue by next and player, so
 * those calls must follow the order in which screens are started.
 */
package io.students.syouwan;

import static io.students.syouwan.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.students.syouwan.activity.newcourse.NewCourseRecordActivity;
import io.students.syouwan.activity.newcourse.NewStuHaveBuyActivity;
import io.students.syouwan.activity.newcourse.NewStudentAllProjectActivity;
import io.students.syouwan.activity.newlogin.NewLoginActivity;
import io.students.syouwan.activity.video.NewSpeedPlayActivity;
import io.students.syouwan.stubs.Backend;
import io.students.syouwan.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    /**
     * Milliseconds in one day, used to back-date record times.
     */
    private static final long DAY = 86400000L;
    private Backend backend;
    /**
     * The tests rely on this being the object the backend reads, so edits to its records and id
     * lists show up in later responses.
     */
    private Backend.Account account;

    @Before
    public void setUp() throws Exception {
        // backend() also sets the api.base system property to this backend, so it must run before
        // any screen is built.
        backend = backend();
        // Stores the token, phone and last four digits in shared preferences before any screen
        // reads them.
        account = signIn(backend);
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the backend is stopped either way.
        backend.stop();
    }

    /**
     * Appends a study record whose time is in epoch milliseconds; only screens that load records
     * after this call see it.
     */
    private void record(int classId, int minutes, long time) {
        Map<String, Object> record = new HashMap<>();
        record.put("class_id", classId);
        record.put("minutes", minutes);
        record.put("time", time);
        account.records.add(record);
    }

    /**
     * Waits for each text in turn. find skips views that are not VISIBLE, so a text inside a GONE
     * view never matches and the wait fails after ten seconds.
     */
    private static void shows(View root, String... texts) {
        for (String text : texts) {
            waitFor(() -> find(root, text) != null);
        }
    }

    /**
     * Assumes each laid-out child is a TextView. getChildAt indexes visible children, not adapter
     * positions.
     */
    private static String row(ListView list, int i) {
        return ((TextView) list.getChildAt(i)).getText().toString();
    }

    private static void tapRow(ListView list, int i) {
        // Passes i as both position and id, as a real tap on row i would.
        list.performItemClick(list.getChildAt(i), i, i);
    }

    private static void player(int classId) {
        // Pops the next started intent. A missing class_id extra reads as 0, so the assert fails
        // for any nonzero id.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewSpeedPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(classId, intent.getIntExtra("class_id", 0));
    }

    @Test
    public void courseTabShowsDaysMinutesProjectsAndClasses() {
        // Only yesterday is added to study_days, yet the text expected below is a two-day streak.
        account.ids("study_days").add((int) LocalDate.now().minusDays(1).toEpochDay());
        record(101, 30, System.currentTimeMillis());
        // Today's record is 30 minutes and this one is 20, so the expected text is today 30, total
        // 30 + 20 = 50.
        record(102, 20, System.currentTimeMillis() - 2 * DAY);
        MainActivity main = main("课程");
        View root = main.getWindow().getDecorView();
        shows(root, "小明", "连续听课 2 天", "已绑卡", "今日 30 分钟, 累计 50 分钟", "资金时间价值", "施工组织", "法律体系");
        // The guide is visible on first load; after going to 直播 and back, the last wait expects it
        // GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.course_guide).getVisibility());
        tap(main, "二级建造师");
        ListView classes = main.findViewById(R.id.course_classes).findViewById(R.id.list);
        // Checks the count and the second row's text together, so the wait cannot pass on the
        // previous project's class list.
        waitFor(() -> classes.getChildCount() == 2 && "进度控制".equals(row(classes, 1)));
        tapRow(classes, 1);
        player(202);
        tap(main, "直播");
        tap(main, "课程");
        waitFor(() -> main.findViewById(R.id.course_guide).getVisibility() == View.GONE);
    }

    @Test
    public void allProjectsListEveryProjectAndOpenItsClasses() {
        // The tap only starts the all-projects screen; next builds it from the popped intent.
        tap(main("课程"), "全部项目");
        NewStudentAllProjectActivity all = next(NewStudentAllProjectActivity.class);
        shows(all.getWindow().getDecorView(), "一级建造师", "二级建造师", "消防工程师");
        tapRow(all.findViewById(R.id.list), 0);
        // Tapping a project fills the course_classes view on the same screen rather than starting
        // another.
        shows(all.findViewById(R.id.course_classes), "资金时间价值", "等值计算");
    }

    @Test
    public void boughtListsOnlyBoughtProjects() {
        tap(main("课程"), "已购");
        NewStuHaveBuyActivity bought = next(NewStuHaveBuyActivity.class);
        ListView list = bought.findViewById(R.id.list);
        // Exactly one row must appear, although the all-projects screen lists three projects.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("一级建造师", row(list, 0));
    }

    @Test
    public void liveTabRecordsADay() {
        MainActivity main = main("直播");
        List<Integer> days = account.ids("study_days");
        shows(main.getWindow().getDecorView(), "手机号: " + PHONE, "我的项目: 一级建造师");
        // Clearing after the tab has loaded means the later contains check can pass only through
        // the tap on 进入直播.
        days.clear();
        tap(main, "进入直播");
        // Checked right after the tap with no wait, so the label change is expected as soon as the
        // click is handled.
        assertNotNull(find(main.getWindow().getDecorView(), "已记录"));
        // Days are stored as int epoch days.
        waitFor(() -> days.contains((int) LocalDate.now().toEpochDay()));
        tap(main, "课程");
        // Adding project 2 to likes while away from the live tab; coming back must reload, so the
        // line lists both projects.
        account.ids("likes").add(2);
        tap(main, "直播");
        shows(main.getWindow().getDecorView(), "我的项目: 一级建造师 二级建造师");
    }

    @Test
    public void expiredTokenOnTheCourseTabLandsOnLogin() {
        MainActivity main = main("直播");
        // The token is replaced after main is built, so only the request made by the tab switch
        // carries it.
        SharedPreferencesUtil.getInstance(main).putSP("token", "expired");
        tap(main, "课程");
        waitFor(() -> "登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        next(NewLoginActivity.class);
    }

    private NewCourseRecordActivity records() {
        // Records for 101 (30 min) and 103 (10 min) are yesterday, 103 one second later; 111 (15
        // min) is now. Today = 15, total = 30 + 10 + 15 = 55.
        record(101, 30, System.currentTimeMillis() - DAY);
        record(103, 10, System.currentTimeMillis() - DAY + 1000);
        record(111, 15, System.currentTimeMillis());
        tap(main("课程"), "学习记录");
        return next(NewCourseRecordActivity.class);
    }

    @Test
    public void recordsShowInBothTabsNewestFirst() {
        NewCourseRecordActivity records = records();
        shows(records.getWindow().getDecorView(), "今日 15 分钟, 累计 55 分钟");
        ListView history = records.findViewById(R.id.list);
        waitFor(() -> history.getChildCount() == 3);
        // Newest first: 111 now, then 103, then 101. Each row starts with the name, two spaces and
        // LocalDate's ISO date.
        assertTrue(row(history, 0).startsWith("法律体系  " + LocalDate.now()));
        assertTrue(row(history, 2).startsWith("资金时间价值  " + LocalDate.now().minusDays(1)));
        tap(records, "学习轨迹");
        ListView track = records.findViewById(R.id.list);
        // track is looked up once; the != check asserts that the tab switch put a new ListView
        // under R.id.list.
        waitFor(() -> track != history && track.getChildCount() == 3);
        assertEquals(LocalDate.now() + "  法律体系  15 分钟", row(track, 0));
        // Track rows put the date first and end with the minutes.
        assertEquals(LocalDate.now().minusDays(1) + "  名义利率与有效利率  10 分钟", row(track, 1));
    }

    @Test
    public void closedClassShowsTheMsgAndOpensNoPlayer() {
        NewCourseRecordActivity records = records();
        ListView history = records.findViewById(R.id.list);
        waitFor(() -> history.getChildCount() == 3);
        // Row 1 is class 103. The click goes to the row view itself rather than through
        // performItemClick.
        history.getChildAt(1).performClick();
        waitFor(() -> "该课程已关闭,暂不能观看".equals(ShadowToast.getTextOfLatestToast()));
        // A null next intent shows that no player was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void playableClassOpensThePlayer() {
        NewCourseRecordActivity records = records();
        tap(records, "学习轨迹");
        ListView track = records.findViewById(R.id.list);
        waitFor(() -> track.getChildCount() == 3);
        track.getChildAt(2).performClick();
        // Peek waits without consuming the intent, so player can still pop it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        player(101);
    }

    @Test
    public void expiredTokenOnARecordsRowLandsOnLogin() {
        NewCourseRecordActivity records = records();
        ListView history = records.findViewById(R.id.list);
        waitFor(() -> history.getChildCount() == 3);
        // The token is replaced only after the rows have loaded, so the row click makes the first
        // request with it.
        SharedPreferencesUtil.getInstance(records).putSP("token", "expired");
        history.getChildAt(2).performClick();
        waitFor(() -> "登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        next(NewLoginActivity.class);
    }

    @Test
    public void expiredTokenOnTheRecordsLandsOnLogin() {
        // Expired before the screen exists, so its first load already carries the bad token.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putSP("token", "expired");
        Robolectric.buildActivity(NewCourseRecordActivity.class).setup();
        waitFor(() -> "登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        next(NewLoginActivity.class);
    }
}
