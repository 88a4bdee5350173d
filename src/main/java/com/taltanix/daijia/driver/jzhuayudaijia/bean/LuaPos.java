/*
 * Copies a Baidu SDK location fix into a plain object whose public fields a Lua filter script
 * reads.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.bean;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.TimeUtil;

/**
 * 交给Lua脚本 filter(pre, cur) 判断的定位点，脚本直接读取这些公有字段
 */
public class LuaPos {
    //纬度
    public double latitude;
    //经度
    public double longitude;
    //精度半径，单位米
    public float radius;
    //定位时间戳，单位毫秒
    public long time;

    public static LuaPos fromLocation(BDLocation bd_loc) {
        LuaPos pos = new LuaPos();
        pos.latitude = bd_loc.getLatitude();
        pos.longitude = bd_loc.getLongitude();
        pos.radius = bd_loc.getRadius();
        // BDLocation gives its time as text in this pattern, and TimeUtil.parseTime turns it into
        // the millisecond value.
        pos.time = TimeUtil.parseTime("yyyy-MM-dd HH:mm:ss", bd_loc.getTime());
        return pos;
    }
}
