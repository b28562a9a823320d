/*
 * Lists projects and lets the user pick one. initData loads them with getFirst. onScuess keeps
 * each project that shows() accepts as a row, with its id at the same index in ids. A row click
 * sends that id through getcontinue, and the CountinueBean reply closes the screen. Subclasses
 * change the list through the presenter() and shows() hooks.
 */
package io.students.syouwan.activity.newdoexeces;

import java.util.ArrayList;
import java.util.List;

import io.students.syouwan.bean.CountinueBean;
import io.students.syouwan.bean.NewProjectBean;
import io.students.syouwan.presenter.NewQuestionPresenter.NewBankQuestionPresenter;

/**
 * Every project; choosing one sends its id with getcontinue, which makes it the current project,
 * and closes the screen.
 */
public class NewAllProjectActivity extends BankListActivity {
    /**
     * Runs parallel to the adapter rows, so a clicked position indexes the id of the project on
     * that row; only projects that pass shows() enter either list.
     */
    private final List<Integer> ids = new ArrayList<>();
    private NewBankQuestionPresenter presenter;

    @Override
    protected String getTitleText() {
        return "切换项目";
    }

    @Override
    protected void initData() {
        presenter = presenter();
        presenter.getFirst(headers);
        list.setOnItemClickListener((parent, view, position, id) -> presenter.getcontinue(headers, params("project_id", ids.get(position))));
    }

    protected NewBankQuestionPresenter presenter() {
        return new NewBankQuestionPresenter(this);
    }

    protected boolean shows(NewProjectBean.ListBean project) {
        return true;
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewProjectBean) {
            for (NewProjectBean.ListBean project : ((NewProjectBean) result).getData().getList()) {
                if (shows(project)) {
                    ids.add(project.getId());
                    adapter.add(project.getName());
                }
            }
        } else if (result instanceof CountinueBean) {
            finish();
        }
    }
}
