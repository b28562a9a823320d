package io.students.syouwan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseFragment;
import io.students.syouwan.bean.RedStatusBean;
import io.students.syouwan.bean.UploadFileBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.MyPresenter.NewAskQuestionPresenter;
import io.students.syouwan.util.PickUtil;
import io.students.syouwan.util.ToastUtil;

/**
 * The header of 我的: the avatar's URL, 上传头像 for a picked picture, and a dot while answers are unread.
 */
public class MyZoneFragment extends BaseFragment implements Contract.BaseView {
    private TextView avatar;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_my_zone;
    }

    @Override
    protected void initView(View view) {
        avatar = view.findViewById(R.id.zone_avatar);
        view.findViewById(R.id.zone_upload).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1));
    }

    @Override
    protected void initData() {
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token());
        new NewAskQuestionPresenter(this).getRed(headers);
    }

    /** 我的 shown again: the dot follows getRed again. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            initData();
        }
    }

    /** An empty url leaves the avatar shown: 未设置, or one uploaded in this session. */
    public void showAvatar(String url) {
        if (!url.isEmpty()) {
            avatar.setText("头像: " + url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                new NewAskQuestionPresenter(this).UploadFile(PickUtil.part(getContext(), data.getData()));
            } catch (IOException e) {
                onFaile(e.getMessage());
            }
        }
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof UploadFileBean) {
            showAvatar(((UploadFileBean) result).getData());
        } else if (result instanceof RedStatusBean) {
            getView().findViewById(R.id.zone_red).setVisibility(((RedStatusBean) result).getData() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFaile(String err) {
        ToastUtil.showTextCenter(getContext(), err);
    }
}
