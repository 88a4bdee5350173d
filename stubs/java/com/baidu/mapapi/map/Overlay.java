// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay (native SDK): something drawn
// on a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
