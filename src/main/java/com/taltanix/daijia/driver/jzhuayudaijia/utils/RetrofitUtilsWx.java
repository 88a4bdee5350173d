/*
 * Creates service proxies bound to the wx host, reusing RetrofitUtils's client setup.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.utils;

/**
 * wx 服务器上的请求
 */
public class RetrofitUtilsWx {

    public static <T> T createApi(Class<T> clazz) {
        return RetrofitUtils.createApi("https://wxserver.example/", clazz);
    }
}
