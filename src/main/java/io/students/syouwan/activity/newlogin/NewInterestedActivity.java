/*
 * Lets a new account choose its projects of interest. initData loads them with intest(). onScuess
 * stores them in projects and fills a multiple-choice list with their names, so a list position
 * equals an index into projects. 完成 collects the ids at the checked positions and sends them,
 * joined by commas, through up_like_pid with the stored token. The RegistBean reply either shows
 * its msg or opens MainActivity and closes this screen.
 */
package io.students.syouwan.activity.newlogin;

import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.students.syouwan.MainActivity;
import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.bean.newbean.NewInterestBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewLoginPresenter.NewLoginPresenter;
import io.students.syouwan.util.ToastUtil;

/** Check the projects of interest; 完成 keeps them and opens the main screen. */
public class NewInterestedActivity extends BaseActivity implements Contract.BaseView {
    private ListView list;
    /**
     * Stays empty until the interest reply arrives, so pressing 完成 earlier sends an empty pid.
     */
    private List<NewInterestBean.DataBean> projects = new ArrayList<>();
    private final NewLoginPresenter presenter = new NewLoginPresenter(this);

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_new_interested;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("选择感兴趣的项目");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        list = findViewById(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        TextView done = findViewById(R.id.toolbar_right_test);
        done.setText("完成");
        done.setOnClickListener(v -> {
            List<String> ids = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            // Walks projects rather than the checked array; a position never checked reads false.
            // Checking the rows of ids 3 and 7 gives pid "3,7".
            for (int i = 0; i < projects.size(); i++) {
                if (checked.get(i)) {
                    ids.add(String.valueOf(projects.get(i).getId()));
                }
            }
            HashMap<String, Object> headers = new HashMap<>();
            headers.put("Authorization", token());
            HashMap<String, Object> params = new HashMap<>();
            params.put("pid", String.join(",", ids));
            presenter.up_like_pid(headers, params);
        });
    }

    @Override
    protected void initData() {
        presenter.intest();
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewInterestBean) {
            projects = ((NewInterestBean) result).getData();
            List<String> names = new ArrayList<>();
            for (NewInterestBean.DataBean project : projects) {
                names.add(project.getName());
            }
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        } else if (result instanceof RegistBean) {
            // A nonzero err shows the msg and keeps the screen open with its checks intact, so the
            // user can press 完成 again.
            if (((RegistBean) result).getErr() != 0) {
                ToastUtil.showTextCenter(this, ((RegistBean) result).getMsg());
                return;
            }
            // finish keeps this screen off the back stack behind MainActivity.
            goTo(MainActivity.class);
            finish();
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(this, err);
    }
}
