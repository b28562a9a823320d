/*
 * Runs two requests for MyCourseActivity through RxJavaDataImp. listenerCourse goes through
 * postData and parses the reply into ListenerCourseBean. deletelisten goes through getData and
 * parses into RegistBean, and both beans go to the same onScuess. Each observer adds its
 * Disposable to mCompositeDisposable, so stop() cancels both kinds of request. Neither checks
 * error_code; a read or parse exception goes to BaseApp.netErrors(), and only the observer's
 * onError reaches onFaile.
 */
package io.students.syouwan.presenter.ProjectFragmentPresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.course.MyCourseActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.ListenerCourseBean;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.ResponseBody;

public class CourseActivityPresenter implements Contract.BasePresenter{
    /**
     * Created on demand by the first onSubscribe and nulled by stop(), so a later request starts a
     * new container.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * clear() disposes every running request of this presenter. Call it before the activity is
     * destroyed so that no onScuess or onFaile arrives afterwards.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;

        }

    }

    private MyCourseActivity myCourseActivity;
    private   RxJavaDataImp rxJavaDataImp;

    public CourseActivityPresenter(MyCourseActivity myCourseActivity) {
        this.myCourseActivity = myCourseActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    public void listenerCourse(Map<String,Object> map,Map<String,Object> map1){
        // The second map parameter goes first to postData, followed by map; deletelisten passes
        // its maps in the same order.
        rxJavaDataImp.postData("https://student.api.school-app.example/class/r_list",map1,map,new Observer<ResponseBody>() {


            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                // In the shown code the container is only cleared, never disposed, so d is always
                // added and stop() can cancel it.
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try{
                    String s = responseBody.string();
                    Gson gson = new Gson();
                    // Whatever Gson reads is passed on as is; nothing inspects error_code first.
                    ListenerCourseBean listenerCourseBean = gson.fromJson(s, ListenerCourseBean.class);
                    if (myCourseActivity != null) {
                        myCourseActivity.onScuess(listenerCourseBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "==========");
                if (myCourseActivity != null) {
                    myCourseActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void deletelisten(Map<String,Object> map,Map<String,Object> map1){
        rxJavaDataImp.getData("https://student.api.school-app.example/class/r_del",map1,map,new Observer<ResponseBody>() {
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
            public void onNext(ResponseBody responseBody) {
                try{
                    String s = responseBody.string();
                    Log.i("zhucebbbbnnn", s + "-----------------");
                    Gson gson = new Gson();
                    RegistBean registBean = gson.fromJson(s, RegistBean.class);
                    if (myCourseActivity != null) {
                        myCourseActivity.onScuess(registBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (myCourseActivity != null) {
                    myCourseActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
