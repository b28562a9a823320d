/*
 * Sends feedback requests and a file upload, and maps each JSON reply to a callback on the bound
 * feedback screen. Each constructor binds one activity and creates its own RxJavaDataImp. addfeed
 * and UploadFile report to NewFeedActivity, and getFeed reports to NewFeedListActivity. Each reply
 * is read once; a negative error_code opens login, and any other reply is parsed with Gson and
 * passed to onScuess. Exceptions in onNext are routed to the observer's own onError, which calls
 * onFaile.
 */
package io.students.syouwan.presenter.NewMinePresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.newmy.NewFeedActivity;
import io.students.syouwan.activity.newmy.NewFeedListActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.NewFeedListBean;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.bean.UploadFileBean;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * Exactly one of the two activity fields is set per instance; the callbacks check for null, so
 * only the bound screen is called.
 */
public class NewFeedPresenter implements Contract.BasePresenter {
    private NewFeedActivity newFeedActivity;
    private NewFeedListActivity newFeedListActivity;
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Assigned only in UploadFile's onSubscribe; addfeed and getFeed leave it untouched.
     */
    private CompositeDisposable mCompositeDisposable;



    public NewFeedPresenter(NewFeedActivity activity) {
        this.newFeedActivity = activity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    public NewFeedPresenter(NewFeedListActivity activity) {
        this.newFeedListActivity = activity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }


    /**提交反馈与建议
     * @param map1
     * @param map */
    public void addfeed(Map<String, Object>map1,Map<String,Object>map) {




        // postData receives the two maps in the caller's order, unlike the list request, which
        // uses getDatas with one map.
        rxJavaDataImp.postData("https://service.example/person/f_add", map1,map, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNextnnnnnn: " + json);
                    // There is no empty-body check here, as there is in the address presenter. An
                    // empty or non-JSON body ends in the catch below, which reports it as a failure.
                    JSONObject jo = JSONObject.parseObject(json.trim());
                    if (jo.containsKey("error_code")) {
                        int errorcode = jo.getIntValue("error_code");
                        // Example: error_code -2 opens login and returns, while error_code 0, a
                        // positive code or a reply without error_code goes on to the RegistBean
                        // parse and onScuess.
                        if (errorcode < 0) {//登录过期
                            String msg = jo.getString("msg");
                            if (null != newFeedActivity) {
                                newFeedActivity.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    RegistBean bean = gson.fromJson(json, RegistBean.class);
                    if (null != newFeedActivity) {
                        newFeedActivity.onScuess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions from startLogin or onScuess are thrown inside this try as well,
                    // so they also reach onFaile.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (null != newFeedActivity) {
                    newFeedActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**获取反馈列表
     * @param map */
    public void getFeed(Map<String, Object>map) {


        // Results go only to newFeedListActivity; as in addfeed, there is no empty-body check, so
        // an empty reply reaches onFaile through the catch.
        rxJavaDataImp.getDatas("https://service.example/person/f_list", map, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNextnnnnnn: " + json);
                    JSONObject jo = JSONObject.parseObject(json.trim());
                    if (jo.containsKey("error_code")) {
                        int errorcode = jo.getIntValue("error_code");
                        if (errorcode < 0) {//登录过期
                            String msg = jo.getString("msg");
                            if (null != newFeedListActivity) {
                                newFeedListActivity.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    // The list is parsed from the untrimmed text; only the fastjson check uses the
                    // trimmed copy.
                    NewFeedListBean bean = gson.fromJson(json, NewFeedListBean.class);
                    if (null != newFeedListActivity) {
                        newFeedListActivity.onScuess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (null != newFeedListActivity) {
                    newFeedListActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }



    public void UploadFile(MultipartBody.Part file) {
        // The first argument is the fixed string shown, and only the file part changes from call
        // to call.
        rxJavaDataImp.uploadFile("1", file, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
                //将Disposable添加到CompositeDisposable中统一管理
                mCompositeDisposable = new CompositeDisposable();
                // Each upload creates a new CompositeDisposable and replaces the field, so the
                // field holds only the Disposable of the most recent upload.
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    JSONObject jo = JSONObject.parseObject(json.trim());
                    // The expired-login check runs before the log call below, so expired-login
                    // replies are not logged here, unlike in addfeed and getFeed.
                    if (jo.containsKey("error_code")) {
                        int errorcode = jo.getIntValue("error_code");
                        if (errorcode < 0) {//登录过期
                            String msg = jo.getString("msg");
                            if (null != newFeedActivity) {
                                newFeedActivity.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    Log.e("tag", "onNext: "+json );
                    Gson gson = new Gson();
                    UploadFileBean bean = gson.fromJson(json, UploadFileBean.class);
                    if (null != newFeedActivity) {
                        // NewFeedActivity.onScuess gets an UploadFileBean here and a RegistBean
                        // from addfeed.
                        newFeedActivity.onScuess(bean);
                    }
                } catch (Exception e) {
                    // Read and parse failures go to the view as failures.
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A null message is logged as null and passed to onFaile as null.
                Log.i("error", e.getMessage() + "==========");
                if (null != newFeedActivity) {
                    newFeedActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }



}
