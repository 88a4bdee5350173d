// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate (native SDK): a camera
// change, made by MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final LatLng target;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, LatLngBounds bounds) {
        this.target = target;
        this.bounds = bounds;
    }

    MapStatus toStatus() {
        if (bounds != null) {
            return new MapStatus(bounds.getCenter(), bounds);
        }
        return new MapStatus(target, null);
    }
}
