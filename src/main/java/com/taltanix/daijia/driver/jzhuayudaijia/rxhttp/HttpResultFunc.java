/*
 * An Rx map step that turns a server reply envelope into its data or into an error.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.rxhttp;

import android.content.Context;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.EmResult;

import rx.functions.Func1;

/**
 * 取出服务器结果中的 data；code 不为 0 时抛出带错误码的 ApiException，交给订阅者的 onError
 */
public class HttpResultFunc<T> implements Func1<EmResult<T>, T> {
    private Context context;

    public HttpResultFunc(Context context) {
        this.context = context;
    }

    @Override
    public T call(EmResult<T> result) {
        // Only code 0 passes. For example, code -10 throws ApiException(-10), and the data is
        // dropped.
        if (result.getCode() != 0) {
            throw new ApiException(result.getCode(), result.getMessage());
        }
        return result.getData();
    }

    /**
     * 服务器返回的错误
     */
    public static class ApiException extends RuntimeException {
        /**
         * MySubscriber.onError reads this to tell server codes apart from network failures.
         */
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
