/*
 * Sends course, courseware and favourite requests for the one screen that built the presenter, and
 * hands the parsed results back to it. Each request method passes a URL, its maps and an anonymous
 * Observer to an RxJavaDataImp. The observer turns the ResponseBody into a bean with Gson and
 * calls onScuess on the stored screen, or onFaile on a stream error, when that field is not null.
 * Every subscription is kept in a CompositeDisposable that is created on the first subscribe, and
 * stop() clears and drops it.
 */
package io.students.syouwan.presenter.ProjectFragmentPresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.students.syouwan.activity.bank.CollectionQuestionActivity;
import io.students.syouwan.activity.course.ProjectDetailActivity;
import io.students.syouwan.activity.course.ProjectItemActivity;
import io.students.syouwan.activity.video.NewSpeedPlayActivity;
import io.students.syouwan.base.BaseApp;
import io.students.syouwan.base.CollQuesBean;
import io.students.syouwan.bean.CourseBean;
import io.students.syouwan.bean.CourseDetailBean;
import io.students.syouwan.bean.CourseResoureBean;
import io.students.syouwan.bean.CourseTimeBean;
import io.students.syouwan.bean.RegistBean;
import io.students.syouwan.fragment.ProjectFragment;
import io.students.syouwan.model.RxJavaDataImp;
import io.students.syouwan.presenter.Contract;

import java.util.Map;

import okhttp3.ResponseBody;

//课程
public class ProjectMyPresenter implements Contract.BasePresenter {
    /**
     * Each presenter owns its own RxJavaDataImp, created in whichever constructor ran, and every
     * request method goes through it.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Only the field passed to the constructor is set and the other four screen fields stay null.
     * A callback reaches a screen only when the method's observer tests that field; for example,
     * courseCid on a presenter built for ProjectDetailActivity parses its reply but delivers it to
     * nobody.
     */
    private ProjectFragment projectFragment;
    private ProjectDetailActivity projectDetailActivity;
    private NewSpeedPlayActivity newSpeedPlayActivity;
    private ProjectItemActivity projectItemActivity;
    private CollectionQuestionActivity collectionQuestionActivity;
    /**
     * Null until the first onSubscribe and again after stop(); shared by every request this
     * presenter starts, so stop() can cut them all at once.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * There is one constructor per screen type; each stores that screen and a fresh RxJavaDataImp
     * and leaves the disposable container unset.
     */
    public ProjectMyPresenter(ProjectFragment projectFragment) {
        this.projectFragment = projectFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ProjectMyPresenter(ProjectDetailActivity projectDetailActivity) {
        this.projectDetailActivity = projectDetailActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ProjectMyPresenter(ProjectItemActivity projectItemActivity) {
        this.projectItemActivity = projectItemActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ProjectMyPresenter(CollectionQuestionActivity collectionQuestionActivity) {
        this.collectionQuestionActivity = collectionQuestionActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public ProjectMyPresenter(NewSpeedPlayActivity newSpeedPlayActivity) {
        this.newSpeedPlayActivity = newSpeedPlayActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Nothing is set up here; requests start only when a request method is called.
     */
    @Override
    public void start() {

    }
    /**
     * Clearing disposes every tracked subscription, so those requests stop delivering results.
     * Nulling the field lets the next onSubscribe build a new container, so a request made after
     * stop() still works. Calling stop() twice, or before any request, does nothing.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }
    //点击我的课程返回数据
    public void courseCid(Map<String,Object> map, Map<String,Object> params){
    // getData receives params before map here, the same order course and collsubject use.
    rxJavaDataImp.getData("https://api.example/course/s_list", params, map, new Observer<ResponseBody>() {
        @Override
        public void onSubscribe(Disposable d) {
            // The container is made lazily on the first subscription after construction or stop();
            // every observer in this class repeats these two checks.
            if (mCompositeDisposable == null) {
                mCompositeDisposable = new CompositeDisposable();
            }
            // The isDisposed test keeps the add away from a disposed container. clear() in stop()
            // does not dispose it, and the null check cannot fail after the line above.
            if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                mCompositeDisposable.add(d);
            }
        }

        @Override
        public void onNext(ResponseBody value) {
            try {
                // string() reads and closes the whole body, so it can run only once per response;
                // an I/O failure here lands in the catch.
                String   result = value.string();
                CourseBean courseBean = new Gson().fromJson(result, CourseBean.class);
                if(projectFragment!=null){
                projectFragment.onScuess(courseBean);
               }
            }catch (Exception e){
                e.printStackTrace();
                // Read or parse failures here do not reach onFaile; the screen only sees what
                // BaseApp.netErrors does, while stream errors go through onError below.
                BaseApp.netErrors();
            }
        }

        @Override
        public void onError(Throwable e) {
            // A null message logs as "null==========" and reaches onFaile as null.
            Log.i("errors",e.getMessage()+"==========");
            if(projectFragment!=null){
                projectFragment.onFaile(e.getMessage());
            }
        }

        @Override
        public void onComplete() {

        }
    });
}
    //返回获取数量
    public void getTime(Map<String,Object> params){
        // getDatas takes a single map, unlike getData. The parsed count goes through the same
        // onScuess as courseCid, so the fragment receives either a CourseBean or a CourseTimeBean
        // through one callback.
        rxJavaDataImp.getDatas("https://api.example/class/rs_count",params, new Observer<ResponseBody>() {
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
            public void onNext(ResponseBody value) {
                try {
                    String   result = value.string();
                    CourseTimeBean courseTimeBean = new Gson().fromJson(result, CourseTimeBean.class);
                    if(projectFragment!=null){
                        projectFragment.onScuess(courseTimeBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"==========");
                if(projectFragment!=null){
                    projectFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    //进入课程主页
    public void course(Map<String,Object> map, Map<String,Object> params){
        // Results go only to projectDetailActivity, so they are delivered only on a presenter
        // built with that constructor.
        rxJavaDataImp.getData("https://api.example/class/c_course", params, map, new Observer<ResponseBody>() {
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
            public void onNext(ResponseBody value) {
                try {
                    String   result = value.string();
                    // The bean is built from the whole text with no empty-body check, unlike
                    // courseGet.
                    CourseDetailBean courseDetailBean = new Gson().fromJson(result, CourseDetailBean.class);
                    if(projectDetailActivity!=null){
                        projectDetailActivity.onScuess(courseDetailBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"==========");
                if(projectDetailActivity!=null){
                    projectDetailActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    //获取我的课件信息
    public void courseGet(Map<String,Object> map, Map<String,Object> params){
        // postData is used here where the other two-map requests use getData, and params still
        // goes before map. Results go only to projectItemActivity.
        rxJavaDataImp.postData("https://api.example/class/c_get", params, map, new Observer<ResponseBody>() {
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
            public void onNext(ResponseBody value) {
                try {
                    String   result = value.string();
                    // An empty body ends the call with no callback at all, so the screen gets
                    // neither onScuess nor onFaile.
                    if(TextUtils.isEmpty(result)){
                        return;
                    }else {
                        // fastjson parses the trimmed text only to check for the "data" key. Gson
                        // below still parses the untrimmed result.
                        JSONObject jsonObject = JSONObject.parseObject(result.trim());
                        // A missing or null "data" reports "失败" and skips building the bean. Text
                        // that is not a JSON object throws here and goes to netErrors instead.
                        if(jsonObject.get("data")==null){
                            if(projectItemActivity!=null){
                                projectItemActivity.onFaile("失败");
                            }
                            return;
                        }else{
                            CourseResoureBean courseResoureBean = new Gson().fromJson(result, CourseResoureBean.class);
                            if(projectItemActivity!=null){
                                projectItemActivity.onScuess(courseResoureBean);
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"==========");
                if(projectItemActivity!=null){
                    projectItemActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    //删除收藏题目
    public void colldelete(Map<String,Object> map, Map<String,Object> params){
        // Unlike the other two-map requests, getData receives map then params in the order they
        // were declared. The reply is a RegistBean sent to collectionQuestionActivity.
        rxJavaDataImp.getData("https://api.example/topic/c_del", map,params, new Observer<ResponseBody>() {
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
            public void onNext(ResponseBody value) {
                try {
                    String   result = value.string();
                    // The raw reply is logged at error level before parsing, as collList and
                    // collsubject also do.
                    Log.e("tag", "onNext: "+result );
                    RegistBean registBean = new Gson().fromJson(result, RegistBean.class);
                    if(collectionQuestionActivity!=null){
                        collectionQuestionActivity.onScuess(registBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }
            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"==========");
                if(collectionQuestionActivity!=null){
                    collectionQuestionActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    //获取收藏数据
    public void collList(Map<String,Object> map){
        // postDatas sends a single map. This list reply and the delete reply from colldelete both
        // reach collectionQuestionActivity.onScuess, as CollQuesBean and RegistBean.
        rxJavaDataImp.postDatas("https://api.example/topic/c_list", map, new Observer<ResponseBody>() {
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
            public void onNext(ResponseBody value) {
                try {
                    String   result = value.string();
                    Log.e("tag", "onNext: "+result );
                    CollQuesBean reBean = new Gson().fromJson(result, CollQuesBean.class);
                    if(collectionQuestionActivity!=null){
                        collectionQuestionActivity.onScuess(reBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"==========");
                if(collectionQuestionActivity!=null){
                    collectionQuestionActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    //收藏课堂
    public void collsubject(Map<String,Object> map, Map<String,Object> params){
        // The same RegistBean reply serves two screens; whichever one built the presenter receives
        // it, since the other field is null.
        rxJavaDataImp.getData("https://api.example/class/co_add", params, map, new Observer<ResponseBody>() {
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
            public void onNext(ResponseBody value) {
                try {
                    String   result = value.string();
                    Log.e("tag", "onNext: "+result );
                    RegistBean reBean = new Gson().fromJson(result, RegistBean.class);
                    if(projectItemActivity!=null){
                        projectItemActivity.onScuess(reBean);
                    }
                    // Both checks run one after the other rather than as else-if; since a
                    // constructor sets one field only, at most one screen is notified.
                    if(newSpeedPlayActivity!=null){
                        newSpeedPlayActivity.onScuess(reBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"==========");
                if(projectItemActivity!=null){
                    projectItemActivity.onFaile(e.getMessage());
                }
                // Failures likewise go to whichever of the two screens is set.
                if(newSpeedPlayActivity!=null){
                    newSpeedPlayActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
