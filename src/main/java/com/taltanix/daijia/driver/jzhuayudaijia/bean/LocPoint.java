package com.taltanix.daijia.driver.jzhuayudaijia.bean;

/**
 * 模拟定位的轨迹点（assets/locs.json）
 */
public class LocPoint {
    //定位类型，gps 或 network
    public String locType;
    //精度半径，单位米
    public float radius;
    //定位时间戳，单位毫秒
    public long locDate;
    //纬度
    public double latitude;
    //经度
    public double longitude;
    //方向
    public float direction;
}
