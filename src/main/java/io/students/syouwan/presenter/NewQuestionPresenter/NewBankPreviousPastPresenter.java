/*
 * Loads a list for PreviousPastActivity through RxJavaDataImp. On a negative error_code it calls
 * the activity's startLogin; otherwise it parses the whole reply into PreviousPastBean for
 * onScuess. Request subscriptions share a CompositeDisposable that is created on first subscribe
 * and cleared and dropped by stop. Network errors and failures while reading or parsing the reply
 * all reach the activity through onFaile.
 */
package io.students.syouwan.presenter.NewQuestionPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.newdoexeces.PreviousPastActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.PreviousPastBean;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewBankPreviousPastPresenter implements Contract.BasePresenter {

    /**
     * Final and set by the only constructor, so every response of this presenter goes to this one
     * activity.
     */
    private final PreviousPastActivity previousPastActivity;
    private RxJavaDataImp rxJavaDataImp;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void start() {

    }

    public void stop() {
        //解绑
        if(mCompositeDisposable!=null){
            mCompositeDisposable.clear();
            // The next onSubscribe sees null and builds a new container.
            mCompositeDisposable = null;
        }
    }


    public NewBankPreviousPastPresenter(PreviousPastActivity previousPastActivity) {
        this.previousPastActivity = previousPastActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public void getData(Map<String, Object> headers, Map<String, Object> parmer){
        rxJavaDataImp.getData("https://student.api.school.example/newtopic/t_list",headers,parmer,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
                if(mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try{
                    // Kept as a string because the body can be read only once and both parsers
                    // below need it.
                    String json = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    // For example error_code -2 calls startLogin with the server msg. A reply
                    // without error_code, or with 0, goes on to the Gson parse, and there is no
                    // separate check for a missing data field.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {

                        String msg = jsonObject.getString("msg");
                        if (previousPastActivity != null) {
                            previousPastActivity.startLogin(BaseApp.activity, msg);
                        }
                        return;
                    }
                    PreviousPastBean previousPastBean = new Gson().fromJson(json, PreviousPastBean.class);
                    if(previousPastActivity!=null){
                        previousPastActivity.onScuess(previousPastBean);
                    }

                } catch (Exception e){
                    e.printStackTrace();
                    // The exception is routed through onError rather than BaseApp.netErrors, so a
                    // malformed reply shows up in the activity's onFaile with the exception
                    // message.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                if(previousPastActivity!=null){
                    previousPastActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
