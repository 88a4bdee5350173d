/*
 * Retrofit contract for three order families, addressed by path prefix: zhuanche, errand and
 * freight. Api builds this interface twice, as apiWx and apiZc, on different base URLs, so the
 * same method can reach either host. All three families have look-up, accept, refuse and start
 * calls. Zhuanche and errand add a destination change, zhuanche and freight add a waiting call,
 * and only freight reports reaching a waypoint. Every method sends appKey, and each returns an
 * EmResult-wrapped Observable that sends its request on subscribe.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.api;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.EmResult;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZCOrder;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiWx {

    /**
     * This GET lookup sends a serverUrl query parameter along with orderId and appKey; the errand
     * and freight lookups send only the latter two.
     */
    @GET("api/orders/v4up/findByOrderIdV4up")
    Observable<EmResult<ZCOrder>> zcFindOne(@Query("orderId") Long orderId,
                                            @Query("appKey") String appKey,
                                            @Query("serverUrl") String serverUrl);

    /**
     * Accept yields only a BaseOrder, not the ZCOrder that the lookup and start calls return.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4/jiedan")
    Observable<EmResult<BaseOrder>> zcAccept(@Field("orderId") Long orderId,
                                             @Field("employToken") String employToken,
                                             @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanche/v4/refuse")
    Observable<EmResult<String>> zcRefuse(@Field("orderId") Long orderId,
                                          @Field("employToken") String employToken,
                                          @Field("cause") String cause,
                                          @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanche/v4/run")
    Observable<EmResult<ZCOrder>> zcStartDrive(@Field("orderId") Long orderId,
                                              @Field("employToken") String employToken,
                                              @Field("appKey") String appKey);
    /**
     * The order is identified by orderId and appKey alone, with no employToken, and longitude is
     * sent before latitude.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4/updateToPlace")
    Observable<EmResult<String>> zcChangeEnd(@Field("orderId") Long orderId,
                                             @Field("toPlace") String toPlace,
                                             @Field("longitude") Double longitude,
                                             @Field("latitude") Double latitude,
                                             @Field("appKey") String appKey);

    /**
     * EmResult<Object> leaves the payload untyped, so Gson maps it into maps, lists or primitives.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4/wait")
    Observable<EmResult<Object>> zcArrive(@Field("orderId") Long id,
                                          @Field("employToken") String employToken,
                                          @Field("appKey") String appKey);

    /**
     * The errand lookup has the same shape as hyFindOne, keyed only by orderId and appKey.
     */
    @GET("api/errand/v4/findOne")
    Observable<EmResult<PTOrder>> ptFindOne(@Query("orderId") Long orderId,
                                            @Query("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/errand/v4/jiedan")
    Observable<EmResult<BaseOrder>> ptAccept(@Field("orderId") Long orderId,
                                             @Field("employToken") String employToken,
                                             @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/errand/v4/refuse")
    Observable<EmResult<String>> ptRefuse(@Field("orderId") Long orderId,
                                          @Field("employToken") String employToken,
                                          @Field("cause") String cause,
                                          @Field("appKey") String appKey);

    /**
     * The errand start call returns the refreshed PTOrder, as zcStartDrive returns a ZCOrder.
     */
    @FormUrlEncoded
    @POST("api/errand/v4/run")
    Observable<EmResult<PTOrder>> ptStartDrive(@Field("orderId") Long orderId,
                                               @Field("employToken") String employToken,
                                               @Field("appKey") String appKey);

    /**
     * It uses the same form as zcChangeEnd: no employToken, and longitude before latitude.
     */
    @FormUrlEncoded
    @POST("api/errand/v4/updateToPlace")
    Observable<EmResult<String>> ptChangeEnd(@Field("orderId") Long id,
                                             @Field("toPlace") String toPlace,
                                             @Field("longitude") Double longitude,
                                             @Field("latitude") Double latitude,
                                             @Field("appKey") String appKey);

    /**
     * The freight lookup returns the full HYOrder, while hyAccept returns only a BaseOrder.
     */
    @GET("api/freight/v4/findOne")
    Observable<EmResult<HYOrder>> hyFindOne(@Query("orderId") Long orderId,
                                            @Query("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/freight/v4/jiedan")
    Observable<EmResult<BaseOrder>> hyAccept(@Field("orderId") Long orderId,
                                             @Field("employToken") String employToken,
                                             @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/freight/v4/refuse")
    Observable<EmResult<String>> hyRefuse(@Field("orderId") Long orderId,
                                          @Field("employToken") String employToken,
                                          @Field("cause") String cause,
                                          @Field("appKey") String appKey);

    /**
     * Unlike the zhuanche and errand start calls, the freight start call sends no employToken.
     */
    @FormUrlEncoded
    @POST("api/freight/v4/run")
    Observable<EmResult<HYOrder>> hyStartDrive(@Field("orderId") Long orderId,
                                               @Field("appKey") String appKey);
    /**
     * Like hyStartDrive, the freight waiting call carries only orderId and appKey.
     */
    @FormUrlEncoded
    @POST("api/freight/v4/wait")
    Observable<EmResult<Object>> hyWait(@Field("orderId") Long orderId,
                                        @Field("appKey") String appKey);

    /**
     * waypointId selects which stop of the freight order is reported as reached; Retrofit drops
     * the field from the form if it is null.
     */
    @FormUrlEncoded
    @POST("api/freight/v4/reach")
    Observable<EmResult<Object>> hyReach(@Field("orderId") Long orderId,
                                         @Field("waypointId") Long waypointId,
                                         @Field("appKey") String appKey);
}
