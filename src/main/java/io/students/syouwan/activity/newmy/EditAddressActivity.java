/*
 * Edits one address record. initView reads the optional "address" extra: null means a new address;
 * otherwise the fields are filled from it and a delete button appears. initData creates the
 * presenter and the Authorization header, which the click listeners read only when clicked. save()
 * checks the form and calls addAddress or updateAddress, and delete calls deleteAddress with the
 * id. A RegistBean reply is toasted and, on err 0, closes the screen.
 */
package io.students.syouwan.activity.newmy;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.NewAddressListBean;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewMinePresenter.NewAddressPresenter;
import io.students.syouwan.util.ToastUtil;

import java.util.HashMap;

/**
 * Adds an address, or edits or deletes the one it is given as the extra "address".
 */
public class EditAddressActivity extends BaseActivity implements Contract.BaseView {
    /**
     * Null in add mode. params() dereferences it, and params() is called only on paths where it is
     * non-null: the delete listener exists only in edit mode, and save() checks first.
     */
    private NewAddressListBean.DataBean address;
    private EditText name;
    private EditText phone;
    private EditText detail;
    private CheckBox isDefault;
    private NewAddressPresenter presenter;
    private HashMap<String, Object> headmap;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initView() {
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        name = findViewById(R.id.address_name);
        phone = findViewById(R.id.address_phone);
        detail = findViewById(R.id.address_detail);
        isDefault = findViewById(R.id.address_default);
        address = (NewAddressListBean.DataBean) getIntent().getSerializableExtra("address");
        ((TextView) findViewById(R.id.toolbar_title)).setText(address == null ? "新增地址" : "编辑地址");
        if (address != null) {
            name.setText(address.getName());
            phone.setText(address.getPhone());
            detail.setText(address.getAddress());
            // Only is_default 1 checks the box; any other value leaves it clear.
            isDefault.setChecked(address.getIs_default() == 1);
            View delete = findViewById(R.id.address_delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(v -> presenter.deleteAddress(headmap, params()));
        }
        findViewById(R.id.address_save).setOnClickListener(v -> save());
    }

    @Override
    protected void initData() {
        presenter = new NewAddressPresenter(this);
        headmap = new HashMap<>();
        headmap.put("Authorization", token());
    }

    /**
     * Builds the id-only map that delete and update share, so both identify the record the same
     * way.
     */
    private HashMap<String, Object> params() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", address.getId());
        return map;
    }

    private void save() {
        String n = name.getText().toString().trim();
        String p = phone.getText().toString().trim();
        String d = detail.getText().toString().trim();
        // Values are trimmed first, so a field of only spaces counts as empty.
        if (TextUtils.isEmpty(n) || TextUtils.isEmpty(p) || TextUtils.isEmpty(d)) {
            ToastUtil.showTextCenter(this, "请填写完整的收货信息");
            return;
        }
        // Update starts from params() so the id travels with the edited fields; add sends no id.
        HashMap<String, Object> map = address == null ? new HashMap<>() : params();
        map.put("name", n);
        map.put("phone", p);
        map.put("address", d);
        // A checked box sends is_default 1 and a clear one sends 0.
        map.put("is_default", isDefault.isChecked() ? 1 : 0);
        if (address == null) {
            presenter.addAddress(headmap, map);
        } else {
            presenter.updateAddress(headmap, map);
        }
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof RegistBean) {
            RegistBean bean = (RegistBean) result;
            ToastUtil.showTextCenter(this, bean.getErr() == 0 ? bean.getData() : bean.getMsg());
            if (bean.getErr() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onFaile(String err) {
        // The err text is ignored here; reporting is left to BaseApp.netErrors().
        BaseApp.netErrors();
    }
}
