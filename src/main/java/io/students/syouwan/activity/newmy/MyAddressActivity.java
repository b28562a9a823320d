/*
 * Lists the account's addresses and routes to EditAddressActivity. onResume reloads the list on
 * every return to the screen, so adds, edits and deletes made in the editor appear here. onScuess
 * refills addresses and the adapter in the same order, which lets a row click pass the matching
 * bean as the "address" extra. 新增地址 opens the editor with no extra, that is, in add mode.
 */
package io.students.syouwan.activity.newmy;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.NewAddressListBean;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.presenter.NewMinePresenter.NewAddressPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The account's addresses; 新增地址 and each row open EditAddressActivity.
 */
public class MyAddressActivity extends BaseActivity implements Contract.BaseView {
    /**
     * Kept index-for-index with the adapter rows; the item click looks up its bean here by
     * position.
     */
    private final List<NewAddressListBean.DataBean> addresses = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_mine_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("收货地址");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        TextView add = findViewById(R.id.toolbar_right_test);
        add.setText("新增地址");
        add.setOnClickListener(v -> goTo(EditAddressActivity.class));
        ListView list = findViewById(R.id.mine_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, EditAddressActivity.class).putExtra("address", addresses.get(position))));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is rebuilt on each resume, so token() is called anew every time.
        HashMap<String, Object> headmap = new HashMap<>();
        headmap.put("Authorization", token());
        new NewAddressPresenter(this).getAddress(headmap);
    }

    @Override
    public void onScuess(Object result) {
        if (result instanceof NewAddressListBean) {
            NewAddressListBean bean = (NewAddressListBean) result;
            // Both lists are cleared before refilling, so repeated resumes do not duplicate rows.
            addresses.clear();
            addresses.addAll(bean.getData());
            adapter.clear();
            for (NewAddressListBean.DataBean address : addresses) {
                // A row reads as name, phone and " [默认]" when is_default is 1, with the address on
                // a second line.
                adapter.add(address.getName() + " " + address.getPhone() + (address.getIs_default() == 1 ? " [默认]" : "") + "\n" + address.getAddress());
            }
        }
    }

    @Override
    public void onFaile(String err) {
        BaseApp.netErrors();
    }
}
