// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.PolylineOptions (native SDK).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int width = 5;
    private int color = 0xff000000;

    /**
     * @param points at least two points
     */
    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("points count can not less than 2");
        }
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (points == null) {
            throw new IllegalArgumentException("when you add a polyline, you must set the points");
        }
        return new Polyline(points, width, color);
    }
}
