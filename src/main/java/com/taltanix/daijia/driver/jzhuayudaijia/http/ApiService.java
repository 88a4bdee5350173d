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

    @FormUrlEncoded
    @POST("driver/api/rest/v4/updateEmployLocation")
    Call<EmBaseBody> updateEmployLocation(@Field("employToken") String employToken,
                                          @Field("lng") Double lng,
                                          @Field("lat") Double lat,
                                          @Field("speed") Double speed,
                                          @Field("direction") Double direction,
                                          @Field("altitude") Double altitude);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/refresh")
    Call<NormalBody> refresh(@Field("employToken") String employToken);

    /**
     * 补单：在服务器创建订单，成功时 data 为订单
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/createOrder")
    Call<NormalBody> createOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/freight/v4/reach")
    Call<NormalBody> hyReach(@Field("waypointId") Long waypointId,
                             @Field("orderId") Long orderId,
                             @Field("appKey") String appKey,
                             @Field("sign") String sign,
                             @Field("appId") String appId);
}
