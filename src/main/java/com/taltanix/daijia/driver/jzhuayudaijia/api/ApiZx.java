/*
 * Retrofit contract for the zhuanxian order actions sent through apiZx; the matching detail lookup
 * is zxFindOne in ApiDj, on a different host. Where a call names the actor, it uses an operator
 * string or a numeric employId rather than an employToken, and every call carries appKey. Results
 * come back as EmResult-wrapped Observables that send their request on subscribe.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.api;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.EmResult;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZXOrder;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiZx {

    /**
     * Accept sends only the order id and appKey, naming no driver.
     */
    @FormUrlEncoded
    @POST("api/order/jiedan")
    Observable<EmResult<BaseOrder>> zxAccept(@Field("orderId") Long id,
                                             @Field("appKey") String appKey);

    /**
     * Refuse is the only call here that takes a numeric employId as well as the operator string.
     */
    @FormUrlEncoded
    @POST("api/order/refuse")
    Observable<EmResult<String>> zxRefuse(@Field("orderId") Long orderId,
                                          @Field("employId") Long employId,
                                          @Field("cause") String cause,
                                          @Field("operator") String operator,
                                          @Field("appKey") String appKey);

    /**
     * Start returns the refreshed ZXOrder, the same type zxFindOne in ApiDj yields.
     */
    @FormUrlEncoded
    @POST("api/order/run")
    Observable<EmResult<ZXOrder>> zxStartDrive(@Field("orderId") Long orderId,
                                               @Field("operator") String operator,
                                               @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/order/wait")
    Observable<EmResult<Object>> zxArrive(@Field("orderId") Long id,
                                          @Field("operator") String operator,
                                          @Field("appKey") String appKey);

    /**
     * Longitude precedes latitude, as in ApiWx and unlike djChangeEnd.
     */
    @FormUrlEncoded
    @POST("api/order/updateToPlace")
    Observable<EmResult<String>> zxChangeEnd(@Field("orderId") Long id,
                                             @Field("toPlace") String toPlace,
                                             @Field("longitude") Double longitude,
                                             @Field("latitude") Double latitude,
                                             @Field("appKey") String appKey);
}
