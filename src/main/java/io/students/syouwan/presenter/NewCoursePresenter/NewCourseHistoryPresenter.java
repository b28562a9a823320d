/*
 * Fetches course history, learning track and an enabled-state flag from the remote API and
 * delivers each parsed bean to the fragment or list adapter that built the presenter. Every method
 * sends one request through the presenter's RxJavaDataImp and reads the reply text in an anonymous
 * Observer. A negative error_code found by fastjson leads to a login redirect; otherwise Gson
 * builds the bean for the receiver's onScuess, and caught exceptions are forwarded to onError so
 * the receiver gets onFaile.
 */
package io.students.syouwan.presenter.NewCoursePresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.adapter.newcourse.NewCourseCollQuesAdapter;
import io.students.syouwan.adapter.newcourse.NewCourseHistoryTwoAdapter;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.newcourse.ForbiddenBean;
import io.students.syouwan.bean.newcourse.NewCourseHistoryBean;
import io.students.syouwan.bean.newcourse.NewCourseTrackBean;
import io.students.syouwan.fragment.newcourse.NewCourseHistoryFragment;
import io.students.syouwan.fragment.newcourse.NewCourseTrackFragment;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Four possible receivers, two adapters and two fragments, with one filled per constructor; the
 * other three fields stay null.
 */
public class NewCourseHistoryPresenter implements Contract.BasePresenter {
    private NewCourseCollQuesAdapter newCourseCollQuesAdapter;
    private NewCourseHistoryTwoAdapter newCourseHistoryTwoAdapter;
    private RxJavaDataImp rxJavaDataImp;
    private NewCourseHistoryFragment newCourseHistoryFragment;
    /**
     * Each constructor stores its receiver and creates a new RxJavaDataImp, so no data object is
     * shared between presenters.
     */
    public NewCourseHistoryPresenter(NewCourseCollQuesAdapter newCourseCollQuesAdapter) {
        this.newCourseCollQuesAdapter = newCourseCollQuesAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public NewCourseHistoryPresenter(NewCourseHistoryTwoAdapter newCourseHistoryTwoAdapter) {
        this.newCourseHistoryTwoAdapter = newCourseHistoryTwoAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public NewCourseHistoryPresenter(NewCourseHistoryFragment newCourseHistoryFragment) {
        this.newCourseHistoryFragment = newCourseHistoryFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public NewCourseHistoryPresenter(NewCourseTrackFragment newCourseTrackFragment) {
        this.newCourseTrackFragment = newCourseTrackFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }
    /**
     * Declared below the constructors, but Java field order does not affect the assignment in the
     * constructor above.
     */
    private NewCourseTrackFragment newCourseTrackFragment;
    /**
     * Sent with postData; a negative error_code redirects the history fragment to login, otherwise
     * the reply becomes a NewCourseHistoryBean for that fragment.
     */
    public void history(Map<String, Object> header, Map<String, Object> map) {
        rxJavaDataImp.postData("https://student-api.example/newclass/record_list", header, map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag","onNextnnnnnn: 历史"+string);
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    // getIntValue gives 0 for a null value, so only a present negative code, for
                    // example -1, stops processing before the Gson parse.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (newCourseHistoryFragment != null){
                                newCourseHistoryFragment.startLogin(BaseApp.activity,msg);
                        }
                        return;
                    }
                    NewCourseHistoryBean historyBean = new Gson().fromJson(string, NewCourseHistoryBean.class);
                    // Without this check an instance built for an adapter would parse the history
                    // but have nowhere to deliver it.
                    if (newCourseHistoryFragment != null)
                    newCourseHistoryFragment.onScuess(historyBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newCourseHistoryFragment != null)
                newCourseHistoryFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void start() {

    }

    /**
     * Same flow as history but for the track fragment and a NewCourseTrackBean; there is no
     * empty-text check, so an empty reply reaches the parser and any exception there goes to
     * onError.
     */
    public void track(Map<String, Object> header, Map<String, Object> map) {
        rxJavaDataImp.postData("https://student-api.example/newclass/record_orbit", header, map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag","onNextnnnnnn: 轨迹"+string);
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (newCourseTrackFragment != null) {
                            newCourseTrackFragment.startLogin(BaseApp.activity,msg);
                        }
                        return;
                    }
                    NewCourseTrackBean newCourseTrackBean = new Gson().fromJson(string, NewCourseTrackBean.class);
                    if (newCourseTrackFragment != null)
                    newCourseTrackFragment.onScuess(newCourseTrackBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newCourseTrackFragment != null)
                newCourseTrackFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses getData with header and parameter maps; its result goes to whichever list adapter built
     * the presenter, the history adapter checked before the collected-questions adapter.
     */
    public void forbidden(Map<String, Object> header, Map<String, Object> map) {
        rxJavaDataImp.getData("https://student-api.example/newclass/enable", header, map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag","onNext: live"+string);
                    // Empty text returns after logging without notifying either adapter.
                    if (TextUtils.isEmpty(string)) {
                        return;
                    }
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        // Login goes through the static BaseApp.startLogin, since the receivers
                        // here are adapters rather than screens.
                        BaseApp.startLogin(BaseApp.activity, jsonObject.getString("msg"));
                        return;
                    }
                    ForbiddenBean forbiddenBean = new Gson().fromJson(string, ForbiddenBean.class);
                    // Parsed as a ForbiddenBean and delivered to the first non-null adapter in
                    // this order.
                    if (newCourseHistoryTwoAdapter != null) {
                        newCourseHistoryTwoAdapter.onScuess(forbiddenBean);
                    }else if (newCourseCollQuesAdapter != null) {
                        newCourseCollQuesAdapter.onScuess(forbiddenBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures follow the same adapter order, and the message may be null.
                Log.i("error", e.getMessage() + "==========");
                if (newCourseHistoryTwoAdapter != null) {
                    newCourseHistoryTwoAdapter.onFaile(e.getMessage());
                }else if (newCourseCollQuesAdapter != null) {
                    newCourseCollQuesAdapter.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
