/*
 * Requests course-page data from the remote API and hands each parsed result, or each failure,
 * back to the screen that created the presenter. Each public method sends one request through a
 * per-presenter RxJavaDataImp and supplies an anonymous Observer that reads the body as text and
 * checks it with fastjson for a negative error_code. A negative code sends the screen to its login
 * flow with the server's message; any other reply is parsed again with Gson into a bean and passed
 * to the screen's onScuess. Exceptions thrown during that handling are forwarded to the observer's
 * own onError, so the screen sees them through onFaile.
 */
package io.students.syouwan.presenter.NewCoursePresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.newcourse.NewCourseRecordActivity;
import io.students.syouwan.activity.newcourse.NewStuHaveBuyActivity;
import io.students.syouwan.activity.newcourse.NewStudentAllProjectActivity;
import io.students.syouwan.activity.newmy.NewInformationListActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.bean.newcourse.EstAddBean;
import io.students.syouwan.bean.newcourse.NewAuditionBean;
import io.students.syouwan.bean.newcourse.NewClassBean;
import io.students.syouwan.bean.newcourse.NewCourseDurationBean;
import io.students.syouwan.bean.newcourse.NewCourseProlistBean;
import io.students.syouwan.bean.newcourse.NewguidanceBean;
import io.students.syouwan.fragment.newcourse.NewCourseFragment;
import io.students.syouwan.fragment.newcourse.NewCourseTabFragment;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Each constructor fills exactly one view field, so in any one instance at most one view is
 * non-null and the if/else-if chains below end up calling that single view.
 */
public class NewAuditionPresenter implements Contract.BasePresenter {
    private NewCourseFragment newCourseFragment;
    private NewInformationListActivity newInformationListActivity;
    private NewCourseTabFragment newCourseTabFragment;
    private NewStudentAllProjectActivity studentAllProjectActivity;
    private NewStuHaveBuyActivity newStuHaveBuyActivity;
    private NewCourseRecordActivity newCourseRecordActivity;
    /**
     * Created fresh in every constructor, so each presenter sends its requests through its own
     * data object.
     */
    private RxJavaDataImp rxJavaDataImp;

    /**
     * Used by the course fragment; the same fragment field is the fallback receiver in most
     * methods below.
     */
    public NewAuditionPresenter(NewCourseFragment newCourseFragment) {
        this.newCourseFragment = newCourseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewAuditionPresenter(NewCourseTabFragment newCourseTabFragment) {
        this.newCourseTabFragment = newCourseTabFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewAuditionPresenter(NewStudentAllProjectActivity studentAllProjectActivity) {
        this.studentAllProjectActivity = studentAllProjectActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewAuditionPresenter(NewStuHaveBuyActivity newStuHaveBuyActivity) {
        this.newStuHaveBuyActivity = newStuHaveBuyActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewAuditionPresenter(NewCourseRecordActivity newCourseRecordActivity) {
        this.newCourseRecordActivity = newCourseRecordActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    //连续听课天数
    public void estAdd(Map<String, Object> map) {
        // Uses getDatas, which takes only the parameter map and no separate header map, unlike
        // checkCard and starts.
        rxJavaDataImp.getDatas("https://student-api.example/newclass/est_add", map, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // OkHttp's string() reads the whole body into memory and can only be called
                    // once per response, so the text is kept and reused for both JSON parses.
                    String string = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    // getIntValue returns 0 when the value is null, so only a present and negative
                    // code counts as a login failure; for example -1 triggers login while 0 or 1
                    // falls through to the Gson parse.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (newCourseFragment!= null){
                            // BaseApp.activity is passed as the context for the login flow rather
                            // than the fragment itself.
                            newCourseFragment.startLogin(BaseApp.activity,msg);
                        }
                        return;
                    }
                    Log.e("tag","onNext:连续听课天数 "+string);
                        // Gson parses the full untrimmed text into the bean; fastjson above is
                        // used only to look at error_code.
                        EstAddBean estAddBean = new Gson().fromJson(string, EstAddBean.class);
                        newCourseFragment.onScuess(estAddBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Calling the observer's own onError keeps parse and callback failures on the
                    // same path as network failures, so the fragment gets onFaile either way.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // getMessage() may be null, in which case the log reads "null==========" and the
                // view receives null.
                Log.i("error", e.getMessage() + "==========");
                if (newCourseFragment!= null){
                    newCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //检查是否绑卡接口
    public void checkCard(Map<String, Object> header, Map<String, Object> map) {
        // Sends both a header map and a parameter map; the reply is parsed as a RegistBean and
        // only the course fragment is notified.
        rxJavaDataImp.getData("https://student-api.example/agreement/check_card", header, map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (newCourseFragment!= null){
                            newCourseFragment.startLogin(BaseApp.activity,msg);
                        }
                        return;
                    }
                    RegistBean registBean = new Gson().fromJson(string, RegistBean.class);
                    newCourseFragment.onScuess(registBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newCourseFragment!= null){
                    newCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Both login redirects and results go to the information-list activity first and fall back to
     * the course fragment; the reply is parsed as a NewAuditionBean.
     */
    public void starts(Map<String, Object> header, Map<String, Object> map) {
        rxJavaDataImp.getData("https://student-api.example/newclass/audition_sid", header, map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    // TextUtils.isEmpty is true for null or zero-length text; the method then
                    // returns without calling any view, so neither onScuess nor onFaile fires for
                    // an empty reply.
                    if (TextUtils.isEmpty(string)) {
                        return;
                    }
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    // Same negative error_code rule as estAdd; the return stops the Gson parse, so
                    // no bean is delivered alongside a login redirect.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {

                        String msg = jsonObject.getString("msg");
                        if (newInformationListActivity!= null){
                            newInformationListActivity.startLogin(BaseApp.activity,msg);
                        }else if (newCourseFragment!= null){
                            newCourseFragment.startLogin(BaseApp.activity,msg);
                        }
                        return;
                    }
                    NewAuditionBean newAuditionBean = new Gson().fromJson(string, NewAuditionBean.class);
                    // Chain order matters only if more than one view field were set; with one set
                    // per instance, exactly that view receives the bean.
                    if (newInformationListActivity!= null) {
                        newInformationListActivity.onScuess(newAuditionBean);
                    }else if (newCourseFragment!= null){
                        newCourseFragment.onScuess(newAuditionBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newInformationListActivity != null) {
                    newInformationListActivity.onFaile(e.getMessage());
                }else if (newCourseFragment!= null){
                    newCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Logs the raw text before the empty check, then notifies up to three receivers in the order
     * information-list activity, course fragment, course-record activity.
     */
    public void analyse(Map<String, Object> map) {
        rxJavaDataImp.getDatas("https://student-api.example/newclass/analyse", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext: " + string);
                    // An empty reply stops here silently, after having been logged.
                    if (TextUtils.isEmpty(string)) {
                        return;
                    }
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (newInformationListActivity!= null){
                            newInformationListActivity.startLogin(BaseApp.activity,msg);
                        }else if (newCourseFragment!= null){
                            newCourseFragment.startLogin(BaseApp.activity,msg);
                        }else if (newCourseRecordActivity!= null){
                            newCourseRecordActivity.startLogin(BaseApp.activity,msg);
                        }
                        return;
                    }
                    // The same NewCourseDurationBean type is delivered whichever of the three
                    // receivers is set.
                    NewCourseDurationBean newCourseDurationBean = new Gson().fromJson(string, NewCourseDurationBean.class);
                    if (newInformationListActivity!= null) {
                        newInformationListActivity.onScuess(newCourseDurationBean);
                    }else if (newCourseFragment!= null){
                        newCourseFragment.onScuess(newCourseDurationBean);
                    }else if (newCourseRecordActivity!= null){
                        newCourseRecordActivity.onScuess(newCourseDurationBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newInformationListActivity != null) {
                    newInformationListActivity.onFaile(e.getMessage());
                }else if (newCourseFragment!= null){
                    newCourseFragment.onFaile(e.getMessage());
                }else if (newCourseRecordActivity!= null){
                    newCourseRecordActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Required by Contract.BasePresenter but does nothing; each request starts only when one of
     * the public methods is called.
     */
    @Override
    public void start() {

    }

    /**
     * Serves the project-list screens; the login chain checks the all-project activity first,
     * while the success and failure chains check the course fragment first, which gives the same
     * result because only one field is set.
     */
    public void inprojList(Map<String, Object> map) {

        rxJavaDataImp.getDatas("https://student-api.example/person/c_list", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    if (TextUtils.isEmpty(string)) {
                        return;
                    }
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (studentAllProjectActivity!= null){
                            studentAllProjectActivity.startLogin(BaseApp.activity,msg);
                        }else if (newCourseFragment!= null){
                            newCourseFragment.startLogin(BaseApp.activity,msg);
                        } else if (newStuHaveBuyActivity != null) {
                            newStuHaveBuyActivity.startLogin(BaseApp.activity,msg);

                        }
                        return;
                    }
                    NewCourseProlistBean newCourseProlistBean = new Gson().fromJson(string, NewCourseProlistBean.class);
                    // Parsed as a NewCourseProlistBean and handed to whichever of the three
                    // receivers this instance was built for.
                    if (newCourseFragment!= null){
                        newCourseFragment.onScuess(newCourseProlistBean);
                    }else if (studentAllProjectActivity!= null) {
                        studentAllProjectActivity.onScuess(newCourseProlistBean);
                    } else if (newStuHaveBuyActivity != null) {
                        newStuHaveBuyActivity.onScuess(newCourseProlistBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Same fallback order as the success chain above, ending with the bought-courses
                // activity.
                Log.i("error", e.getMessage() + "==========");

                if (newCourseFragment!= null){
                    newCourseFragment.onFaile(e.getMessage());
                }else if (studentAllProjectActivity != null) {
                    studentAllProjectActivity.onFaile(e.getMessage());
                } else if (newStuHaveBuyActivity != null) {
                    newStuHaveBuyActivity.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends header and parameter maps; login redirects go to the tab fragment first, then the
     * course fragment.
     */
    public void getListClass(Map<String, Object> header, Map<String, Object> map) {
        rxJavaDataImp.getData("https://student-api.example/newclass/c_course", header, map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    if (TextUtils.isEmpty(string)) {
                        return;
                    }
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (newCourseTabFragment!= null){
                            newCourseTabFragment.startLogin(BaseApp.activity,msg);
                        }else if (newCourseFragment!= null){
                            newCourseFragment.startLogin(BaseApp.activity,msg);
                        }
                        return;
                    }
                    Log.e("tag","onNext: "+string);
                        NewClassBean newClassBean = new Gson().fromJson(string, NewClassBean.class);
                        // Two independent ifs rather than else-if, so every set fragment is
                        // notified; with one field set per instance that is still one call.
                        if (newCourseFragment!= null){
                            newCourseFragment.onScuess(newClassBean);}
                        if (newCourseTabFragment!= null){
                        newCourseTabFragment.onScuess(newClassBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                // Mirrors the success path, so each set fragment gets onFaile.
                if (newCourseFragment!= null){
                    newCourseFragment.onFaile(e.getMessage());}
                if (newCourseTabFragment!= null){
                    newCourseTabFragment.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    //获取引导框
    public void yindao(Map<String, Object> map) {
        // Uses getDatas with only the parameter map and notifies only the course fragment, both
        // for login and for the NewguidanceBean result.
        rxJavaDataImp.getDatas("https://student-api.example/person/no_help", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("TAG", "onNext: string====-=-="+string);
                    // No empty-text check here, so an empty reply goes straight to parsing, and
                    // any exception raised there is routed to onError.
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (newCourseFragment!= null){
                            newCourseFragment.startLogin(BaseApp.activity,msg);
                        }
                        return;
                    }

                    // The null check means an instance built for another screen parses the reply
                    // but delivers it to nobody.
                    NewguidanceBean newguidanceBean = new Gson().fromJson(string, NewguidanceBean.class);
                    if (newCourseFragment!= null){
                        newCourseFragment.onScuess(newguidanceBean);
                    }
            } catch (Exception e) {
                e.printStackTrace();
                onError(e);
            }
        }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");

                if (newCourseFragment!= null){
                    newCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
