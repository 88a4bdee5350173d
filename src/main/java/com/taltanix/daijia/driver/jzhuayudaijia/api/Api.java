/*
 * Builds one shared OkHttp client and, from it, four Retrofit service proxies, which a lazily
 * created singleton exposes as public fields. Every proxy converts bodies with Gson and uses the
 * RxJava adapter, so calls return Observables; the proxies differ only in base URL and interface.
 * apiWx and apiZc are both built from the ApiWx interface but on different hosts, so the same
 * method reaches a different server depending on which field the caller picks.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.api;

import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.RetrofitUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {

    public ApiDj apiDj;
    public ApiWx apiWx;
    public ApiWx apiZc;
    public ApiZx apiZx;

    /**
     * The holder class loads on the first call here, so the JVM runs the private constructor once,
     * at that moment. DriverApp must already exist because the constructor reads its cache
     * directory.
     */
    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Api() {
        File cacheFile = new File(DriverApp.getInstance().getCacheDir(), "cache");
        // The response cache holds 1024*1024*2 = 2,097,152 bytes, in a "cache" subfolder of the
        // app cache directory.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 2);
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // At level NONE the interceptor stays in the chain but logs nothing; raise the level to
        // see request and response traffic.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // The read and connect timeouts are 7676 ms each. With retry on connection failure turned
        // off, OkHttp does not silently retry a failed connection, so the subscriber receives the
        // error.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(7676, TimeUnit.MILLISECONDS)
                .connectTimeout(7676, TimeUnit.MILLISECONDS)
                .addInterceptor(logInterceptor)
                .retryOnConnectionFailure(false)
                .cache(cache)
                .build();

        apiDj = createApi(okHttpClient, "https://djserver.example/", ApiDj.class);
        apiWx = createApi(okHttpClient, "https://wxserver.example/", ApiWx.class);
        apiZc = createApi(okHttpClient, "https://apiserver.example/zhuanche/", ApiWx.class);
        apiZx = createApi(okHttpClient, "https://apiserver.example/zhuanxian/", ApiZx.class);
    }

    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }

    /**
     * Each call builds its own Retrofit instance around the shared client, so all four proxies
     * share the connection pool, timeouts and cache.
     */
    private <T> T createApi(OkHttpClient okHttpClient, String hostUrl, Class<T> clazz) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(RetrofitUtils.serverUrl(hostUrl))
                .build();
        return retrofit.create(clazz);
    }
}
