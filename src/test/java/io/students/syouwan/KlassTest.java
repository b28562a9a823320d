/*
 * Robolectric tests for the player, collections, handouts, the my-courses screens and record
 * deletion, each against a fresh stubs backend with the seed account signed in as me. Lists are
 * read through their adapters, so rows not laid out still count, and each item's toString is what
 * the tests match. Flows chain screens by popping started intents with next. Dialogs are answered
 * by item index on the latest AlertDialog. Most tests check both what the screen shows and what
 * the backend stored on me.
 */
package io.students.syouwan;

import static io.students.syouwan.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.students.syouwan.activity.bank.CollectionQuestionActivity;
import io.students.syouwan.activity.course.MyCourseActivity;
import io.students.syouwan.activity.course.ProjectDetailActivity;
import io.students.syouwan.activity.course.ProjectItemActivity;
import io.students.syouwan.activity.course.RecodeActivity;
import io.students.syouwan.activity.jiangyi.JiangYiActivity;
import io.students.syouwan.activity.jiangyi.NewJiangYiActivity;
import io.students.syouwan.activity.newcourse.NewCollectCourseActiity;
import io.students.syouwan.activity.newcourse.NewCollectCourseListActivity;
import io.students.syouwan.activity.newlogin.NewLoginActivity;
import io.students.syouwan.activity.video.NewSpeedPlayActivity;
import io.students.syouwan.activity.video.SpeedPlayActivity;
import io.students.syouwan.stubs.Backend;
import io.students.syouwan.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class KlassTest {
    private Backend backend;
    private Backend.Account me;

    @Before
    public void setUp() throws Exception {
        backend = backend();
        me = signIn(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Collects each adapter item's toString in adapter order; an empty adapter gives an empty
     * list.
     */
    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).toString());
        }
        return rows;
    }

    /** Waits until the list shows the row, then taps it. */
    private static void pick(ListView list, String row) {
        waitFor(() -> rows(list).contains(row));
        // indexOf takes the first match, so with duplicate rows the first is clicked.
        int position = rows(list).indexOf(row);
        // The view argument is null, and the position also serves as the id.
        list.performItemClick(null, position, position);
    }

    private static void shows(Activity activity, String text) {
        // Matches only a visible TextView whose whole text equals the given text.
        waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
    }

    private static void toast(String text) {
        // Compares only the latest toast, so a matching toast later replaced by another one does
        // not count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void dialogItem(int which) {
        // Must follow the action that opens the dialog; which is the index of the list item to
        // click.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    private static NewSpeedPlayActivity play(int classId) {
        // Builds the player directly with a class_id extra, skipping any list screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSpeedPlayActivity.class).putExtra("class_id", classId);
        return Robolectric.buildActivity(NewSpeedPlayActivity.class, intent).setup().get();
    }

    private static MyCourseActivity myCourses() {
        tap(main("我的"), "我的课程");
        return next(MyCourseActivity.class);
    }

    /** From 我的课程 to the resources of a class of 建设工程经济. */
    private static ProjectItemActivity item(MyCourseActivity my, String klass) {
        // Expects 已听0节, so after records are added for this course the row text differs and the
        // wait would time out.
        pick(my.findViewById(R.id.list), "建设工程经济 已听0节");
        pick(next(ProjectDetailActivity.class).findViewById(R.id.list), klass);
        return next(ProjectItemActivity.class);
    }

    private void record() {
        // Map.of is immutable, so the record is copied into a mutable HashMap; the time value is
        // 5.
        me.records.add(new HashMap<>(Map.of("class_id", 102, "minutes", 35, "time", 5L)));
    }

    @Test
    public void playCollectAndRemoveFromTheCollections() {
        NewSpeedPlayActivity play = play(101);
        shows(play, "资金时间价值");
        // Merely opening the player is expected to add a record for class 101 as the first record.
        assertEquals(101, me.records.get(0).get("class_id"));
        // The asserted URI shows the player appending a cid query to the video address.
        assertEquals("http://127.0.0.1/videos/101.mp4?cid=11", shadowOf((VideoView) play.findViewById(R.id.play_video)).getVideoURIString());
        tap(play, "收藏");
        shows(play, "已收藏");
        tap(main("我的"), "我的收藏");
        NewCollectCourseActiity collections = next(NewCollectCourseActiity.class);
        shows(collections, "课程收藏(1)");
        // The project row carries the count of collected classes in brackets.
        pick(collections.findViewById(R.id.list), "一级建造师(1)");
        NewCollectCourseListActivity list = next(NewCollectCourseListActivity.class);
        shows(list, "资金时间价值");
        tap(list, "取消收藏");
        // Checked without waiting, so the row must disappear as soon as the click is handled; the
        // backend list is awaited afterwards.
        assertNull(find(list.getWindow().getDecorView(), "资金时间价值"));
        waitFor(() -> me.ids("collected_classes").isEmpty());
        tap(collections, "题目收藏");
        // Question collections are grouped by subject with their counts, in this order.
        waitFor(() -> rows(collections.findViewById(R.id.list)).equals(List.of("建设工程经济(2)", "建设工程法规(1)")));
    }

    @Test
    public void playerCollectsTheClassroomAndUncollects() {
        // Pre-seeding 111 as collected makes the first 收藏 tap produce a toast instead of switching
        // the label.
        me.ids("collected_classes").add(111);
        NewSpeedPlayActivity play = play(111);
        shows(play, "法律体系");
        tap(play, "收藏");
        toast("已经收藏过了");
        tap(play, "收藏课堂");
        toast("收藏成功");
        // 收藏课堂 fills class_list, which is separate from collected_classes.
        assertEquals(List.of(111), me.ids("class_list"));
        // After clearing the backend list, 收藏 collects again and 已收藏 then uncollects.
        me.ids("collected_classes").clear();
        tap(play, "收藏");
        shows(play, "已收藏");
        tap(play, "已收藏");
        shows(play, "收藏");
        waitFor(() -> me.ids("collected_classes").isEmpty());
    }

    @Test
    public void collectingWithAnExpiredTokenLandsOnLogin() {
        NewSpeedPlayActivity play = play(111);
        shows(play, "法律体系");
        SharedPreferencesUtil.getInstance(play).putSP("token", "expired");
        tap(play, "收藏");
        toast("登录已过期,请重新登录");
        next(NewLoginActivity.class);
    }

    @Test
    public void handoutsPageTwo() {
        NewSpeedPlayActivity play = play(101);
        shows(play, "资金时间价值");
        tap(play, "讲义");
        ListView list = next(NewJiangYiActivity.class).findViewById(R.id.list);
        waitFor(() -> rows(list).size() == 15);
        // Searches from the window root, so 更多 may sit outside the list.
        tap(list.getRootView(), "更多");
        waitFor(() -> rows(list).size() == 16);
        // The second page adds one row, whose text is the title, a newline and the PDF address.
        assertEquals("第16讲\nhttp://127.0.0.1/files/11-16.pdf", rows(list).get(15));
    }

    @Test
    public void expiredTokenOnTheCollectionsLandsOnLogin() {
        MainActivity main = main("我的");
        SharedPreferencesUtil.getInstance(main).putSP("token", "expired");
        tap(main, "我的收藏");
        // Pops the collections intent first, so the login intent is next in the queue.
        next(NewCollectCourseActiity.class);
        toast("登录已过期,请重新登录");
        next(NewLoginActivity.class);
    }

    @Test
    public void myCoursesToResourcesAndThePlayer() {
        // Kept as a controller so the same instance can later be taken through pause, stop,
        // restart and resume.
        ActivityController<MyCourseActivity> courses = Robolectric.buildActivity(MyCourseActivity.class).setup();
        ProjectItemActivity item = item(courses.get(), "资金时间价值");
        shows(item, "资金时间价值\n视频: http://127.0.0.1/videos/101.mp4\n时长: 40分钟");
        tap(item, "播放");
        SpeedPlayActivity play = next(SpeedPlayActivity.class);
        waitFor(() -> "资金时间价值".contentEquals(((TextView) play.findViewById(R.id.play_title)).getText()));
        // This older player screen has no 收藏课堂 button.
        assertNull(find(play.getWindow().getDecorView(), "收藏课堂"));
        // Returning to the same instance is expected to reload both lists, now showing the played
        // class and 已听1节.
        MyCourseActivity my = courses.pause().stop().restart().resume().get();
        waitFor(() -> rows(my.findViewById(R.id.records)).equals(List.of("资金时间价值")));
        waitFor(() -> rows(my.findViewById(R.id.list)).contains("建设工程经济 已听1节"));
    }

    @Test
    public void deleteARecord() {
        record();
        MyCourseActivity my = myCourses();
        ListView records = my.findViewById(R.id.records);
        // The single record of class 102 makes the course count one class listened.
        waitFor(() -> rows(my.findViewById(R.id.list)).contains("建设工程经济 已听1节"));
        pick(records, "等值计算");
        // Item 0 deletes the record: the list empties, the count returns to 0 and the backend's
        // records are empty.
        dialogItem(0);
        waitFor(() -> rows(records).isEmpty());
        waitFor(() -> rows(my.findViewById(R.id.list)).contains("建设工程经济 已听0节"));
        assertTrue(me.records.isEmpty());
    }

    @Test
    public void deleteARecordFromItsHandouts() {
        record();
        pick(myCourses().findViewById(R.id.records), "等值计算");
        // Item 1 opens the handouts screen instead; its 删除记录 button deletes the record and
        // finishes the screen.
        dialogItem(1);
        JiangYiActivity handouts = next(JiangYiActivity.class);
        waitFor(() -> rows(handouts.findViewById(R.id.list)).size() == 15);
        tap(handouts, "删除记录");
        waitFor(handouts::isFinishing);
        assertTrue(me.records.isEmpty());
    }

    @Test
    public void collectAClassAndCancelItInRecode() {
        // Collects 等值计算 from its resources screen; 课时记录 then lists it, and item 0 removes it from
        // class_list.
        tap(item(myCourses(), "等值计算"), "收藏");
        toast("收藏成功");
        tap(main("我的"), "课时记录");
        ListView list = next(RecodeActivity.class).findViewById(R.id.list);
        pick(list, "等值计算");
        dialogItem(0);
        waitFor(() -> rows(list).isEmpty());
        assertTrue(me.ids("class_list").isEmpty());
    }

    @Test
    public void deleteACollectedQuestion() {
        tap(main("我的"), "收藏的题");
        ListView list = next(CollectionQuestionActivity.class).findViewById(R.id.list);
        pick(list, "建设工程许可由谁颁发?");
        dialogItem(0);
        waitFor(() -> rows(list).size() == 2);
        // One of three collected questions is removed; the remaining ids keep their order.
        assertEquals(List.of(1001, 1002), me.ids("collected_questions"));
    }

    @Test
    public void closedClassReplyWithoutDataShowsFailure() {
        item(myCourses(), "名义利率与有效利率");
        // item still pops the resources intent; the failure toast comes from that screen's load.
        toast("失败");
    }
}
