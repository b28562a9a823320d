package io.students.syouwan.activity.newcourse;

import java.util.HashMap;

import io.students.syouwan.presenter.NewCoursePresenter.NewAuditionPresenter;

/**
 * The bought projects: the project list with the filter header type=1.
 */
public class NewStuHaveBuyActivity extends NewStudentAllProjectActivity {

    @Override
    protected String title() {
        return "已购";
    }

    @Override
    protected void load(HashMap<String, Object> headers) {
        headers.put("type", 1);
        new NewAuditionPresenter(this).inprojList(headers);
    }
}
