/*
 * Holds one planned driving route and draws it on a Baidu map as a single polyline. Callers set
 * the route with setData and then call addToMap, which reads whichever route was set last. It
 * draws nothing while the map or the route is missing.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.widget;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：把路线规划得到的一条路线画成地图上的折线（起终点的标记由各流程界面自己画）
 */
public class DrivingRouteOverlay {

    private static final int ROUTE_COLOR = 0xAA3F8EF7;
    private static final int ROUTE_WIDTH = 10;

    private final BaiduMap baiduMap;
    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    /**
     * 按路段顺序连起所有的点画到地图上，相邻路段共用的衔接点只取一次
     */
    public void addToMap() {
        if (baiduMap == null || routeLine == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
            List<LatLng> wayPoints = step.getWayPoints();
            // Until the list has a point, a step adds all of its points; after that, each step
            // skips its first point. For example, steps [A, B, C] and [C, D] give [A, B, C, D].
            points.addAll(points.isEmpty() ? wayPoints : wayPoints.subList(1, wayPoints.size()));
        }
        // A polyline needs at least two points, so a route that yields fewer draws nothing.
        if (points.size() < 2) {
            return;
        }
        baiduMap.addOverlay(new PolylineOptions().points(points).width(ROUTE_WIDTH).color(ROUTE_COLOR));
    }
}
