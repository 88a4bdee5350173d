/*
 * Retrofit contract for driver order actions sent through apiDj: fetch, accept, refuse, start,
 * change destination and arrive, plus the zhuanxian detail fetch. Each method returns an
 * Observable whose request is sent only when subscribed, and the payload comes wrapped in
 * EmResult.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.api;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.EmResult;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZXOrder;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiDj {

    @FormUrlEncoded
    @POST("driver/api/rest/v4/acceptTask")
    Observable<EmResult<BaseOrder>> djAccept(@Field("orderId") Long orderId,
                                             @Field("employToken") String employToken);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/getOrderInfo")
    Observable<EmResult<DJOrder>> djFindOne(@Field("orderId") Long orderId);

    /**
     * Unlike the other lookups this one is a GET, so orderId and employToken travel in the query
     * string, not a form body.
     */
    @GET("driver/api/rest/v4/getZhuanxianOrderInfo")
    Observable<EmResult<ZXOrder>> zxFindOne(@Query("orderId") Long orderId,@Query("employToken") String employToken);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/refuseTask")
    Observable<EmResult<String>> djRefuse(@Field("orderId") Long orderId,
                                             @Field("employToken") String employToken,
                                             @Field("cause") String cause);

    /**
     * The token comes before the order id here, unlike djAccept and djRefuse, so callers must
     * follow each method's declared parameter order.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/startDrive")
    Observable<EmResult<DJOrder>> djStartDrive(@Field("employToken") String employToken,
                           @Field("orderId") Long orderId,
                           @Field("waiteTime") Integer waiteTime);

    /**
     * Latitude is sent before longitude, the reverse of the ChangeEnd calls in ApiWx and ApiZx.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/changeToPlace")
    Observable<EmResult<String>> djChangeEnd(@Field("orderId") Long id,
                                 @Field("employToken") String employToken,
                                 @Field("toPlace") String toPlace,
                                 @Field("latitude") Double latitude,
                                 @Field("longitude") Double longitude);

    /**
     * The result is EmResult<Object>, so Gson maps the data into maps, lists or primitives, not
     * into a bean.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/arrivePlace")
    Observable<EmResult<Object>> djArrive(@Field("employToken") String employToken,
                                  @Field("orderId") Long id);
}
