/*
 * Sends the app's project-list, red-status, question, profile, upload and account-cancellation
 * requests through RxJavaDataImp, then hands each parsed reply back to the screen that built the
 * presenter. Each constructor stores one view and leaves the other view fields null, so the null
 * checks in each callback pick out that one caller. Every request follows the same path:
 * onSubscribe adds its Disposable to a shared CompositeDisposable, and onNext reads the body as
 * text. A negative error_code then leads to a login prompt; otherwise Gson maps the JSON to a bean
 * that goes to onScuess. onError forwards the message to onFaile, and stop() cancels whatever is
 * still pending.
 */
package io.students.syouwan.presenter.MyPresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.newmy.NewSettingtsActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.MyPersonalBean;
import io.students.syouwan.bean.ProjectBean;
import io.students.syouwan.bean.QuestListBean;
import io.students.syouwan.bean.RedStatusBean;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.bean.UploadFileBean;
import io.students.syouwan.fragment.MainFragment;
import io.students.syouwan.fragment.MyZoneFragment;
import io.students.syouwan.fragment.newmy.NewMineFragment;
import io.students.syouwan.fragment.question.NewAskQuesFragment;
import io.students.syouwan.fragment.question.NewQuesListFragment;
import io.students.syouwan.fragment.question.QuestionFragment;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;
import io.students.syouwan.view.FloorView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * Implements Contract.BasePresenter, whose start() here loads the project list; the other request
 * methods are public and are called directly by the screens that own this presenter.
 */
public class NewAskQuestionPresenter implements Contract.BasePresenter {

    /**
     * Performs every HTTP call and is created in every constructor, so it is never null once the
     * presenter exists.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Holds all live subscriptions. It is created lazily by the first onSubscribe and set back to
     * null by stop(), after which the next request creates a fresh one.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * View fields: a constructor sets at most one of them, which is why the dispatch chains below
     * can test them in a fixed order without two screens receiving the same reply.
     */
    private NewAskQuesFragment newAskQuesFragment;
    private QuestionFragment questionFragment;
    private NewQuesListFragment newQuesListFragment;
    private MainFragment mainFragment;
    private HashMap<String, Object> blist;
    private int count = 15;
    private MyZoneFragment myZoneFragment;
    private NewSettingtsActivity newSettingtsActivity;
    private NewMineFragment newMineFragment;
    private FloorView floorView;

    /**
     * Constructors keep only their own view and build their own RxJavaDataImp; a
     * NewSettingtsActivity caller receives replies only from getcancellation.
     */
    public NewAskQuestionPresenter(NewSettingtsActivity newSettingtsActivity) {
        this.newSettingtsActivity = newSettingtsActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * A MainFragment caller is answered only by getRed.
     */
    public NewAskQuestionPresenter(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * A MyZoneFragment caller is answered by getRed and UploadFile, and its presence also holds
     * back the success delivery in getquesList.
     */
    public NewAskQuestionPresenter(MyZoneFragment myZoneFragment) {
        this.myZoneFragment = myZoneFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * A NewMineFragment caller receives the replies of getRed and postCode.
     */
    public NewAskQuestionPresenter(NewMineFragment newMineFragment) {
        this.newMineFragment = newMineFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * A NewAskQuesFragment caller is served by start, getRed, submitquesList and UploadFile.
     */
    public NewAskQuestionPresenter(NewAskQuesFragment newAskQuesFragment) {
        this.newAskQuesFragment = newAskQuesFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * A NewQuesListFragment caller is served by postCode and getquesList.
     */
    public NewAskQuestionPresenter(NewQuesListFragment newQuesListFragment) {
        this.newQuesListFragment = newQuesListFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }



    /**
     * A FloorView caller is served only by quest_again, whose login prompt goes through BaseApp
     * rather than through the view.
     */
    public NewAskQuestionPresenter(FloorView floorView) {
        this.floorView = floorView;
        rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {
        // Fetches the project list with no parameters; the reply is mapped to ProjectBean for
        // NewAskQuesFragment, and any other caller gets no callback at all.
        rxJavaDataImp.getData("https://api.learning.example/login/p_list", new Observer<ResponseBody>() {
        @Override
        public void onSubscribe(Disposable d) {
            // Every subscription joins the one container, so stop() disposes all of them.
            if (mCompositeDisposable == null) {
                mCompositeDisposable = new CompositeDisposable();
            }
            if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                mCompositeDisposable.add(d);
            }
        }

        @Override
        public void onNext(ResponseBody value) {
            try {
                // ResponseBody.string() consumes the body, so it is read once here and the same
                // text serves both the fastjson check and the Gson mapping below.
                String result = value.string();
                JSONObject jsonObject = JSONObject.parseObject(result.trim());
                // a negative error_code means the user has to log in again
                if (jsonObject.containsKey("error_code")) {
                    int error_code = jsonObject.getIntValue("error_code");
                    // For example, error_code -1 takes the login path and stops here. An
                    // error_code of 0 or any positive value falls through to Gson, as does a reply
                    // with no error_code key at all.
                    if (error_code < 0) {
                        String msg = jsonObject.getString("msg");
                        if (newAskQuesFragment != null) {
                            newAskQuesFragment.startLogin(BaseApp.activity, msg);
                        }
                        return;
                    }
                }
                // Gson maps the whole reply text, not just one field, onto the bean, and it
                // receives the untrimmed string.
                Gson gson = new Gson();
                ProjectBean projectBean = gson.fromJson(result, ProjectBean.class);
                if (newAskQuesFragment!=null){
                    newAskQuesFragment.onScuess(projectBean);
                }
            }catch (Exception e){
                // Any exception from reading, parsing or the view's own onScuess ends up here and
                // is reported through BaseApp.netErrors(), never through onFaile.
                e.printStackTrace();
                BaseApp.netErrors();
            }
        }

        @Override
        public void onError(Throwable e) {
            // onError covers failures signalled by the Observable itself; when e.getMessage() is
            // null the log line reads "null==========".
            Log.i("error",e.getMessage()+"==========");
            if (newAskQuesFragment!=null){
                newAskQuesFragment.onFaile(e.getMessage());
            }
        }

        @Override
        public void onComplete() {

        }
    });
    }

    /**
     * Disposes every pending subscription so that no callback reaches a screen after it is torn
     * down. Nulling the container lets the next request's onSubscribe build a new one, so the
     * presenter stays usable after stop().
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }



    public void getcancellation(Map<String,Object>params){
        // Sends the account-cancellation request with the caller's params; only
        // NewSettingtsActivity hears about the outcome.
        rxJavaDataImp.getDatas("https://api.learning.example/person/cancellation", params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Same lazy setup as in start(): the container exists from the first subscription
                // until stop().
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String result = value.string();
                    Log.e("tag", "onNext:ncellation "+result );
                    // An empty body is dropped without any callback: neither onScuess, onFaile nor
                    // netErrors is called.
                    if (!TextUtils.isEmpty(result)){
                        JSONObject jsonObject = JSONObject.parseObject(result.trim());
                        if (jsonObject.containsKey("error_code")) {
                            int error_code = jsonObject.getIntValue("error_code");
                            if (error_code < 0) {
                                String msg = jsonObject.getString("msg");
                                    if (newSettingtsActivity != null) {
                                        newSettingtsActivity.startLogin(BaseApp.activity, msg);
                                    }
                                return;
                            }
                        }
                        // A reply whose data field is missing or null ends here before Gson, so
                        // the settings screen receives no success callback in that case.
                        if (jsonObject.get("data")==null){
                            return;
                        }
                        Gson gson = new Gson();
                        RegistBean registBean = gson.fromJson(result, RegistBean.class);
                        if (newSettingtsActivity != null) {
                            newSettingtsActivity.onScuess(registBean);
                        }

                    }

                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                if (newSettingtsActivity!=null){
                    newSettingtsActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }



    public void getRed(Map<String,Object>params){
        // Queries red status with the given params. Four screens may receive the reply, tested in
        // the order MyZoneFragment, NewAskQuesFragment, MainFragment, NewMineFragment.
        rxJavaDataImp.getDatas("https://api.learning.example/blem/qstatus", params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String result = value.string();
                    Log.e("tag", "onNext:red "+result );
                    // As in getcancellation, an empty body produces no callback of any kind.
                    if (!TextUtils.isEmpty(result)){
                        JSONObject jsonObject = JSONObject.parseObject(result.trim());
                        if (jsonObject.containsKey("error_code")) {
                            int error_code = jsonObject.getIntValue("error_code");
                            if (error_code < 0) {
                                String msg = jsonObject.getString("msg");
                                    // Because only one view field is ever set, this else-if chain
                                    // reaches at most one startLogin.
                                    if (myZoneFragment != null) {
                                        myZoneFragment.startLogin(BaseApp.activity, msg);
                                    }else if (newAskQuesFragment != null) {
                                        newAskQuesFragment.startLogin(BaseApp.activity, msg);
                                    }else if (mainFragment != null) {
                                        mainFragment.startLogin(BaseApp.activity, msg);
                                    }else if (newMineFragment != null) {
                                        newMineFragment.startLogin(BaseApp.activity, msg);
                                    }

                                return;
                            }
                        }
                        // A missing or null data field stops here, so no RedStatusBean is built or
                        // delivered.
                        if (jsonObject.get("data")==null){
                            return;
                        }
                        Gson gson = new Gson();
                        RedStatusBean redStatusBean = gson.fromJson(result, RedStatusBean.class);
                        // The success chain uses the same order as the login chain above and
                        // onError below, so each screen's three paths stay consistent.
                        if (myZoneFragment!=null){
                            myZoneFragment.onScuess(redStatusBean);
                        }  else if (newAskQuesFragment!=null){
                        newAskQuesFragment.onScuess(redStatusBean);
                        } else if (mainFragment!=null){
                            mainFragment.onScuess(redStatusBean);
                        }else if (newMineFragment!=null){
                            newMineFragment.onScuess(redStatusBean);
                        }

                    }

                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                // The failure chain tests the screens in the same order, so the caller that
                // receives success replies also receives errors.
                if (myZoneFragment!=null){
                    myZoneFragment.onFaile(e.getMessage());
                } else if (newAskQuesFragment!=null){
                    newAskQuesFragment.onFaile(e.getMessage());
                }else if (mainFragment!=null){
                    mainFragment.onFaile(e.getMessage());
                }else if (newMineFragment!=null){
                    newMineFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }



    public void postCode(Map<String,Object>params){
        // Posts params to the u_list endpoint and maps the reply to MyPersonalBean for
        // NewQuesListFragment or NewMineFragment.
        rxJavaDataImp.postDatas("https://api.learning.example/blem/u_list", params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String result = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(result.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = jsonObject.getString("msg");
                            // An else-if picks one login target here, while the success and error
                            // paths below use two separate ifs; with one view set, both forms
                            // deliver to that single view.
                            if (newQuesListFragment != null) {
                                newQuesListFragment.startLogin(BaseApp.activity, msg);
                            }else if (newMineFragment!=null){
                                newMineFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    MyPersonalBean myPersonalBean = gson.fromJson(result, MyPersonalBean.class);
                    // Two independent ifs; since a constructor sets only one of these fields, at
                    // most one onScuess runs.
                    if (newQuesListFragment != null) {
                        newQuesListFragment.onScuess(myPersonalBean);
                    }
                    if (newMineFragment!=null){
                        newMineFragment.onScuess(myPersonalBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                if (newQuesListFragment!=null){
                    newQuesListFragment.onFaile(e.getMessage());
                }
                if (newMineFragment!=null){
                    newMineFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }


    public void getquesList(Map<String,Object>headers,Map<String,Object>params){
        // Fetches the question list, passing header and query maps separately to
        // RxJavaDataImp.getData.
        rxJavaDataImp.getData("https://api.learning.example/blem/qlist", headers, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String result = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(result.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = jsonObject.getString("msg");
                            // Only NewQuesListFragment is told to log in; any other caller
                            // receives nothing when the token is rejected.
                            if (newQuesListFragment != null) {
                                newQuesListFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    QuestListBean questListBean = gson.fromJson(result, QuestListBean.class);
                    // The bean reaches NewQuesListFragment only when myZoneFragment is null. A
                    // presenter built with MyZoneFragment still receives onFaile on errors, but
                    // never a success callback from this request.
                    if (myZoneFragment == null) {
                        if (newQuesListFragment != null) {
                            newQuesListFragment.onScuess(questListBean);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                // MyZoneFragment is checked first, so it takes the error even though this request
                // never sends it a success.
                if (myZoneFragment!=null){
                    myZoneFragment.onFaile(e.getMessage());
                }else if (newQuesListFragment!=null){
                    newQuesListFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }



    public void submitquesList(Map<String,Object>header,HashMap<String, Object> params ){
        // Posts a new question with headers and params; the RegistBean reply goes to
        // NewAskQuesFragment.
        rxJavaDataImp.postData("https://api.learning.example/blem/qsubmit",header, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String result = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(result.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newAskQuesFragment != null) {
                                newAskQuesFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    RegistBean registBean = gson.fromJson(result, RegistBean.class);
                    if (newAskQuesFragment != null) {
                        newAskQuesFragment.onScuess(registBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                if (newAskQuesFragment!=null){
                    newAskQuesFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    public void UploadFile(MultipartBody.Part part) {
        // Uploads one multipart part through RxJavaDataImp.uploadFile, passing the first argument
        // as given. The UploadFileBean reply goes to MyZoneFragment or NewAskQuesFragment.
        rxJavaDataImp.uploadFile("1", part, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String result = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(result.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newAskQuesFragment != null) {
                                newAskQuesFragment.startLogin(BaseApp.activity, msg);
                            }
                            // These two startLogin checks are independent ifs, yet only the one
                            // view that was set is called.
                            if (myZoneFragment!=null){
                                myZoneFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    // The raw reply is logged only after the login check has passed, so
                    // rejected-token replies are not logged here.
                    Log.e("tag", "onNext: " + result);
                    Gson gson = new Gson();
                    UploadFileBean uploadFileBean = gson.fromJson(result, UploadFileBean.class);
                    // MyZoneFragment is tried before NewAskQuesFragment, the same order onError
                    // uses.
                    if (myZoneFragment!=null){
                        myZoneFragment.onScuess(uploadFileBean);
                    }  else if (newAskQuesFragment != null) {
                        newAskQuesFragment.onScuess(uploadFileBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                if (myZoneFragment!=null){
                    myZoneFragment.onFaile(e.getMessage());
                } else if (newAskQuesFragment!=null){
                    newAskQuesFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    public void quest_again(Map<String,Object>header,HashMap<String, Object> params){
        // Posts a follow-up question with headers and params, then hands the RegistBean reply to
        // FloorView.
        rxJavaDataImp.postData("https://api.learning.example/blem/qagain",header, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String result = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(result.trim());
                    // As in the other requests, a negative error_code prompts login and the reply
                    // is not handed to onScuess.
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        if (error_code < 0) {
                            // The prompt goes through BaseApp.startLogin directly, so it fires
                            // whatever view built the presenter, whereas the other requests prompt
                            // only when their own view field is set.
                            BaseApp.startLogin(BaseApp.activity, jsonObject.getString("msg"));
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    RegistBean registBean = gson.fromJson(result, RegistBean.class);
                    // Any other caller is skipped here, so only FloorView ever sees a success from
                    // this request.
                    if (floorView!=null){
                        floorView.onScuess(registBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                // Failures reach FloorView alone; other callers get no error callback from
                // quest_again.
                if (floorView!=null){
                    floorView.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

}
