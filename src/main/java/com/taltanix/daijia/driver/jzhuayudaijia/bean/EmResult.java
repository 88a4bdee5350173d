/*
 * Generic holder for the reply envelope; its fields are public, the getters only return them, and
 * data is typed by T.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.bean;

/**
 * 服务端返回的统一结构 {code, message, data}，code 为 0 时成功
 */
public class EmResult<T> {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
