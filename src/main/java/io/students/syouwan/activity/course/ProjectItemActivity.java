/*
 * Shows one class's resource, fetched by courseGet with the class id from the int extra
 * "class_id". 收藏 sends the same params and token header to collsubject. 播放 opens SpeedPlayActivity
 * with the same class_id. Both presenter replies reach onScuess, which tells them apart by type.
 */
package io.students.syouwan.activity.course;

import android.content.Intent;
import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.activity.video.SpeedPlayActivity;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.CourseResoureBean;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.ProjectFragmentPresenter.ProjectMyPresenter;
import io.students.syouwan.util.ToastUtil;

import java.util.Collections;
import java.util.Map;

/** The resources of a class (int extra "class_id"); 收藏 adds it to 课时记录, 播放 plays it. */
public class ProjectItemActivity extends BaseActivity implements Contract.BaseView {
    /**
     * One presenter serves both the load and the 收藏 request, so both replies reach the same
     * onScuess.
     */
    private final ProjectMyPresenter presenter = new ProjectMyPresenter(this);

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_project_item;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("课程资源");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        findViewById(R.id.item_collect).setOnClickListener(v -> presenter.collsubject(params(), headers()));
        // Forwards the class id as received; a missing extra becomes 0 here as it does in params.
        findViewById(R.id.item_play).setOnClickListener(v -> startActivity(new Intent(this, SpeedPlayActivity.class)
                .putExtra("class_id", getIntent().getIntExtra("class_id", 0))));
    }

    @Override
    protected void initData() {
        presenter.courseGet(params(), headers());
    }

    private Map<String, Object> params() {
        // A missing extra yields class_id 0, which is then sent to the server as is.
        return Collections.singletonMap("class_id", getIntent().getIntExtra("class_id", 0));
    }

    private Map<String, Object> headers() {
        return Collections.singletonMap("Authorization", token());
    }

    @Override
    public void onScuess(Object result) {
        // The resource text is the title, then the video and the length on their own lines; for
        // example, a 12-minute resource ends with "时长: 12分钟".
        if (result instanceof CourseResoureBean) {
            CourseResoureBean.DataBean resource = ((CourseResoureBean) result).getData();
            ((TextView) findViewById(R.id.resource)).setText(resource.getTitle() + "\n视频: " + resource.getVideo()
                    + "\n时长: " + resource.getMinutes() + "分钟");
        } else {
            // Any other reply, such as the result of 收藏, is read as a RegistBean and its message
            // is toasted, whatever its err code.
            ToastUtil.showTextCenter(this, ((RegistBean) result).getMsg());
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(this, err);
    }
}
