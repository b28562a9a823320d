/*
 * Requests two server lists through RxJavaDataImp and hands each parsed response to whichever view
 * object this presenter was built for. Each of the four constructors fills exactly one of the four
 * view fields, and the null checks let only that view receive callbacks. getData feeds
 * NewDoCollAdapter and NewDoCollActivity, while getErrList feeds NewWrongAdapter and
 * NewWrongActivity. Every subscription is kept in one lazily created CompositeDisposable, which
 * stop clears and drops. Each response is classified in order: a negative error_code calls the
 * activity's startLogin, a missing data field reports failure, and anything else is parsed with
 * Gson and reported as success.
 */
package io.students.syouwan.presenter.NewQuestionPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.newdoexeces.NewDoCollActivity;
import io.students.syouwan.activity.newdoexeces.NewWrongActivity;
import io.students.syouwan.adapter.NewDoCollAdapter;
import io.students.syouwan.adapter.NewWrongAdapter;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.NewCollBankBean;
import io.students.syouwan.bean.NewWrongBankBean;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewBankCollPresenter implements Contract.BasePresenter {

    /**
     * Created by every constructor, so getData and getErrList can be called right after
     * construction.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Null until the first request subscribes and again after stop; onSubscribe recreates it, so
     * requests made after stop are still tracked.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * For a given instance only one of these four view references is non-null; the callbacks of
     * the other three are skipped.
     */
    private NewDoCollAdapter newDoCollAdapter;
    private NewDoCollActivity newDoCollActivity;
    private NewWrongActivity newWrongActivity;
    private NewWrongAdapter newWrongAdapter;

    @Override
    public void start() {

    }

    public void stop() {
        //解绑
        if (mCompositeDisposable != null) {
            // clear disposes every tracked request, so callbacks of requests still in flight are
            // not delivered to a view that is going away.
            mCompositeDisposable.clear();
            // With the field null, the next request's onSubscribe builds a fresh container.
            mCompositeDisposable = null;
        }
    }

    public NewBankCollPresenter(NewDoCollAdapter newDoCollAdapter) {
        this.newDoCollAdapter = newDoCollAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewBankCollPresenter(NewWrongActivity newWrongActivity) {
        this.newWrongActivity = newWrongActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewBankCollPresenter(NewDoCollActivity newDoCollActivity) {
        this.newDoCollActivity = newDoCollActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewBankCollPresenter(NewWrongAdapter newWrongAdapter) {
        this.newWrongAdapter = newWrongAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public void getData(Map<String, Object> headers, Map<String, Object> parmer) {
        rxJavaDataImp.getData("https://student.api.school.example/newtopic/t_clist", headers, parmer, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Created here rather than in a constructor because stop sets the field back to
                // null between uses.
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
                    // An OkHttp body can be read only once, so the text is kept in json and reused
                    // for both the fastjson check and the Gson parse below.
                    String json = responseBody.string();
                    Log.e("tag", "onNext: " + json);
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    // containsKey guards the read, so a reply without error_code is not treated as
                    // an error. For example error_code -1 calls startLogin with the server msg,
                    // while 0 or a positive value falls through. Only the activity is notified
                    // here; a presenter built with the adapter gets no callback in this case.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (newDoCollActivity != null) {
                            newDoCollActivity.startLogin(BaseApp.activity, msg);
                        }
                        return;
                    }
                    // Covers both an absent data key and data set to JSON null. For example
                    // {"error_code":0,"data":null} sends the fixed failure string to the view.
                    if (jsonObject.get("data") == null) {
                        if (newDoCollAdapter != null) {
                            newDoCollAdapter.onFaile("失败");
                        }
                        if (newDoCollActivity != null) {
                            newDoCollActivity.onFaile("失败");
                        }
                        return;
                    }
                    // The whole reply, not only data, is mapped onto NewCollBankBean, so the
                    // bean's fields follow the top-level JSON.
                    NewCollBankBean newCollBankBean = new Gson().fromJson(json, NewCollBankBean.class);
                    if (newDoCollAdapter != null) {
                        newDoCollAdapter.onScuess(newCollBankBean);
                    }
                    if (newDoCollActivity != null) {
                        newDoCollActivity.onScuess(newCollBankBean);
                    }

                } catch (Exception e) {
                    // Read and parse failures, and exceptions thrown by a view callback, end up
                    // here. The app-wide BaseApp.netErrors handler runs, and the view's onFaile is
                    // not called.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // e.getMessage() can be null; the log line and the onFaile argument then carry
                // null.
                Log.i("error", e.getMessage() + "==========");
                if (newDoCollAdapter != null) {
                    newDoCollAdapter.onFaile(e.getMessage());
                }
                if (newDoCollActivity != null) {
                    newDoCollActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getErrList(Map<String, Object> headers, Map<String, Object> parmer) {
        // Same flow as getData against a different endpoint. Results are parsed as
        // NewWrongBankBean and delivered to NewWrongAdapter or NewWrongActivity, and the login
        // call again goes only to the activity.
        rxJavaDataImp.getData("https://student.api.school.example/newtopic/t_elist", headers, parmer, new Observer<ResponseBody>() {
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
                    String json = responseBody.string();
                    Log.e("tag", "onNext: "+json.toString());
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        String msg = jsonObject.getString("msg");
                        if (newWrongActivity != null) {
                            newWrongActivity.startLogin(BaseApp.activity, msg);
                        }
                        return;
                    }
                    if (jsonObject.get("data") == null) {
                        if (newWrongAdapter != null) {
                            newWrongAdapter.onFaile("失败");
                        }
                        if (newWrongActivity != null) {
                            newWrongActivity.onFaile("失败");
                        }
                        return;
                    }
                    NewWrongBankBean newWrongBankBean = new Gson().fromJson(json,NewWrongBankBean.class);
                    if (newWrongAdapter != null) {
                        newWrongAdapter.onScuess(newWrongBankBean);
                    }
                    if (newWrongActivity != null) {
                        newWrongActivity.onScuess(newWrongBankBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (newWrongAdapter != null) {
                    newWrongAdapter.onFaile(e.getMessage());
                }
                if (newWrongActivity != null) {
                    newWrongActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
