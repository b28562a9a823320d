/*
 * Loads and cancels lesson-record entries for a RecodeActivity and hands the parsed beans back to
 * it. Both requests go through an RxJavaDataImp with an anonymous Observer that reads the
 * ResponseBody, parses it with Gson and calls onScuess, or onFaile on a stream error.
 * Subscriptions gather in a lazily created CompositeDisposable that stop() clears and drops.
 */
package io.students.syouwan.presenter.ProjectFragmentPresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.course.RecodeActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.RecodeCourseBean;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.ResponseBody;

public class RecodeCoursePresenter implements Contract.BasePresenter{

    private RxJavaDataImp rxJavaDataImp;
    private RecodeActivity recodeActivity;
    /**
     * Null until a request subscribes and again after stop(), which lets a later request create a
     * fresh container.
     */
    private CompositeDisposable mCompositeDisposable;

    public RecodeCoursePresenter(RecodeActivity recodeActivity) {
        this.recodeActivity = recodeActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }
    /**
     * Clearing cancels pending recodeCourse and cancelCourse calls, so their results stop reaching
     * the activity. Calling it again with nothing tracked does nothing.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }
    //获取课时记录列表
    public void recodeCourse(Map<String, Object> map){
        // The list uses postDatas with one map. Its RecodeCourseBean and cancelCourse's RegistBean
        // both arrive through onScuess, so the activity gets either bean type through one
        // callback.
        rxJavaDataImp.postDatas("https://api.example/class/co_list", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                // The isDisposed check keeps the add away from a disposed container; stop() only
                // clears it.
                if (mCompositeDisposable != null&&!mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
               try{
                   // string() consumes the body once. A read failure or malformed JSON falls to
                   // the catch, which calls BaseApp.netErrors instead of onFaile.
                   String result = value.string();
                   RecodeCourseBean reBean = new Gson().fromJson(result, RecodeCourseBean.class);
                   if(recodeActivity!=null){
                       recodeActivity.onScuess(reBean);
                   }
               }catch (Exception e){
                   e.printStackTrace();
                   BaseApp.netErrors();
               }
            }

            @Override
            public void onError(Throwable e) {
                // A null message logs as "null==========" and is passed to onFaile as null.
                Log.i("errors",e.getMessage()+"==========");
                if(recodeActivity!=null){
                    recodeActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    //取消课时记录
    public void cancelCourse(Map<String,Object> map, Map<String,Object> map2){
        // getData receives map then map2 in declared order, and the reply is parsed as a
        // RegistBean.
        rxJavaDataImp.getData("https://api.example/class/co_del", map, map2, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if (mCompositeDisposable != null&&!mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String result = value.string();
                    RegistBean reBean = new Gson().fromJson(result, RegistBean.class);
                    if(recodeActivity!=null){
                        recodeActivity.onScuess(reBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"==========");
                if(recodeActivity!=null){
                    recodeActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
