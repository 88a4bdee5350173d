/*
 * Copies a Baidu location fix into an android.location.Location so platform location helpers can
 * work with it. The provider is "gps" for GPS fixes and "network" for every other type. The time
 * is parsed from the fix's "yyyy-MM-dd HH:mm:ss" text and the radius becomes the accuracy. Speed
 * is copied only for GPS fixes that report one; otherwise it is set to -1.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.utils;

import android.location.Location;

import com.baidu.location.BDLocation;

public class EMCoordinateConvert {

    /**
     * 将bd坐标系的定位转化成Location,便于使用Location的工具类
     * @param bd_loc
     * @return Location
     */
    public static Location formatToLocation(BDLocation bd_loc){
        Location loc = new Location(getBDLocationProvider(bd_loc));
        loc.setTime(TimeUtil.parseTime("yyyy-MM-dd HH:mm:ss", bd_loc.getTime()));
        loc.setBearing(bd_loc.getDirection());
        // 仅GPS定位时使用速度
        if (bd_loc.hasSpeed() && bd_loc.getLocType() == BDLocation.TypeGpsLocation) {
            loc.setSpeed(bd_loc.getSpeed());
        } else {
            loc.setSpeed(-1);
        }
        loc.setAccuracy(bd_loc.getRadius());

        loc.setLongitude(bd_loc.getLongitude());
        loc.setLatitude(bd_loc.getLatitude());
        loc.setAltitude(bd_loc.getAltitude());
        return loc;
    }

    private static String getBDLocationProvider(BDLocation bd_loc){
        if(bd_loc.getLocType() == BDLocation.TypeGpsLocation){
            return "gps";
        }else{
            return "network";
        }
    }

}
