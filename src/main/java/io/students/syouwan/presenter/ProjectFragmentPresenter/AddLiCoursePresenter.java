/*
 * Sends four requests through RxJavaDataImp for whichever view built the presenter: estAdd,
 * deleteColl, addColl and addlistenerCourse. Each of the three constructors sets one view
 * reference and leaves the other two null. Callbacks try speedPlayActivity first and fall back to
 * newSpeedPlayActivity; no callback here uses the adapter. Subscriptions are not tracked, so
 * requests cannot be cancelled from this class. Exceptions while reading or parsing a body go to
 * BaseApp.netErrors() rather than onFaile, which is reached only from the observer's onError.
 */
package io.students.syouwan.presenter.ProjectFragmentPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.video.NewSpeedPlayActivity;
import io.students.syouwan.activity.video.SpeedPlayActivity;
import io.students.syouwan.adapter.newcourse.NewCollectCourseListAdapter;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.ResponseBody;

public class AddLiCoursePresenter implements Contract.BasePresenter {
    private NewSpeedPlayActivity newSpeedPlayActivity;
    private SpeedPlayActivity speedPlayActivity;
    private RxJavaDataImp rxJavaDataImp;
private NewCollectCourseListAdapter newCollectCourseListAdapter;
    /**
     * Used by SpeedPlayActivity. Only speedPlayActivity is set, so both success and failure go to
     * that activity.
     */
    public AddLiCoursePresenter(SpeedPlayActivity speedPlayActivity) {
        this.speedPlayActivity = speedPlayActivity;
        this.rxJavaDataImp = new RxJavaDataImp();

    }

    /**
     * With this constructor both activity fields stay null. The request methods still run, but
     * their onScuess and onFaile branches are skipped; only the login redirect in addColl and
     * BaseApp.netErrors() can surface a result.
     */
    public AddLiCoursePresenter(NewCollectCourseListAdapter newCollectCourseListAdapter) {
        this.newCollectCourseListAdapter = newCollectCourseListAdapter;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }
    /**
     * Used by NewSpeedPlayActivity. Callbacks reach it only because speedPlayActivity stays null
     * here.
     */
    public AddLiCoursePresenter(NewSpeedPlayActivity speedPlayActivity) {
        this.newSpeedPlayActivity = speedPlayActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }


    /**
     * Unlike the other methods, this uses getDatas with a single map. The reply is logged and
     * parsed into RegistBean, but no view is told of either success or an onError.
     */
    public void estAdd(Map<String,Object> map){
        rxJavaDataImp.getDatas("https://student.api.school-app.example/newclass/est_add",map,new Observer<ResponseBody>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try{
                    String s = responseBody.string();
                    Gson gson = new Gson();
                    Log.e("tag", "onNext:增加连续听课天数 "+s);
                    RegistBean registBean = gson.fromJson(s, RegistBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * The arguments reach getData swapped, map1 first and map second, as in addColl and
     * addlistenerCourse. The reply is only logged; only a failure reaches a view.
     */
    public void deleteColl(Map<String,Object> map,Map<String,Object> map1){
        rxJavaDataImp.getData("https://student.api.school-app.example/person/co_del",map1,map,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try{
                    String s = responseBody.string();
                    Log.e("tag", "onNext: "+s);
                    Gson gson = new Gson();
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "==========");
                // Because of the else-if, at most one activity is told, and speedPlayActivity
                // takes precedence.
                if (speedPlayActivity != null) {
                    speedPlayActivity.onFaile(e.getMessage());
                } else if (newSpeedPlayActivity != null) {
                    newSpeedPlayActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * On success, the parsed RegistBean goes to onScuess of the activity that built the presenter.
     */
    public void addColl(Map<String,Object> map,Map<String,Object> map1){
        rxJavaDataImp.getData("https://student.api.school-app.example/person/co_add",map1,map,new Observer<ResponseBody>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try{
                    String s = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(s.trim());
                    // A negative error_code such as -1 sends the server msg to BaseApp.startLogin
                    // and returns before parsing. A code of 0 or above, or no code at all, is
                    // parsed as RegistBean.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        BaseApp.startLogin(BaseApp.activity, jsonObject.getString("msg"));
                        return;
                    }
                    Log.e("tag", "onNext: "+s);
                    Gson gson = new Gson();
                    RegistBean registBean = gson.fromJson(s, RegistBean.class);
                    if (speedPlayActivity != null) {
                        speedPlayActivity.onScuess(registBean);
                    } else if (newSpeedPlayActivity != null) {
                        newSpeedPlayActivity.onScuess(registBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Read or parse failures are passed to BaseApp.netErrors() instead of onFaile,
                    // so the activity's failure path does not run.
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "==========");
                if (speedPlayActivity != null) {
                    speedPlayActivity.onFaile(e.getMessage());
                } else if (newSpeedPlayActivity != null) {
                    newSpeedPlayActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * There is no error_code check here, so any body Gson can read reaches onScuess as a
     * RegistBean.
     */
    public void addlistenerCourse(Map<String,Object> map,Map<String,Object> map1){
        rxJavaDataImp.getData("https://student.api.school-app.example/newclass/new_record",map1,map,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try{
                    String s = responseBody.string();
                    Log.e("tag", "onNext: "+s);
                    Gson gson = new Gson();
                    RegistBean registBean = gson.fromJson(s, RegistBean.class);
                    if (speedPlayActivity != null) {
                        speedPlayActivity.onScuess(registBean);
                    } else if (newSpeedPlayActivity != null) {
                        newSpeedPlayActivity.onScuess(registBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "==========");
                if (speedPlayActivity != null) {
                    speedPlayActivity.onFaile(e.getMessage());
                } else if (newSpeedPlayActivity != null) {
                    newSpeedPlayActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
