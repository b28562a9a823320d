/*
 * Gives question bank screens a shared layout: the title from getTitleText, a back button that
 * finishes, and a string adapter on bank_list. It also keeps a headers map that holds the token.
 * Both headers and adapter are filled in initView, so subclasses should use them only after it
 * runs. params builds a request map from alternating keys and values. Failures are toasted.
 */
package io.students.syouwan.activity.newdoexeces;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import io.students.syouwan.R;
import io.students.syouwan.base.BaseActivity;
import io.students.syouwan.presenter.Contract;

/** A screen of the question bank: the toolbar, a head text and a list of rows; requests carry the token. */
public abstract class BankListActivity extends BaseActivity implements Contract.BaseView {
    /**
     * One map per screen, reused by every request; the token is added in initView.
     */
    protected final HashMap<String, Object> headers = new HashMap<>();
    protected ArrayAdapter<String> adapter;
    protected ListView list;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(getTitleText());
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list = findViewById(R.id.bank_list);
        list.setAdapter(adapter);
        // The token is read once here, so later requests reuse this value.
        headers.put("Authorization", token());
    }

    protected abstract String getTitleText();

    /** The params from key, value pairs. */
    protected HashMap<String, Object> params(Object... pairs) {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            // The pairs must alternate String keys and values: an odd count throws
            // ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
            // ClassCastException. For example, params("id", 3, "page", 1) gives {id=3, page=1},
            // and a repeated key keeps its last value.
            params.put((String) pairs[i], pairs[i + 1]);
        }
        return params;
    }

    @Override
    public void onFaile(String err) {
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
    }
}
