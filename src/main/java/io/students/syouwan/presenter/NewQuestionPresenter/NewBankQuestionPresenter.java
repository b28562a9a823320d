/*
 * Fetches question-bank data for one of three screens and hands each parsed response back to the
 * screen that built the presenter. Each constructor sets one view field and leaves the other two
 * null, so every callback null-checks all three views and only the supplied one is notified. Each
 * request method subscribes an anonymous Observer whose Disposable goes into a lazily created
 * CompositeDisposable, and stop() clears that container. Each response is first scanned for a
 * negative error_code, which routes to the screen's login prompt instead of parsing.
 */
package io.students.syouwan.presenter.NewQuestionPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.newdoexeces.NewAllProjectActivity;
import io.students.syouwan.activity.newdoexeces.NewHaveBuyActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.CountinueBean;
import io.students.syouwan.bean.NewProjectBean;
import io.students.syouwan.bean.NewTopicBean;
import io.students.syouwan.bean.StatisticsBean;
import io.students.syouwan.bean.UpdateBean;
import io.students.syouwan.fragment.newbank.TopicFragment;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewBankQuestionPresenter implements Contract.BasePresenter {
    /**
     * Holds the Disposable of every request started since the last stop(); it is created on the
     * first onSubscribe and set back to null by stop(), so the next request after stop() builds a
     * fresh container.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Shared request helper, created in every constructor and used by each request method.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Receiver for most callbacks; it is null when the presenter was built for either activity.
     */
    private TopicFragment topicFragment;

    /**
     * Nothing happens on start; requests go out only when a request method is called.
     */
    @Override
    public void start() {

    }

    /**
     * Clearing disposes every pending request so no callback reaches a view afterwards; calling
     * this before any request, or a second time, does nothing because of the null check.
     */
    public void stop() {
        // 取消所有订阅
        if (this.compositeDisposable != null) {
            this.compositeDisposable.clear();
            this.compositeDisposable = null;
        }
    }

    /**
     * Only getFirst and getcontinue deliver results to these two fields; the other requests report
     * only to topicFragment, so they produce no callback at all when the presenter was built for
     * an activity.
     */
    private NewAllProjectActivity newAllProjectActivity;
    private NewHaveBuyActivity newHaveBuyActivity;

    /**
     * Fragment screen: both activity fields stay null.
     */
    public NewBankQuestionPresenter(TopicFragment topicFragment) {
        this.topicFragment = topicFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Project-list activity: topicFragment and newHaveBuyActivity stay null.
     */
    public NewBankQuestionPresenter(NewAllProjectActivity newAllProjectActivity) {
        this.newAllProjectActivity = newAllProjectActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Purchased-items activity: topicFragment and newAllProjectActivity stay null.
     */
    public NewBankQuestionPresenter(NewHaveBuyActivity newHaveBuyActivity) {
        this.newHaveBuyActivity = newHaveBuyActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Sends no headers or parameters and passes the raw JSON string, not a bean, to
     * topicFragment.onScuess, so parsing is left to the fragment.
     */
    public void getPhone() {

        rxJavaDataImp.getData("https://student.api.example/login/get", new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // RxJava calls onSubscribe before any onNext, so the container exists before
                // results arrive; creating it here also replaces one that stop() nulled.
                if (compositeDisposable == null) {
                    compositeDisposable = new CompositeDisposable();
                }
                if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                    compositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody value) {
                try {

                    // A response body can be read only once, so the text is kept in json and
                    // reused for both the error check and the success callback.
                    String json = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    // A negative error_code means the server refused the request as
                    // unauthenticated: error_code -1 opens the login prompt with the server's msg
                    // and stops here, while a missing code or a code of 0 falls through as
                    // success.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                        return;
                    }
                    if (topicFragment != null) {
                        topicFragment.onScuess(json);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Read or parse failures go to the app-wide network error handler rather than
                    // to onFaile, so the fragment gets no failure callback for a bad body.
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures are logged and their message is forwarded to the fragment's
                // failure callback.
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Loads the topic list with separate header and parameter maps and delivers it as a
     * NewTopicBean; the error-code check and the failure routing are the same as in getPhone.
     */
    public void getData(Map<String, Object> headers, Map<String, Object> params) {
        rxJavaDataImp.getData("https://student.api.example/newtopic/t_list", headers, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (compositeDisposable == null) {
                    compositeDisposable = new CompositeDisposable();
                }
                if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                    compositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody value) {
                try {

                    String json = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                        return;
                    }
                    // Gson parses the full text again into the bean; the earlier JSONObject serves
                    // only the error-code check.
                    NewTopicBean newTopicBean = new Gson().fromJson(json, NewTopicBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(newTopicBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses getDatas, which takes a single map instead of separate headers and parameters; along
     * with getcontinue, it is the only request that notifies all three possible views.
     */
    public void getFirst(Map<String, Object> map) {
        rxJavaDataImp.getDatas("https://student.api.example/newtopic/t_first", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (compositeDisposable == null) {
                    compositeDisposable = new CompositeDisposable();
                }
                if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                    compositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody value) {
                try {

                    String json = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                        // Each view is checked on its own; only the one set by the constructor is
                        // non-null, so only that screen shows the login prompt.
                        if (newAllProjectActivity != null) {
                            newAllProjectActivity.startLogin(BaseApp.activity, msg);
                        }
                        if (newHaveBuyActivity != null) {
                            newHaveBuyActivity.startLogin(BaseApp.activity, msg);
                        }
                        return;
                    }
                    NewProjectBean newProjectBean = new Gson().fromJson(json, NewProjectBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(newProjectBean);
                    }
                    if (newAllProjectActivity != null) {
                        newAllProjectActivity.onScuess(newProjectBean);
                    }
                    if (newHaveBuyActivity != null) {
                        newHaveBuyActivity.onScuess(newProjectBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // As in getData, a parse failure goes to netErrors and not to any onFaile.
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }
                if (newAllProjectActivity != null) {
                    newAllProjectActivity.onFaile(e.getMessage());
                }
                if (newHaveBuyActivity != null) {
                    newHaveBuyActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Checks for an app update and hands a parsed UpdateBean to topicFragment only when the
     * response has a usable info field.
     */
    public void update() {

        rxJavaDataImp.getData("https://dept.api.example/ver/android", new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (compositeDisposable == null) {
                    compositeDisposable = new CompositeDisposable();
                }
                if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                    compositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                        return;
                    }
                    // A missing or null info ends the request silently: neither the success nor
                    // the failure callback reaches the fragment.
                    Object obj = jsonObject.get("info");
                    if (obj == null) {
                        return;
                    }
                    // An info equal to the empty string is also treated as "nothing to report" and
                    // returns without a callback.
                    if ("".equals(obj)) {
                        return;
                    }
                    UpdateBean updateBean = new Gson().fromJson(json, UpdateBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(updateBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike getData and getFirst, a failure while reading or parsing is passed to
                    // onError, so the fragment receives onFaile with the exception's message.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("tag", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Requests continuation data, parsed as CountinueBean; like getFirst, it reports to whichever
     * of the three views was set.
     */
    public void getcontinue(Map<String, Object> headers, Map<String, Object> params) {
        rxJavaDataImp.getData("https://student.api.example/newtopic/t_do_continue", headers, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (compositeDisposable == null) {
                    compositeDisposable = new CompositeDisposable();
                }
                if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                    compositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody value) {
                try {

                    String json = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                        if (newAllProjectActivity != null) {
                            newAllProjectActivity.startLogin(BaseApp.activity, msg);
                        }
                        if (newHaveBuyActivity != null) {
                            newHaveBuyActivity.startLogin(BaseApp.activity, msg);
                        }
                        return;
                    }
                    // Logs the raw response at error level before parsing.
                    Log.e("tag", "onNext: " + json);
                    CountinueBean continueBean = new Gson().fromJson(json, CountinueBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(continueBean);
                    }
                    if (newAllProjectActivity != null) {
                        newAllProjectActivity.onScuess(continueBean);
                    }
                    if (newHaveBuyActivity != null) {
                        newHaveBuyActivity.onScuess(continueBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Routing through onError means a bad body produces onFaile on the set view,
                    // the same as a transport failure.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }
                if (newAllProjectActivity != null) {
                    newAllProjectActivity.onFaile(e.getMessage());
                }
                if (newHaveBuyActivity != null) {
                    newHaveBuyActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Requests statistics, parsed as StatisticsBean, for topicFragment only; read and parse
     * failures also go through onError to onFaile.
     */
    public void getStatistics(Map<String, Object> headers, Map<String, Object> params) {
        rxJavaDataImp.getData("https://student.api.example/newtopic/h_study", headers, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (compositeDisposable == null) {
                    compositeDisposable = new CompositeDisposable();
                }
                if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                    compositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody value) {
                try {

                    String json = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                        return;
                    }
                    // When no fragment is set, the bean is still parsed but then dropped.
                    StatisticsBean statisticsBean = new Gson().fromJson(json, StatisticsBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(statisticsBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
