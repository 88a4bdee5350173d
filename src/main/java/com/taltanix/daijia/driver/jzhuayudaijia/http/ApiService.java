/*
 * Declares Retrofit calls that return plain Call objects, not rx types; each is a form-encoded
 * POST to a path under the configured base URL. Most driver endpoints send employToken, while
 * hyReach sends appKey, sign and appId. For the two FieldMap calls, Retrofit throws while building
 * the request if the map holds a null key or value.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.http;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 服务里直接回调的请求（不走 rx）
 */
public interface ApiService {

    /**
     * Boxed parameters let a field be null, and Retrofit leaves a null field out of the form body,
     * so for example a missing altitude is simply not sent.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/updateEmployLocation")
    Call<EmBaseBody> updateEmployLocation(@Field("employToken") String employToken,
                                          @Field("lng") Double lng,
                                          @Field("lat") Double lat,
                                          @Field("speed") Double speed,
                                          @Field("direction") Double direction,
                                          @Field("altitude") Double altitude);

    /**
     * refresh sends only the token; its reply is read as NormalBody, like the order calls.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/refresh")
    Call<NormalBody> refresh(@Field("employToken") String employToken);

    /**
     * 补单：在服务器创建订单，成功时 data 为订单
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/createOrder")
    Call<NormalBody> createOrder(@FieldMap Map<String, String> params);

    /**
     * 取消订单（开始行程前）
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/cancelOrder")
    Call<NormalBody> cancelOrder(@Field("employToken") String employToken,
                                 @Field("orderId") Long orderId,
                                 @Field("orderType") String orderType,
                                 @Field("cause") String cause);

    /**
     * 转派订单（开始行程前）：订单回到新单，由调度派给其他司机
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/turnOrder")
    Call<NormalBody> turnOrder(@Field("employToken") String employToken,
                               @Field("orderId") Long orderId,
                               @Field("orderType") String orderType,
                               @Field("cause") String cause);

    /**
     * 同路司机：最后位置在订单起点或终点5公里内的其他司机，data 为 [{name, phone, distance（米）}]
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/sameOrderDrivers")
    Call<NormalBody> sameOrderDrivers(@Field("employToken") String employToken,
                                      @Field("orderId") Long orderId);

    /**
     * 结算：上报各项费用和应收金额，服务器把订单记为完成
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/settleOrder")
    Call<NormalBody> settleOrder(@FieldMap Map<String, String> params);

    /**
     * This call sits under a different path prefix and authenticates with appKey, sign and appId
     * instead of employToken.
     */
    @FormUrlEncoded
    @POST("api/freight/v4/reach")
    Call<NormalBody> hyReach(@Field("waypointId") Long waypointId,
                             @Field("orderId") Long orderId,
                             @Field("appKey") String appKey,
                             @Field("sign") String sign,
                             @Field("appId") String appId);
}
