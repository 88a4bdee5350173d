package com.taltanix.daijia.driver.jzhuayudaijia.http;

import com.google.gson.JsonElement;

/**
 * 用来接受服务器返回的json数据中的可填充base层
 */
public class NormalBody {
    //服务器返回的状态码
    public int code;
    //服务器返回描述信息
    public String message;
    //实际的数据内容
    public JsonElement data;



}
