/*
 * Shared constants: app and secure key strings the comment says must be applied for separately, an
 * item key with MAP 0 and LIST 1, the offline-map update broadcast action with OMLST 0 and OMDOWN
 * 1, and a statistics key.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.utils;

public class DrConstants {
    //须自行申请
    public static final String APPKEYS = "YOUR_APP_KEY";
    public static final String SECUREKEYS = "YOUR_SECURE_KEY";
    public static final String WX_APP_ID = "";

    public static final String ITEM = "dr_item";
    public static final int MAP = 0;
    public static final int LIST = 1;

    /**离线地图下载更新广播*/
    public static final String OFFMAP_DOWN_UPDATE = "com.taltanix.action.offmap.down.update";

    public static final int OMLST = 0;
    public static final int OMDOWN = 1;

    /**统计数据*/
    public static final String STA = "statistics";
}
