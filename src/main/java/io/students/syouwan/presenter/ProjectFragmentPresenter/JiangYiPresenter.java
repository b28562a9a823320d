/*
 * Serves JiangYiActivity or NewJiangYiActivity, whichever constructor was used, with two requests
 * through RxJavaDataImp. handouts builds its own paging map and posts it; the reply is parsed into
 * HandOutBean and given to each non-null activity. deletelisten sends a negative error_code to
 * BaseApp.startLogin and otherwise parses a RegistBean for jiangYiActivity. Both observers track
 * their Disposable in mCompositeDisposable, and stop() cancels them and makes handouts' onNext
 * skip its work.
 */
package io.students.syouwan.presenter.ProjectFragmentPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.jiangyi.JiangYiActivity;
import io.students.syouwan.activity.jiangyi.NewJiangYiActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.bean.HandOutBean;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class JiangYiPresenter implements Contract.BasePresenter {
    private JiangYiActivity jiangYiActivity;
    private NewJiangYiActivity newJiangYiActivity;
    private CompositeDisposable mCompositeDisposable;
    private   RxJavaDataImp rxJavaDataImp;

    public JiangYiPresenter(JiangYiActivity jiangYiActivity) {
        this.jiangYiActivity = jiangYiActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }
    public JiangYiPresenter(NewJiangYiActivity newJiangYiActivity) {
        this.newJiangYiActivity = newJiangYiActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }
    @Override
    public void start() {

    }
    /**
     * clear() disposes running requests. Nulling the field then lets the next onSubscribe create a
     * new container and turns off delivery in handouts' onNext. The log line appears only when
     * there was something to clear.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
            Log.e("tag", "stop: ");
        }

    }
    /**
     * Example: page 3 with cid "12" sends count "15", page 3 and sid "12" in map1; count is a
     * string and page an int. The caller's map goes first to postData and map1 second, the reverse
     * of deletelisten.
     */
    public void handouts(int page,String cid , Map<String,Object> map  ){
        Map<String, Object> map1 = new HashMap<>();
        map1.put("count", "15");//每页加载条数
        map1.put("page", page);//页数
        map1.put("sid", cid);//课程id
        rxJavaDataImp.postData("https://student.api.school-app.example/newclass/new_handout", map, map1, new Observer<ResponseBody>() {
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
                    // Once stop() has run, the field is null and the body is neither read nor
                    // delivered, so a reply racing with stop() does not reach a closing activity.
                    // onError has no such check.
                    if (mCompositeDisposable != null){
                        String s = responseBody.string();
                        Log.e("tag", "onNext: "+s);
                        Gson gson = new Gson();
                        HandOutBean handOutBean = gson.fromJson(s, HandOutBean.class);
                        if (jiangYiActivity != null) {
                            jiangYiActivity.onScuess(handOutBean);
                        }
                        // This is a separate if, not an else-if, so both activities would be told
                        // if both were set; each constructor sets only one.
                        if (newJiangYiActivity != null){
                            newJiangYiActivity.onScuess(handOutBean);
                        }
                    }


                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "==========");
                if (jiangYiActivity != null) {
                    jiangYiActivity.onFaile(e.getMessage());
                }
                if (newJiangYiActivity != null){
                    newJiangYiActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses the same endpoint and argument order (map1 first) as the deletelisten in
     * CourseActivityPresenter, but checks error_code first. A success goes only to
     * jiangYiActivity, so a NewJiangYiActivity never receives it.
     */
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
                    JSONObject jsonObject = JSONObject.parseObject(s.trim());
                    // For example, error_code -2 sends msg to BaseApp.startLogin and returns. A
                    // code of 0, or no code at all, is parsed as RegistBean.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") < 0) {
                        BaseApp.startLogin(BaseApp.activity, jsonObject.getString("msg"));
                        return;
                    }
                    Log.i("zhuce", s + "-----------------");
                    Gson gson = new Gson();
                    RegistBean registBean = gson.fromJson(s, RegistBean.class);
                    if (jiangYiActivity != null) {
                        jiangYiActivity.onScuess(registBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Read and parse failures go to BaseApp.netErrors(), not to onFaile, so the
                    // activity's failure callback does not run for them.
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (jiangYiActivity != null) {
                    jiangYiActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
