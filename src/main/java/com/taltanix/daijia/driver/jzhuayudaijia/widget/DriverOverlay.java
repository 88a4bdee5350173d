/*
 * Builds the smallest latitude/longitude box that holds every order point and, when given, the
 * driver's position, using the map SDK's bounds builder, so a map camera can be fitted to all of
 * them at once. The order of the points does not change the result.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.widget;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

/**
 * 司机与订单各点的地图范围
 */
public class DriverOverlay {

    /**
     * 包含所有点和司机位置的范围，用于把地图镜头框住它们
     *
     * @param latLngs 订单的点（起点、途经点、终点）
     * @param driver  司机的位置，为空时只框订单的点
     * @return 范围，没有任何点时为null
     */
    public static LatLngBounds getBoundsLatLng(List<LatLng> latLngs, LatLng driver) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        if (driver != null) {
            builder.include(driver);
        }
        return builder.build();
    }
}
