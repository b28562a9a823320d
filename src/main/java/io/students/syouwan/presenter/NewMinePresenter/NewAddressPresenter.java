/*
 * Sends address requests for the user's address screens and turns each JSON reply into a callback
 * on the bound view. Each constructor binds one activity and creates its own RxJavaDataImp, and
 * each request method hands a URL, its parameter maps and an inline Observer to that object. The
 * list request reports to MyAddressActivity, and add, update and delete report to
 * EditAddressActivity. All four handle a reply the same way: read the body once, open login on a
 * negative error_code, otherwise parse it with Gson and call onScuess. Read or parse exceptions
 * and stream errors both end in onFaile.
 */
package io.students.syouwan.presenter.NewMinePresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.newlogin.NewInterestedActivity;
import io.students.syouwan.activity.newlogin.NewRegistActivity;
import io.students.syouwan.activity.newmy.EditAddressActivity;
import io.students.syouwan.activity.newmy.MyAddressActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.NewAddressListBean;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Only the activity field passed to the constructor that ran is set; the others stay null, and
 * every callback checks its own field for null before calling it.
 */
public class NewAddressPresenter implements Contract.BasePresenter {
    private EditAddressActivity editAddressActivity;
    private MyAddressActivity myAddressActivity;
    private NewInterestedActivity newInterestedActivity;
    private NewRegistActivity newRegistActivity;

    /**
     * Created in every constructor, so the request methods never find it null.
     */
    private RxJavaDataImp rxJavaDataImp;


    /**
     * Binds the address list screen; getAddress delivers its result only to this field.
     */
    public NewAddressPresenter(MyAddressActivity activity) {
        this.myAddressActivity = activity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Binds the edit screen, which receives the results of add, update and delete.
     */
    public NewAddressPresenter(EditAddressActivity activity) {
        this.editAddressActivity = activity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    public NewAddressPresenter(NewInterestedActivity activity) {
        this.newInterestedActivity = activity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    public NewAddressPresenter(NewRegistActivity activity) {
        this.newRegistActivity = activity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Required by Contract.BasePresenter; the request methods do not depend on it having run.
     */
    @Override
    public void start() {

    }


    /**地址列表
     * @param map */
    public void getAddress(Map<String, Object>map) {




        // getDatas takes a single parameter map, while the three edit requests below use getData
        // with two maps passed in the caller's order.
        rxJavaDataImp.getDatas("https://service.example/person/my_address", map, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() consumes the whole body, so it is read once here and the same text
                    // feeds both the fastjson check and the Gson parse.
                    String json = responseBody.string();
                    Log.e("tag", "onNextnnnnnn: " + json);
                    // A null or empty body skips every branch below, so the view gets neither
                    // onScuess nor onFaile for that reply.
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jo = JSONObject.parseObject(json.trim());
                        // Example: a reply with error_code -1 opens login with its msg and stops,
                        // while error_code 0, a positive code or no error_code at all goes on to
                        // the parse, so non-negative codes reach the view as a parsed bean.
                        if (jo.containsKey("error_code")) {
                            int errorcode = jo.getIntValue("error_code");
                            if (errorcode < 0) {//登录过期
                                String msg = jo.getString("msg");
                                if (null != myAddressActivity) {
                                    // Login is started with BaseApp.activity as the context and
                                    // the server's msg as the text.
                                    myAddressActivity.startLogin(BaseApp.activity, msg);
                                }
                                // Returning here keeps an expired-login reply from also reaching
                                // onScuess.
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        // Gson parses the untrimmed text; only the fastjson check above uses the
                        // trimmed copy.
                        NewAddressListBean bean = gson.fromJson(json, NewAddressListBean.class);
                        if (null != myAddressActivity) {
                            myAddressActivity.onScuess(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Calls this observer's own onError, so an exception from reading, from
                    // parsing or from startLogin or onScuess is reported exactly like a stream
                    // error.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // getMessage() can be null, for example for a NullPointerException; the log then
                // shows null and onFaile receives null.
                Log.i("error", e.getMessage() + "==========");
                if (null != myAddressActivity) {
                    myAddressActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**添加地址
     * @param map1
     * @param map */
    public void addAddress(Map<String, Object>map1,Map<String,Object>map) {




        // Both maps go to getData in the order given, and the reply is parsed as a RegistBean
        // rather than an address list.
        rxJavaDataImp.getData("https://service.example/person/add_address", map1,map, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: " + json);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jo = JSONObject.parseObject(json.trim());
                        if (jo.containsKey("error_code")) {
                            int errorcode = jo.getIntValue("error_code");
                            if (errorcode < 0) {//登录过期
                                String msg = jo.getString("msg");
                                // The add, update and delete requests notify only
                                // editAddressActivity, both for expired login and for results.
                                if (null != editAddressActivity) {
                                    editAddressActivity.startLogin(BaseApp.activity, msg);
                                }
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        RegistBean bean = gson.fromJson(json, RegistBean.class);
                        if (null != editAddressActivity) {
                            editAddressActivity.onScuess(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (null != editAddressActivity) {
                    editAddressActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**更新地址
     * @param map
     * @param map1 */
    public void updateAddress(Map<String, Object>map,Map<String,Object>map1) {




        // Same flow as addAddress with a different endpoint, ending in the same onScuess with a
        // RegistBean.
        rxJavaDataImp.getData("https://service.example/person/update_address", map,map1, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: " + json);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jo = JSONObject.parseObject(json.trim());
                        if (jo.containsKey("error_code")) {
                            int errorcode = jo.getIntValue("error_code");
                            if (errorcode < 0) {//登录过期
                                String msg = jo.getString("msg");
                                if (null != editAddressActivity) {
                                    editAddressActivity.startLogin(BaseApp.activity, msg);
                                }
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        RegistBean bean = gson.fromJson(json, RegistBean.class);
                        if (null != editAddressActivity) {
                            editAddressActivity.onScuess(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (null != editAddressActivity) {
                    editAddressActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**删除地址
     * @param map
     * @param map1 */
    public void deleteAddress(Map<String, Object>map,Map<String,Object>map1) {




        // Same flow again; because all three edit requests call the same onScuess with a
        // RegistBean, the callback alone does not say which request answered.
        rxJavaDataImp.getData("https://service.example/person/del_address", map,map1, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: " + json);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jo = JSONObject.parseObject(json.trim());
                        if (jo.containsKey("error_code")) {
                            int errorcode = jo.getIntValue("error_code");
                            if (errorcode < 0) {//登录过期
                                String msg = jo.getString("msg");
                                if (null != editAddressActivity) {
                                    editAddressActivity.startLogin(BaseApp.activity, msg);
                                }
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        RegistBean bean = gson.fromJson(json, RegistBean.class);
                        if (null != editAddressActivity) {
                            editAddressActivity.onScuess(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (null != editAddressActivity) {
                    // Failures from any of the three edit requests also share this single onFaile.
                    editAddressActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }



}
