// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (native SDK): one fix.
// Parcelable, because the app sends fixes in intents. As in the SDK, a fix without a position
// has Double.MIN_VALUE coordinates, a fix without altitude has Double.MIN_VALUE altitude, speed
// is in km/h and the time is text "yyyy-MM-dd HH:mm:ss".
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

public class BDLocation implements Parcelable {
    /** GPS fix. */
    public static final int TypeGpsLocation = 61;
    /** Network (cell / wifi) fix. */
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private double altitude = Double.MIN_VALUE;
    private float speed;
    private boolean hasSpeed;
    private float direction = -1;
    private float radius;
    private String time;
    private Address addr;

    public BDLocation() {
    }

    protected BDLocation(Parcel in) {
        locType = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
        speed = in.readFloat();
        hasSpeed = in.readInt() != 0;
        direction = in.readFloat();
        radius = in.readFloat();
        time = in.readString();
        if (in.readInt() != 0) {
            addr = new Address.Builder().province(in.readString()).city(in.readString())
                    .street(in.readString()).build();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeFloat(speed);
        dest.writeInt(hasSpeed ? 1 : 0);
        dest.writeFloat(direction);
        dest.writeFloat(radius);
        dest.writeString(time);
        dest.writeInt(addr != null ? 1 : 0);
        if (addr != null) {
            dest.writeString(addr.province);
            dest.writeString(addr.city);
            dest.writeString(addr.street);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in);
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    /**
     * Speed in km/h.
     */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        hasSpeed = true;
    }

    public boolean hasSpeed() {
        return hasSpeed;
    }

    /**
     * Heading in degrees, -1 when unknown.
     */
    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    /**
     * Accuracy radius in metres.
     */
    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Time of the fix, "yyyy-MM-dd HH:mm:ss".
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAddr(Address addr) {
        this.addr = addr;
    }

    public String getProvince() {
        return addr == null ? null : addr.province;
    }

    public String getCity() {
        return addr == null ? null : addr.city;
    }
}
