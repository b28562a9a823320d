package io.students.syouwan.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.students.syouwan.util.SharedPreferencesUtil;

/**
 * Every fragment: inflates its layout, then initView and initData.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getFragmentLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    public abstract int getFragmentLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    public void startLogin(Activity activity, String msg) {
        BaseApp.startLogin(activity != null ? activity : getActivity(), msg);
    }

    protected String token() {
        return SharedPreferencesUtil.getInstance(requireContext()).getSP("token");
    }
}
