/*
 * Fetches lists of collected items from three HTTP endpoints and passes the parsed results back to
 * the screen that created this presenter. Each constructor stores one view and creates its own
 * RxJavaDataImp, so the other view fields stay null. Every request method follows the same path:
 * read the body as text, stop with a login prompt when error_code is negative, otherwise parse it
 * with Gson and call onScuess. Any exception goes through the same onError path, which calls
 * onFaile. A request method only reports to the views it checks, so calling it on a presenter
 * built for another view drops the result silently.
 */
package io.students.syouwan.presenter.NewMinePresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.newcourse.NewCollectCourseActiity;
import io.students.syouwan.activity.newcourse.NewCollectCourseListActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.newbean.NewCollListBean;
import io.students.syouwan.bean.newbean.NewCollProBean;
import io.students.syouwan.bean.newbean.NewTopicColl;
import io.students.syouwan.fragment.newmy.NewCollClassFragment;
import io.students.syouwan.fragment.newmy.NewTopicCollFragment;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewTopicCollPresenter implements Contract.BasePresenter {

    /**
     * Exactly one of the view fields is non-null, whichever the chosen constructor set, and the
     * null checks below depend on that.
     */
    private NewTopicCollFragment newTopicCollFragment;
    private NewCollClassFragment newCollClassFragment;
    private NewCollectCourseActiity newCollectCourseActiity;

    private CompositeDisposable mCompositeDisposable;
    private NewCollectCourseListActivity newCollectCourseListActivity;

    /**
     * Performs the HTTP calls; each constructor creates it, so every request method can be called
     * straight after construction.
     */
    private RxJavaDataImp rxJavaDataImp;

    /**
     * Binds the presenter to the topic fragment, which only colltopic reports to.
     */
    public NewTopicCollPresenter(NewTopicCollFragment newTopicCollFragment) {
        this.newTopicCollFragment = newTopicCollFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewTopicCollPresenter(NewCollClassFragment newCollClassFragment) {
        this.newCollClassFragment = newCollClassFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewTopicCollPresenter(NewCollectCourseActiity newCollectCourseActiity) {
        this.newCollectCourseActiity = newCollectCourseActiity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewTopicCollPresenter(NewCollectCourseListActivity newCollectCourseListActivity) {
        this.newCollectCourseListActivity = newCollectCourseListActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }


    /**
     * Sends params to the topic subject list endpoint and delivers a NewTopicColl or an error only
     * to newTopicCollFragment.
     */
    public void colltopic(Map<String, Object> params) {

        rxJavaDataImp.getDatas("https://student.api.school.example/newtopic/t_subject_list", params, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody s) {
                try {
                    // The body can be read only once, so this one string feeds both the error
                    // check and the Gson parse.
                    String string = s.string();
                    Log.e("tag", "onNextnnnnnn: " + string);
                    // The string is trimmed for fastjson only; Gson parses the untrimmed text.
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    // Only a negative error_code counts as failure: -1 leads to startLogin, while
                    // 0, a positive value or a missing key falls through to parsing.
                    if (jsonObject.containsKey("error_code")) {
                        if (jsonObject.getIntValue("error_code") < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newTopicCollFragment != null) {
                                // BaseApp.activity serves as the context for the login prompt
                                // instead of the fragment's own.
                                newTopicCollFragment.startLogin(BaseApp.activity, msg);
                            }

                            // Returning here keeps onScuess from being called with an error
                            // payload.
                            return;
                        }
                    }

                    Gson gson = new Gson();
                    NewTopicColl newTopicColl = gson.fromJson(string, NewTopicColl.class);
                    if (newTopicCollFragment != null) {
                        newTopicCollFragment.onScuess(newTopicColl);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Routing parse failures into onError gives the view a single failure
                    // callback; if the message is null, the log shows "null==========" and onFaile
                    // receives null.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable t) {
                Log.i("error", t.getMessage() + "==========");
                if (newTopicCollFragment != null) {
                    newTopicCollFragment.onFaile(t.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts params to the collected class list endpoint; the result goes to newCollClassFragment
     * or newCollectCourseActiity, whichever is set.
     */
    public void collPro(Map<String, Object> params) {

        rxJavaDataImp.getDatas("https://student.api.school.example/person/coll_class_list", params, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody s) {
                try {
                    String string = s.string();
                    Log.e("tag", "onNextnnnnnn: " + string);
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code")) {
                        if (jsonObject.getIntValue("error_code") < 0) {
                            String msg = jsonObject.getString("msg");
                            // The else-if picks the single bound view; the fragment is tried
                            // first, but only one field is non-null anyway.
                            if (newCollClassFragment != null) {
                                newCollClassFragment.startLogin(BaseApp.activity, msg);
                            } else if (newCollectCourseActiity != null) {
                                newCollectCourseActiity.startLogin(BaseApp.activity, msg);
                            }

                            return;
                        }
                    }

                    Gson gson = new Gson();
                    NewCollProBean newCollProBean = gson.fromJson(string, NewCollProBean.class);
                    if (newCollClassFragment != null) {
                        newCollClassFragment.onScuess(newCollProBean);
                    } else if (newCollectCourseActiity != null) {
                        newCollectCourseActiity.onScuess(newCollProBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable t) {
                Log.i("error", t.getMessage() + "==========");
                if (newCollClassFragment != null) {
                    newCollClassFragment.onFaile(t.getMessage());
                } else if (newCollectCourseActiity != null) {

                    newCollectCourseActiity.onFaile(t.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Unlike the other two requests, this one goes through getData and also passes headers, and it
     * reports only to newCollectCourseListActivity.
     */
    public void co_list(Map<String, Object> params,Map<String, Object> headers) {


        rxJavaDataImp.getData("https://student.api.school.example/person/co_list", params,headers, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody s) {
                try {
                    String string = s.string();
                    Log.e("tag", "onNextnnnnnn: " + string);
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code")) {
                        if (jsonObject.getIntValue("error_code") < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newCollectCourseListActivity != null) {
                                newCollectCourseListActivity.startLogin(BaseApp.activity, msg);
                            }

                            return;
                        }
                    }

                    Gson gson = new Gson();
                    // A response with a non-negative or missing error_code is parsed as
                    // NewCollListBean even if it carries no list data.
                    NewCollListBean newCollListBean = gson.fromJson(string, NewCollListBean.class);
                    if (newCollectCourseListActivity != null) {
                        newCollectCourseListActivity.onScuess(newCollListBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable t) {
                Log.i("error", t.getMessage() + "==========");
                if (newCollectCourseListActivity != null) {
                    newCollectCourseListActivity.onFaile(t.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Does nothing; no setup is needed before calling the request methods.
     */
    @Override
    public void start() {

    }
}
