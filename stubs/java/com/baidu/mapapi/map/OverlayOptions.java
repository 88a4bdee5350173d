// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions (native SDK): the
// description of an overlay, handed to BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
