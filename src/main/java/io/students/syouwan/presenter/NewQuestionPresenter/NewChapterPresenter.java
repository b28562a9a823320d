/*
 * Loads the chapter practice list for one activity and passes the parsed result, a login prompt,
 * or a failure message back to it. The request's Disposable is collected in a lazily created
 * CompositeDisposable; stop() clears and discards it, so a later request starts a new container.
 */
package io.students.syouwan.presenter.NewQuestionPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.newdoexeces.ChapterPracticeActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.NewChapterBean;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewChapterPresenter implements Contract.BasePresenter {

    private CompositeDisposable compositeDisposable;
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Set once by the constructor; the callbacks still null-check it in case null was passed in.
     */
    private final ChapterPracticeActivity chapterPracticeActivity;

    @Override
    public void start() {

    }

    /**
     * Does nothing before the first request or after an earlier stop, because the container is
     * null then.
     */
    public void stop() {
        // 取消所有订阅
        if (this.compositeDisposable != null) {
            this.compositeDisposable.clear();
            this.compositeDisposable = null;
        }
    }

    public NewChapterPresenter(ChapterPracticeActivity chapterPracticeActivity) {
        this.chapterPracticeActivity = chapterPracticeActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public void getData(Map<String, Object> headers, Map<String, Object> params) {
        rxJavaDataImp.getData("https://student.api.example/newtopic/t_s_typeReList", headers, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe runs before onNext, so the container exists in time; it is also
                // recreated here after stop() nulled it.
                if (compositeDisposable == null) {
                    compositeDisposable = new CompositeDisposable();
                }
                if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                    compositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    // A negative error_code opens the activity's login prompt with the server's
                    // msg and skips parsing; a missing code or a non-negative one is parsed as
                    // NewChapterBean.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (chapterPracticeActivity != null) {
                            chapterPracticeActivity.startLogin(BaseApp.activity, msg);
                        }
                        return;
                    }
                    NewChapterBean newChapterBean = new Gson().fromJson(json, NewChapterBean.class);
                    if (chapterPracticeActivity != null) {
                        chapterPracticeActivity.onScuess(newChapterBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Read or parse failures go to the app-wide error handler rather than onFaile,
                    // so the activity gets no failure callback for them.
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (chapterPracticeActivity != null) {
                    chapterPracticeActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
