// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus (native SDK): where the
// camera of a map looks.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    /** Centre of the map. */
    public final LatLng target;
    /** Region the map was fitted to, null when it was only centred. */
    public final LatLngBounds bound;

    MapStatus(LatLng target, LatLngBounds bound) {
        this.target = target;
        this.bound = bound;
    }
}
