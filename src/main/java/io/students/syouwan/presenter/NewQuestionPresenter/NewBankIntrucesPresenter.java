/*
 * Fetches one introduction record for PaperIntroduceActivity through RxJavaDataImp and passes the
 * Gson-parsed IntroduceBean to its onScuess. Subscriptions go into a CompositeDisposable that
 * onSubscribe creates on demand and stop clears and sets to null.
 */
package io.students.syouwan.presenter.NewQuestionPresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.newdoexeces.PaperIntroduceActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.IntroduceBean;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewBankIntrucesPresenter implements Contract.BasePresenter {

    private RxJavaDataImp rxJavaDataImp;
    private CompositeDisposable mCompositeDisposable;
    private PaperIntroduceActivity paperIntroduceActivity;

    @Override
    public void start() {

    }

    public void stop() {
        //解绑
        if (mCompositeDisposable != null) {
            // Clearing disposes the pending request, so the activity is not called back after it
            // stops.
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    public NewBankIntrucesPresenter(PaperIntroduceActivity paperIntroduceActivity) {
        this.paperIntroduceActivity = paperIntroduceActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public void getData(Map<String, Object> headers, Map<String, Object> parmer) {
        rxJavaDataImp.getData("https://student.api.school.example/newtopic/t_type_num", headers, parmer, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Recreated here when stop has already nulled the field, so a request issued after
                // stop is still tracked.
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
                    String json = responseBody.string();
                    // No error_code or data check runs first. Any well-formed JSON becomes an
                    // IntroduceBean, and an error reply reaches onScuess with whatever fields Gson
                    // could fill.
                    IntroduceBean introduceBean = new Gson().fromJson(json,IntroduceBean.class);
                    if (paperIntroduceActivity != null) {
                        paperIntroduceActivity.onScuess(introduceBean);
                    }

                } catch (Exception e) {
                    // A read or parse failure goes to the app-wide BaseApp.netErrors handler. The
                    // activity's onFaile is called only from onError.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (paperIntroduceActivity != null) {
                    paperIntroduceActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
