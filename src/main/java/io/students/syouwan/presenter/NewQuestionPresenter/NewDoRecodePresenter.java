/*
 * Fetches exam-record data for NewDoRecodeActivity through RxJavaDataImp and returns the parsed
 * result to that activity. getData, getDatas and getDatasWeek all follow one pattern. Each starts
 * a request with a URL, the two caller maps and an inline Observer. onSubscribe stores the
 * Disposable in the shared mCompositeDisposable. onNext reads the body, diverts to login on a
 * negative error_code, and otherwise parses the body with Gson into a bean for onScuess. Failures,
 * including exceptions thrown while reading or parsing, end in onFaile with the exception message;
 * stop() cancels every tracked request.
 */
package io.students.syouwan.presenter.NewQuestionPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.newdoexeces.NewDoRecodeActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.NewChartBean;
import io.students.syouwan.bean.NewChartWeekBean;
import io.students.syouwan.bean.NewRecodeBean;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewDoRecodePresenter implements  Contract.BasePresenter{
    /**
     * Holds the Disposables of all requests made by this presenter. It is null until the first
     * onSubscribe and again after stop(), so each observer creates it on demand.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Call when the activity goes away. clear() disposes every tracked request so their observers
     * receive nothing more, and nulling the field makes the next onSubscribe create a fresh
     * container.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;

        }

    }
    /**
     * The only receiver of results; every callback checks it for null before use.
     */
    private NewDoRecodeActivity newDoRecodeActivity;
    private RxJavaDataImp rxJavaDataImp;

    public NewDoRecodePresenter(NewDoRecodeActivity newDoActivity){
        this.newDoRecodeActivity = newDoActivity;
        this.rxJavaDataImp = new RxJavaDataImp();

    }
    /**
     * Requests the exam log. Both maps are passed to getData in the order received, and the body
     * is parsed into NewRecodeBean for onScuess.
     */
    public  void getData(Map<String,Object> map,Map<String, Object> map1){
        rxJavaDataImp.getData("https://student.api.school-app.example/newtopic/t_examlog",map,map1,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Creating the container here, rather than in the constructor, also covers a
                // request made after stop() has nulled the field.
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                // Adding to a disposed CompositeDisposable would dispose d at once. Since stop()
                // only clears the container and never disposes it, d is always added in practice.
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // OkHttp lets a ResponseBody be read only once, so the text is kept in s and
                    // reused for both the fastjson check and the Gson parse.
                    String s = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(s.trim());
                    // a negative error_code sends the user back to the login screen
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newDoRecodeActivity != null) {
                                newDoRecodeActivity.startLogin(BaseApp.activity, msg);
                            }
                            // Returning here skips the Gson parse and onScuess, so a reply such as
                            // error_code -1 reaches only startLogin. An error_code of 0 or higher,
                            // or none at all, falls through to parsing.
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    NewRecodeBean newRecodeBean = gson.fromJson(s, NewRecodeBean.class);
                    if (newDoRecodeActivity != null) {
                        newDoRecodeActivity.onScuess(newRecodeBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Sending read or parse failures through onError means the activity sees them
                    // as onFaile with the exception's message, the same as network errors.
                    onError(e);
                }

            }

            @Override
            public void onError(Throwable e) {
                // If e.getMessage() is null, the log shows "null==========" and onFaile receives
                // null.
                Log.i("error", e.getMessage() + "==========");
                if (newDoRecodeActivity != null) {
                    newDoRecodeActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * Same flow as getData, but against the t_examlog_ex endpoint. The body is logged in full and
     * parsed into NewChartBean.
     */
    public  void getDatas(Map<String,Object> map,Map<String, Object> map1){
        rxJavaDataImp.getData("https://student.api.school-app.example/newtopic/t_examlog_ex",map,map1,new Observer<ResponseBody>() {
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
                try {
                    String s = responseBody.string();
                    Log.e("tag", "onNext: "+s);
                    JSONObject jsonObject = JSONObject.parseObject(s.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newDoRecodeActivity != null) {
                                newDoRecodeActivity.startLogin(BaseApp.activity, msg);
                            }
                            // As in getData, a negative error_code ends here with startLogin and
                            // no onScuess call.
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    NewChartBean newChartBean = gson.fromJson(s, NewChartBean.class);
                    if (newDoRecodeActivity != null) {
                        newDoRecodeActivity.onScuess(newChartBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    onError(e);
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newDoRecodeActivity != null) {
                    newDoRecodeActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * Uses the same endpoint and handling as getDatas. It differs only in parsing the body into
     * NewChartWeekBean, so the caller chooses the method by which bean the activity should
     * receive.
     */
    public  void getDatasWeek(Map<String,Object> map,Map<String, Object> map1){
        rxJavaDataImp.getData("https://student.api.school-app.example/newtopic/t_examlog_ex",map,map1,new Observer<ResponseBody>() {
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
                try {
                    String s = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(s.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = jsonObject.getIntValue("error_code");
                        if (error_code < 0) {
                            String msg = jsonObject.getString("msg");
                            if (newDoRecodeActivity != null) {
                                newDoRecodeActivity.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    NewChartWeekBean newChartWeekBean = gson.fromJson(s, NewChartWeekBean.class);
                    if (newDoRecodeActivity != null) {
                        newDoRecodeActivity.onScuess(newChartWeekBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    onError(e);
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newDoRecodeActivity != null) {
                    newDoRecodeActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }

        });
    }
    /**
     * Required by Contract.BasePresenter but empty, so nothing has to be called before the request
     * methods.
     */
    @Override
    public void start() {

    }
}
