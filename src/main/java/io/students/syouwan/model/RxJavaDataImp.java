/*
 * Sends every HTTP request the presenters make through one Retrofit service, built on first use,
 * and hands the raw ResponseBody to the caller's Observer. Each public method picks a service call
 * and fills any map it doesn't take with an empty one. It then passes the call through run, which
 * does the network work on the io scheduler and delivers results on the Android main thread, so
 * observers may touch views. No response is parsed here, since no converter is registered.
 */
package io.students.syouwan.model;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The HTTP of every presenter. Where a method takes two maps, the first holds the request headers
 * and the second the parameters; getDatas and postDatas take the headers alone.
 */
public class RxJavaDataImp {
    /** Where uploadFile posts its part; the backend keeps the file and answers its URL. */
    static final String UPLOAD_URL = "https://student.api.school.example/upload/file";

    interface Api {
        @GET
        Observable<ResponseBody> get(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Observable<ResponseBody> post(@Url String url, @HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

        /**
         * Posts with the headers alone and no form body.
         */
        @POST
        Observable<ResponseBody> post(@Url String url, @HeaderMap Map<String, Object> headers);

        @Multipart
        @POST
        Observable<ResponseBody> upload(@Url String url, @Part("type") RequestBody type, @Part MultipartBody.Part file);
    }

    private static Api api;

    /**
     * Synchronized, so two threads asking for the service at the same time cannot each build a
     * client.
     */
    private static synchronized Api api() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                // Read on every request, so setting or clearing the property redirects later calls
                // without rebuilding the client.
                String base = System.getProperty("api.base");
                if (base != null && !base.isEmpty()) {
                    HttpUrl target = HttpUrl.get(base);
                    // Only the scheme, host and port are swapped; the path and query of the
                    // original request stay as they were.
                    HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }).build();
            api = new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(Api.class);
        }
        return api;
    }

    private static void run(Observable<ResponseBody> call, Observer<ResponseBody> observer) {
        // Subscribing starts the request at once; nothing is cached or retried here.
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public void getData(String url, Observer<ResponseBody> observer) {
        run(api().get(url, new HashMap<>(), new HashMap<>()), observer);
    }

    public void getData(String url, Map<String, Object> params, Observer<ResponseBody> observer) {
        run(api().get(url, new HashMap<>(), params), observer);
    }

    public void getData(String url, Map<String, Object> headers, Map<String, Object> params, Observer<ResponseBody> observer) {
        run(api().get(url, headers, params), observer);
    }

    public void getDatas(String url, Map<String, Object> headers, Observer<ResponseBody> observer) {
        run(api().get(url, headers, new HashMap<>()), observer);
    }

    public void postData(String url, Map<String, Object> headers, Map<String, Object> params, Observer<ResponseBody> observer) {
        run(api().post(url, headers, params), observer);
    }

    public void postDatas(String url, Map<String, Object> headers, Observer<ResponseBody> observer) {
        run(api().post(url, headers), observer);
    }

    public void uploadFile(String type, MultipartBody.Part file, Observer<ResponseBody> observer) {
        // A null media type sends the type part without a Content-Type of its own.
        run(api().upload(UPLOAD_URL, RequestBody.create(null, type), file), observer);
    }
}
