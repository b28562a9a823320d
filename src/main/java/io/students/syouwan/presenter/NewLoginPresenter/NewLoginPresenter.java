/*
 * Sends the app's account-related HTTP requests (login, the project list, saving liked projects,
 * the student profile, listening streaks, password reset, SMS codes and the phone-number check)
 * and sends each parsed reply back to the screen that created the presenter. Every request method
 * calls rxJavaDataImp.getData or getDatas with a fixed URL and an anonymous Observer. Each onNext
 * reads the body as a string, turns away a negative error_code through startLogin, then parses
 * with Gson and calls onScuess. The one view field that is set decides which screen gets the
 * result, so one instance serves one screen.
 */
package io.students.syouwan.presenter.NewLoginPresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.MainActivity;
import io.students.syouwan.activity.newcourse.NewAuditionAllProjectActivity;
import io.students.syouwan.activity.newlogin.NewInterestedActivity;
import io.students.syouwan.activity.newlogin.NewLoginActivity;
import io.students.syouwan.activity.newlogin.NewPwsForgetActivity;
import io.students.syouwan.activity.newlogin.NewRegistActivity;
import io.students.syouwan.activity.newmy.NewUpdatePwsActivity;
import io.students.syouwan.adapter.newcourse.NewAllDetailAdapter;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.bean.newbean.NewInterestBean;
import io.students.syouwan.bean.newbean.NewLoginBean;
import io.students.syouwan.bean.newcourse.HasRegistBean;
import io.students.syouwan.fragment.newcourse.NewCourseFragment;
import io.students.syouwan.fragment.newlivestreaming.NewLiveFragment;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Holds at most one view reference per instance, because each constructor assigns exactly one of
 * the view fields below and nothing else in the class writes them. The if/else chains in the
 * callbacks therefore end up calling that single screen, and when a method's chain does not name
 * it, that screen gets no callback.
 */
public class NewLoginPresenter implements Contract.BasePresenter{
    /**
     * One field per screen, adapter or fragment that can own this presenter. All but the one
     * passed to the constructor stay null, and the callbacks test them for null to choose where to
     * send results.
     */
    private NewLoginActivity mLoginActivity;
    private NewLiveFragment newLiveFragment;
    private NewCourseFragment newCourseFragment;
    /**
     * Request helper shared by every method of this instance. Each constructor creates a new one,
     * so separate presenters do not share it.
     */
    private RxJavaDataImp rxJavaDataImp;
    private NewAllDetailAdapter newAllDetailAdapter;
    private NewAuditionAllProjectActivity newAllProjectActivity;
    private NewUpdatePwsActivity newUpdatePwsActivity;
    private NewPwsForgetActivity newPwsForgetActivity;
    private NewInterestedActivity newInterestedActivity;
    private NewRegistActivity newRegistActivity;
    private MainActivity mainActivity;

    /**
     * Each constructor follows the same pattern: store the caller in its own typed field and
     * create the request helper. The constructor a caller picks decides which branch of each
     * callback chain can fire.
     */
    public NewLoginPresenter(NewLoginActivity loginActivity){
        this.mLoginActivity = loginActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(NewLiveFragment newLiveFragment) {
        this.newLiveFragment = newLiveFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(NewCourseFragment newCourseFragment) {
        this.newCourseFragment = newCourseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(NewAllDetailAdapter newAllDetailAdapter) {
        this.newAllDetailAdapter = newAllDetailAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(NewAuditionAllProjectActivity newAllProjectActivity) {
        this.newAllProjectActivity = newAllProjectActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(NewUpdatePwsActivity newUpdatePwsActivity) {
        this.newUpdatePwsActivity = newUpdatePwsActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(NewPwsForgetActivity newPwsForgetActivity) {
        this.newPwsForgetActivity = newPwsForgetActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(NewInterestedActivity newInterestedActivity) {
        this.newInterestedActivity = newInterestedActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(NewRegistActivity newRegistActivity) {
        this.newRegistActivity = newRegistActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }


    /**
     * Required by Contract.BasePresenter. This presenter does all its work in the request methods
     * below, so nothing needs to happen at start.
     */
    @Override
    public void start() {

    }

    //登录
    public void starts(Map<String,Object> params){
        // Posts the login form in params. Only the register, login and forgot-password screens are
        // named in this observer, so an instance built for any other screen gets no callback from
        // it.
        rxJavaDataImp.getData("https://student.api.school.example/loginnew/login", params, new Observer<ResponseBody>() {

            // The Disposable is not stored, so this presenter gives its callers no way to cancel a
            // request once it has started.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // OkHttp lets a ResponseBody be read only once, so the text is kept in json
                    // and both parsers below work on this one string.
                    String json = responseBody.string();
                    Log.e("tag", "onNext: "+json );
                    // An empty reply is dropped without calling any view, so the screen hears
                    // neither success nor failure.
                    if (TextUtils.isEmpty(json)){
                        return;
                    }
                    // Fastjson is used only to peek at error_code. If the text is not JSON this
                    // throws, and the catch below hands the failure to BaseApp.netErrors.
                    JSONObject object = JSONObject.parseObject(json.trim());
                    // The error_code check applies only when the key is present. A reply without
                    // it goes straight to the Gson parse as a success.
                    if (object.containsKey("error_code")) {
                        int error_code = object.getIntValue("error_code");
                        // Only negative codes count as errors. For example
                        // {"error_code":-1,"msg":"x"} sends "x" to startLogin and returns, while
                        // error_code 0 or 1 falls through to the success parse.
                        if (error_code < 0) {
                            String msg = object.getString("msg");
                            // The register screen is checked first, then login, then forgot
                            // password. Since only one of them is non-null, the order only matters
                            // if that rule changes.
                            if (newRegistActivity!= null){
                                newRegistActivity.startLogin(BaseApp.activity,msg);
                            }else if (mLoginActivity != null){
                                mLoginActivity.startLogin(BaseApp.activity,msg);
                            }else if (newPwsForgetActivity != null){
                                newPwsForgetActivity.startLogin(BaseApp.activity,msg);
                            }
                            return;
                        }
                    }
                    // The full reply is parsed into NewLoginBean by Gson, separately from the
                    // fastjson peek above. A parse failure here also lands in the catch.
                    NewLoginBean loginBean = new Gson().fromJson(json, NewLoginBean.class);
                    // Success goes through the same three screens in the same order as the error
                    // branch.
                    if (newRegistActivity!= null){
                        newRegistActivity.onScuess(loginBean);
                    }else if (mLoginActivity != null){
                        mLoginActivity.onScuess(loginBean);
                    }else if (newPwsForgetActivity != null){
                        newPwsForgetActivity.onScuess(loginBean);
                    }
                }catch (Exception e){
                    // Exceptions from reading, parsing or a view callback are caught here and
                    // reported through the shared BaseApp.netErrors handler, not through this
                    // screen's onFaile.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport-level failures arrive here. If the Throwable has no message, the log
                // line and the value passed to onFaile both read null.
                Log.i("error",e.getMessage()+"==========");
                // The login screen is checked before the register screen here, the reverse of
                // onNext, but only one can be non-null so the screen reached is the same.
                if (mLoginActivity != null) {
                    mLoginActivity.onFaile(e.getMessage());
                }else if (newRegistActivity!= null){
                    newRegistActivity.onFaile(e.getMessage());
                }else if (newPwsForgetActivity != null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //项目列表
    public void intest(){
        // Fetches the project list without parameters. Results are shared by the interest-picking
        // screen and the audition project screen, and NewInterestBean carries the parsed list.
        rxJavaDataImp.getData("https://student.api.school.example/loginnew/p_list", new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: "+json );
                    if (TextUtils.isEmpty(json)){
                        return;
                    }
                    JSONObject object = JSONObject.parseObject(json.trim());
                    if (object.containsKey("error_code")) {
                        int error_code = object.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = object.getString("msg");
                            // Only the interest and audition-project screens handle a negative
                            // error_code. Other owners get no call for that case.
                            if (newInterestedActivity != null){
                                newInterestedActivity.startLogin(BaseApp.activity,msg);
                            }else if (newAllProjectActivity != null){
                                newAllProjectActivity.startLogin(BaseApp.activity,msg);
                            }
                            return;
                        }
                    }

                    // Reached when error_code is absent or zero or positive. The whole reply is
                    // turned into NewInterestBean.
                    NewInterestBean newInterestBean = new Gson().fromJson(json, NewInterestBean.class);
                    if (newInterestedActivity != null) {
                        newInterestedActivity.onScuess(newInterestBean);
                    }else if (newAllProjectActivity != null){
                        newAllProjectActivity.onScuess(newInterestBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                // The failure chain names four possible owners, a wider set than onNext, which
                // covers only two. A register or forgot-password owner can therefore get onFaile
                // here but never onScuess.
                if (newInterestedActivity != null){
                    newInterestedActivity.onFaile(e.getMessage());
                }else if (newRegistActivity!= null){
                    newRegistActivity.onFaile(e.getMessage());
                }else if (newPwsForgetActivity != null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }else if (newAllProjectActivity != null){
                    newAllProjectActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }


    public void up_like_pid(Map<String,Object> paramsmap ,Map<String,Object> headermap) {
        // Sends the chosen project ids with extra header values in headermap, which goes through
        // the three-argument getData overload.
        rxJavaDataImp.getData("https://student.api.school.example/person/up_like_pid",paramsmap,headermap, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: "+json );
                    if (TextUtils.isEmpty(json)){
                        return;
                    }
                    JSONObject object = JSONObject.parseObject(json.trim());
                    if (object.containsKey("error_code")){
                        int error_code = object.getIntValue("error_code");
                        if (error_code < 0){
                            String msg = object.getString("msg");
                            // A negative error_code reaches startLogin only on the interest
                            // screen. An adapter owner gets no callback for it.
                            if (newInterestedActivity != null){
                                newInterestedActivity.startLogin(BaseApp.activity,msg);
                            }
                            return;
                        }
                    }

                    // The reply is parsed as RegistBean, the same type used for several other
                    // simple replies in this class.
                    RegistBean registerBean = new Gson().fromJson(json, RegistBean.class);
                    if (newInterestedActivity != null) {
                        newInterestedActivity.onScuess(registerBean);
                    }else if (newAllDetailAdapter != null){
                        newAllDetailAdapter.onScuess(registerBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The adapter is checked last here. It is reached only when none of the three
                // screens before it is set.
                Log.i("error",e.getMessage()+"==========");
                if (newInterestedActivity != null){
                    newInterestedActivity.onFaile(e.getMessage());
                }else if (newRegistActivity!= null){
                    newRegistActivity.onFaile(e.getMessage());
                }else if (newPwsForgetActivity != null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }else if (newAllDetailAdapter != null){
                    newAllDetailAdapter.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void stuInfo(Map<String,Object> paramsmap ,Map<String,Object> headermap){
        // Loads the student profile with params and headers. Owners are the main screen and the
        // course and live fragments, and the reply reuses NewLoginBean.
        rxJavaDataImp.getData("https://student.api.school.example/person/stu_info",paramsmap, headermap,new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
               try {
                   String json = responseBody.string();
                   Log.e("tag", "onNext: "+json);
                   if (TextUtils.isEmpty(json)){
                       return;
                   }
                   JSONObject object = JSONObject.parseObject(json.trim());
                   if (object.containsKey("error_code")){
                       int error_code = object.getIntValue("error_code");
                       if (error_code < 0){
                           String msg = object.getString("msg");
                           // The negative-code branch checks live, then main, then course. The
                           // success and failure branches use main, course, live, but with a
                           // single owner the target is the same.
                           if (newLiveFragment!=null){
                               newLiveFragment.startLogin(BaseApp.activity,msg);
                           }else if (mainActivity != null){
                               mainActivity.startLogin(BaseApp.activity,msg);
                           }else if (newCourseFragment!= null){
                               newCourseFragment.startLogin(BaseApp.activity,msg);
                           }
                           return;
                       }
                   }
                   // The profile reply is parsed with the same bean as the login reply, so both
                   // share one field layout for whatever the screens read from it.
                   NewLoginBean loginBean = new Gson().fromJson(json, NewLoginBean.class);
                   if (mainActivity != null){
                       mainActivity.onScuess(loginBean);
                   }else if (newCourseFragment != null){
                       newCourseFragment.onScuess(loginBean);
                   }else if (newLiveFragment != null){
                       newLiveFragment.onScuess(loginBean);
                   }
               }catch (Exception e){
                   e.printStackTrace();
                   BaseApp.netErrors();
               }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                if (mainActivity != null){
                    mainActivity.onFaile(e.getMessage());
                }else if (newCourseFragment != null){
                    newCourseFragment.onFaile(e.getMessage());
                }else if (newLiveFragment != null){
                    newLiveFragment.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //连续听课天数
    public void estAdd(Map<String,Object> map){
        // Records the listening streak through getDatas, a different helper method from the other
        // requests, with map as its only input.
        rxJavaDataImp.getDatas("https://student.api.school.example/newclass/est_add", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext:连续听课天数 "+json );
                    if (TextUtils.isEmpty(json)){
                        return;
                    }
                    // The reply is parsed but not handed to any view. The only visible effect of a
                    // bad reply is the netErrors call in the catch.
                    RegistBean registBean = new Gson().fromJson(json, RegistBean.class);

                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged. No screen is told that the streak update did not go
                // through.
                Log.i("error",e.getMessage()+"==========");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void forgetPws(Map<String,Object> map){
        // Submits a password reset. It serves the register, forgot-password and update-password
        // screens.
        rxJavaDataImp.getData("https://student.api.school.example/loginnew/forget_pass",map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: "+json );
                    if (TextUtils.isEmpty(json)){
                        return;
                    }
                    JSONObject object = JSONObject.parseObject(json.trim());
                    if (object.containsKey("error_code")) {
                        int error_code = object.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = object.getString("msg");
                            if (newRegistActivity != null){
                                newRegistActivity.startLogin(BaseApp.activity,msg);
                            }else if (newPwsForgetActivity != null){
                                newPwsForgetActivity.startLogin(BaseApp.activity,msg);
                            }else if (newUpdatePwsActivity != null){
                                newUpdatePwsActivity.startLogin(BaseApp.activity,msg);
                            }
                            return;
                        }
                    }

                    // A success reply is parsed as RegistBean before it is sent to a screen.
                    RegistBean registBean = new Gson().fromJson(json, RegistBean.class);
                    if (newRegistActivity != null){
                        newRegistActivity.onScuess(registBean);
                    }else if (newPwsForgetActivity != null){
                        newPwsForgetActivity.onScuess(registBean);
                    }
                    // The update-password screen is tested in its own if, outside the chain above,
                    // so it is called whether or not one of the first two screens matched. With
                    // one owner per instance this still means one call.
                    if (newUpdatePwsActivity != null){
                        newUpdatePwsActivity.onScuess(registBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Here, unlike the first four methods, a parse or read failure is passed to
                    // this observer's own onError. The screen then gets onFaile with the exception
                    // message, not the global netErrors.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                if (newRegistActivity != null){
                    newRegistActivity.onFaile(e.getMessage());
                }else if (newPwsForgetActivity != null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }else if (newUpdatePwsActivity != null){
                    newUpdatePwsActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getVerf(Map<String,Object> map){
        // Requests an SMS code. Unlike the other request methods, onNext does not check
        // error_code, so every non-empty JSON reply is treated as a success.
        rxJavaDataImp.getData("https://student.api.school.example/login/sms",map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: "+json );
                    if (TextUtils.isEmpty(json)){
                        return;
                    }

                    // Only the register screen receives the parsed result. Forgot-password and
                    // update-password owners get a callback only on failure.
                    RegistBean sendBean = new Gson().fromJson(json, RegistBean.class);
                    if (newRegistActivity != null){
                        newRegistActivity.onScuess(sendBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                // The forgot-password screen is checked first in this chain. The order makes no
                // difference because only one owner is set.
                if (newPwsForgetActivity != null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }else if (newRegistActivity != null){
                    newRegistActivity.onFaile(e.getMessage());
                }else if (newUpdatePwsActivity != null){
                    newUpdatePwsActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //判断手机号是否注册
    public void isRegist(Map<String,Object> map){
        // Checks whether the phone number in map is already registered. The register,
        // forgot-password and login screens use it.
        rxJavaDataImp.getData("https://student.api.school.example/loginnew/ck_phone",map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: "+json );
                    if (TextUtils.isEmpty(json)){
                        return;
                    }
                    JSONObject object = JSONObject.parseObject(json.trim());
                    if (object.containsKey("error_code")) {
                        int error_code = object.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = object.getString("msg");
                            if (newRegistActivity != null){
                                newRegistActivity.startLogin(BaseApp.activity,msg);
                            }else if (newPwsForgetActivity != null){
                                newPwsForgetActivity.startLogin(BaseApp.activity,msg);
                            }else if (mLoginActivity != null){
                                mLoginActivity.startLogin(BaseApp.activity,msg);
                            }
                            return;
                        }
                    }
                    // Gson parses the reply into HasRegistBean, and the owning screen reads the
                    // registered state from it.
                    HasRegistBean hasRegistBean = new Gson().fromJson(json, HasRegistBean.class);

                    if (newRegistActivity != null){
                        newRegistActivity.onScuess(hasRegistBean);
                    }else if (newPwsForgetActivity != null){
                        newPwsForgetActivity.onScuess(hasRegistBean);
                    }else if (mLoginActivity != null){
                        mLoginActivity.onScuess(hasRegistBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Read and parse failures go through onError, as in forgetPws and getVerf, so
                    // the screen's onFaile receives the exception message.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                // The failure chain checks forgot-password, then register, then login. This
                // reaches the same single owner that onNext would.
                if (newPwsForgetActivity != null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }else if (newRegistActivity != null){
                    newRegistActivity.onFaile(e.getMessage());
                }else if (mLoginActivity != null){
                    mLoginActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
