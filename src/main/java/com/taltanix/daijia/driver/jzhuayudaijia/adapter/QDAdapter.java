/*
 * Draws an order's start and end markers on a Baidu map and moves the camera to fit them together
 * with the driver's last fix held by DriverApp. The caller uses three flags to choose which points
 * are drawn and which are framed. The method clears every overlay on the map first, so anything
 * drawn there before must be added again afterwards.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.adapter;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.widget.DriverOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单流程界面的地图标记
 */
public class QDAdapter {

    /**
     * 清空地图后放上订单的起点、终点标记，再把镜头框住要看到的点和司机的位置。
     * 起点标记的zIndex为1，终点为2（与货运界面一致）
     *
     * @param needVisionStart 镜头要包含起点
     * @param needVisionEnd   显示终点标记且镜头包含终点（订单有终点时）
     * @param startCanShow    显示起点标记
     */
    public static void addSomeMarkerToMap(Context context, BaseOrder order, MapView mapView,
                                          boolean needVisionStart, boolean needVisionEnd,
                                          boolean startCanShow) {
        BaiduMap baiduMap = mapView.getMap();
        baiduMap.clear();
        List<LatLng> latLngs = new ArrayList<>();

        LatLng start = new LatLng(order.startLat, order.startLng);
        if (startCanShow) {
            baiduMap.addOverlay(new MarkerOptions().position(start)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.freight_start)).zIndex(1));
        }
        if (needVisionStart) {
            latLngs.add(start);
        }
        // 终点经纬度为0表示没有终点
        if (needVisionEnd && order.endLat != 0 && order.endLng != 0) {
            LatLng end = new LatLng(order.endLat, order.endLng);
            baiduMap.addOverlay(new MarkerOptions().position(end)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.freight_end)).zIndex(2));
            latLngs.add(end);
        }

        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        // Without a fix the driver point is passed to getBoundsLatLng as null.
        LatLng driver = loc == null ? null : new LatLng(loc.getLatitude(), loc.getLongitude());
        LatLngBounds bounds = DriverOverlay.getBoundsLatLng(latLngs, driver);
        // A null bounds leaves the camera where it was.
        if (bounds != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }
}
