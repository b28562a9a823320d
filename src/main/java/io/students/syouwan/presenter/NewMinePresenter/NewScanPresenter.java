/*
 * Sends the two QR login requests, the scan and its confirmation, and passes each reply to
 * whichever scan screen the presenter was built for. Each constructor binds one activity and
 * creates its own RxJavaDataImp. An expired login is handled by the static BaseApp.startLogin
 * rather than by a view method. The reply is logged only after that check.
 */
package io.students.syouwan.presenter.NewMinePresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.newmy.NewFeedListActivity;
import io.students.syouwan.activity.zxing.activity.CaptureActivity;
import io.students.syouwan.activity.zxing.activity.ScannerSureActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Presenter for the QR scan screens. A negative error_code (expired login) opens login; every
 * other readable body, a failed one too, reaches the view as a RegistBean.
 */
public class NewScanPresenter implements Contract.BasePresenter {
    /**
     * Only the field for the activity given to the constructor is set; the other stays null.
     */
    private CaptureActivity captureActivity;
    private ScannerSureActivity scannerSureActivity;
    private NewFeedListActivity newFeedListActivity;
    private RxJavaDataImp rxJavaDataImp;
    private CompositeDisposable mCompositeDisposable;


    public NewScanPresenter(CaptureActivity activity) {
        this.captureActivity = activity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    public NewScanPresenter(ScannerSureActivity activity) {
        this.scannerSureActivity = activity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }



    @Override
    public void start() {

    }

    /**扫码
     * @param map1
     * @param map */
    public void getScan(Map<String, Object>map1,Map<String,Object>map) {


        // Both maps go to getData in the order given.
        rxJavaDataImp.getData("https://service.example/loginnew/qr_login_scan", map1,map, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    // The && short-circuits, so a reply without error_code never reaches
                    // getIntValue; error_code -1 starts login, and 0 or any positive code goes on
                    // to the view.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        BaseApp.startLogin(BaseApp.activity, jsonObject.getString("msg"));
                        return;
                    }
                    Log.e("tag", "onNextnnnnnn: " + json);
                    Gson gson = new Gson();
                    RegistBean bean = gson.fromJson(json, RegistBean.class);
                    // captureActivity is checked first; because a constructor sets only one field,
                    // the else branch serves a presenter built for ScannerSureActivity.
                    if (null != captureActivity) {
                        captureActivity.onScuess(bean);
                    }else if (null != scannerSureActivity){
                        scannerSureActivity.onScuess(bean);
                    }
                } catch (Exception e) {
                    // A failed read or parse goes to the view as a failure.
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                // Failures follow the same order as successes, so the same screen hears both
                // outcomes.
                if (null != captureActivity) {
                    captureActivity.onFaile(e.getMessage());
                }else if (null != scannerSureActivity){
                    scannerSureActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**扫码登录
     * @param map1
     * @param map */
    public void getScanLogin(Map<String, Object>map1,Map<String,Object>map) {


        // Confirmation step: its success and failure reach only scannerSureActivity.
        rxJavaDataImp.getData("https://service.example/person/qr_login_cfmd", map1,map, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    // There is no empty-body check, so an empty reply either fails to parse or
                    // yields no object, and either way the catch routes it to onFaile.
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        BaseApp.startLogin(BaseApp.activity, jsonObject.getString("msg"));
                        return;
                    }
                    Log.e("tag", "onNextnnnnnn: " + json);
                    Gson gson = new Gson();
                    RegistBean bean = gson.fromJson(json, RegistBean.class);
                    if (null != scannerSureActivity){
                        scannerSureActivity.onScuess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions from BaseApp.startLogin or onScuess also land here and become
                    // onFaile.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A null message is logged as null and passed to onFaile unchanged.
                Log.i("error", e.getMessage() + "==========");
                if (null != scannerSureActivity){
                    scannerSureActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }



}
