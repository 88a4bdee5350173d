/*
 * Only the status code is readable; message has no getter.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.http;

/**
 * 只关心状态码的服务器返回
 */
public class EmBaseBody {
    //服务器返回的状态码
    private int code;
    //服务器返回描述信息
    private String message;

    public int getCode() {
        return code;
    }
}
