/*
 * Builds Retrofit service proxies for the app's HTTP APIs and turns server error codes into
 * user-facing text. Each createApi call builds a new OkHttpClient and a new Retrofit with Gson
 * conversion and a callback executor that posts to the main thread. The base URL first passes
 * through serverUrl, so a serverHost preference sends every service, including those made through
 * RetrofitUtilsWx, to a different scheme, host and port while keeping the path.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taltanix.daijia.driver.jzhuayudaijia.App;
import com.taltanix.daijia.driver.jzhuayudaijia.R;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 代驾服务器上的请求（服务里使用），以及错误码对应的提示文字
 */
public class RetrofitUtils {
    /**
     * 回调在主线程执行，与设备上 Retrofit 的默认做法一致
     */
    private static final Executor MAIN_THREAD = new Executor() {
        // The handler is bound to the main looper, so posted callbacks run on the UI thread and
        // can update views, whichever thread the response arrived on.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static <T> T createApi(Class<T> clazz) {
        return createApi("https://djserver.example/", clazz);
    }

    /**
     * Package-private so RetrofitUtilsWx can reuse the same client setup with its own host.
     */
    static <T> T createApi(String hostUrl, Class<T> clazz) {
        // OkHttp does not retry after a connection failure, so a failed request reaches onFailure
        // once instead of being retried silently.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(7676, TimeUnit.MILLISECONDS)
                .connectTimeout(7676, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .baseUrl(serverUrl(hostUrl))
                .build();
        return retrofit.create(clazz);
    }

    /**
     * 设置了服务器地址（偏好 serverHost，如 http://127.0.0.1:18080）时，
     * 把 url 换到该地址的 scheme、host、port 上，路径不变；未设置时原样返回
     */
    public static String serverUrl(String url) {
        String serverHost = App.me().getSharedPreferences().getString("serverHost", null);
        // HttpUrl.parse returns null for text it can't parse, so a malformed preference behaves
        // like an unset one.
        HttpUrl host = serverHost == null ? null : HttpUrl.parse(serverHost);
        if (host == null) {
            return url;
        }
        // HttpUrl.port() gives the scheme's default port when none is written, so an http
        // serverHost without a port yields port 80, and the built string then leaves the default
        // port out.
        return HttpUrl.parse(url).newBuilder()
                .scheme(host.scheme())
                .host(host.host())
                .port(host.port())
                .build().toString();
    }

    public static String codeString(Context context, int code) {
        switch (code) {
            // -100 is also the code BaseActivity.request shows for any failed or body-less
            // response.
            case -100:
                return context.getString(R.string.net_err_no_net);
            case -10:
                return context.getString(R.string.net_err_order_status);
            case -2:
                return context.getString(R.string.net_err_token_invalid);
            case -3:
                return context.getString(R.string.net_err_token_out_date);
            case -4:
                return context.getString(R.string.net_err_sign);
            case -1:
                return context.getString(R.string.net_err_no_order);
            default:
                // Unknown codes fall back to a generic message formatted with the code, e.g. 7 is
                // passed into net_err_other.
                return context.getString(R.string.net_err_other, code);
        }
    }
}
