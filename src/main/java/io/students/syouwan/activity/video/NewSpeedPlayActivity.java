/*
 * Plays one class and handles its collect, subject and handout actions. initData gets the
 * presenter from the overridable presenter() and sends the listening record and estAdd. Every
 * request carries the int extra class_id and the stored token. All replies arrive in onScuess as
 * RegistBean and are told apart by content: non-null data starts the video, a pending collect that
 * succeeds marks the class collected, and anything else is shown as a toast.
 */
package io.students.syouwan.activity.video;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.VideoView;

import io.students.syouwan.R;
import io.students.syouwan.activity.jiangyi.NewJiangYiActivity;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.ProjectFragmentPresenter.AddLiCoursePresenter;
import io.students.syouwan.presenter.ProjectFragmentPresenter.ProjectMyPresenter;
import io.students.syouwan.util.ToastUtil;

import java.util.Collections;
import java.util.Map;

/**
 * Plays a class (int extra "class_id"): the listening record's reply brings its title as msg and
 * its video URL, with the course id as the query parameter cid, as data.
 */
public class NewSpeedPlayActivity extends BaseActivity implements Contract.BaseView {
    private AddLiCoursePresenter presenter;
    private TextView title;
    private TextView collect;
    private VideoView video;
    /**
     * The cid query parameter of the last video URL, passed to the handout screen; it is null
     * until the video reply arrives.
     */
    private String cid;
    /** Set while 收藏's reply is awaited. */
    private boolean collecting;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_speed_play;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("课程播放");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        title = findViewById(R.id.play_title);
        video = findViewById(R.id.play_video);
        collect = findViewById(R.id.play_collect);
        collect.setOnClickListener(v -> {
            // The label is the only record of collected state; a removal updates it at once,
            // without waiting for the reply.
            if ("已收藏".contentEquals(collect.getText())) {
                presenter.deleteColl(params(), headers());
                collect.setText("收藏");
            } else {
                collecting = true;
                presenter.addColl(params(), headers());
            }
        });
        // This presenter's reply also comes to onScuess, and when its data is null it is shown as
        // a toast.
        findViewById(R.id.play_subject).setOnClickListener(v -> new ProjectMyPresenter(this).collsubject(params(), headers()));
        findViewById(R.id.play_handout).setOnClickListener(v -> startActivity(new Intent(this, NewJiangYiActivity.class).putExtra("cid", cid)));
    }

    @Override
    protected void initData() {
        presenter = presenter();
        presenter.addlistenerCourse(params(), headers());
        presenter.estAdd(headers());
    }

    protected AddLiCoursePresenter presenter() {
        return new AddLiCoursePresenter(this);
    }

    private Map<String, Object> params() {
        // A missing extra gives class_id 0.
        return Collections.singletonMap("class_id", getIntent().getIntExtra("class_id", 0));
    }

    private Map<String, Object> headers() {
        return Collections.singletonMap("Authorization", token());
    }

    @Override
    public void onScuess(Object result) {
        RegistBean bean = (RegistBean) result;
        if (bean.getData() != null) {
            title.setText(bean.getMsg());
            Uri uri = Uri.parse(bean.getData());
            // For example, a URL ending in ?cid=12 gives "12".
            cid = uri.getQueryParameter("cid");
            video.setVideoURI(uri);
            video.start();
        } else if (collecting && bean.getErr() == 0) {
            collecting = false;
            collect.setText("已收藏");
        } else {
            collecting = false;
            ToastUtil.showTextCenter(this, bean.getMsg());
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(this, err);
    }
}
