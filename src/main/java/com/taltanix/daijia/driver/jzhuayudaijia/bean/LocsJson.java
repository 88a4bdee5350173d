package com.taltanix.daijia.driver.jzhuayudaijia.bean;

import java.util.List;

/**
 * 模拟定位的轨迹文件（assets/locs.json）
 */
public class LocsJson {
    //按时间排列的轨迹点
    public List<LocPoint> orderLocations;
}
