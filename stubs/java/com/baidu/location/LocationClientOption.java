// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (native SDK):
// how a LocationClient locates. The mode, openGps, the scan span, isNeedAddress and
// isNeedAltitude steer the stand-in client; the other settings are only kept.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        /** GPS and network. */
        Hight_Accuracy,
        /** Network only. */
        Battery_Saving,
        /** GPS only. */
        Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;
    boolean needDeviceDirect;
    boolean ignoreCacheException;
    boolean isNeedLocationPoiList;
    String prodName;
    boolean openGps;
    boolean isNeedAltitude;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /**
     * Coordinate system of the results ("bd09ll", "gcj02", ...).
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /**
     * Interval between fixes in ms.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        ignoreCacheException = ignore;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        this.isNeedLocationPoiList = isNeedLocationPoiList;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
        this.isNeedAltitude = isNeedAltitude;
    }
}
