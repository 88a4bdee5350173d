// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (native SDK; a
// device). It runs on Android's LocationManager: the GPS and network providers (as the option's
// mode and openGps say) are asked for updates every scan span, and each android.location.Location
// is turned into a BDLocation for the registered listeners, on the main thread. Under
// Robolectric, fixes are fed with ShadowLocationManager. Coordinates are passed on as the
// providers give them (no conversion to the option's coordinate type).
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static final String TAG = "LocationClient";
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation bdLocation = toBDLocation(location);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(bdLocation);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A span of 0 is passed on here as a minimum time of 0, so the providers keep sending
        // fixes as often as they have them, whereas Baidu's client treats a span under 1000 ms as
        // a request for a single fix.
        long minTime = Math.max(option.scanSpan, 0);
        if (option.openGps && option.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
            request(manager, LocationManager.GPS_PROVIDER, minTime);
        }
        if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors) {
            request(manager, LocationManager.NETWORK_PROVIDER, minTime);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(providerListener);
    }

    private void request(LocationManager manager, String provider, long minTime) {
        // A provider that cannot be asked is only logged, and the listeners hear nothing, whereas
        // Baidu's client reports a failed fix to its listeners as a BDLocation with an error
        // locType.
        try {
            manager.requestLocationUpdates(provider, minTime, 0, providerListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission, or the device has no such provider
            Log.w(TAG, "no updates from " + provider + ": " + e);
        }
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation bd = new BDLocation();
        bd.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        bd.setLatitude(location.getLatitude());
        bd.setLongitude(location.getLongitude());
        if (location.hasAccuracy()) {
            bd.setRadius(location.getAccuracy());
        }
        if (location.hasSpeed()) {
            bd.setSpeed(location.getSpeed() * 3.6f);
        }
        if (location.hasBearing()) {
            bd.setDirection(location.getBearing());
        }
        if (option.isNeedAltitude && location.hasAltitude()) {
            bd.setAltitude(location.getAltitude());
        }
        bd.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(location.getTime())));
        if (option.isNeedAddress) {
            bd.setAddr(lookUpAddress(location));
        }
        return bd;
    }

    /**
     * The address of a fix from the platform geocoder; empty fields when it knows none.
     */
    private Address lookUpAddress(Location location) {
        String province = "";
        String city = "";
        String street = "";
        if (Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    android.location.Address a = found.get(0);
                    province = a.getAdminArea() != null ? a.getAdminArea() : "";
                    city = a.getLocality() != null ? a.getLocality() : "";
                    street = a.getThoroughfare() != null ? a.getThoroughfare() : "";
                }
            } catch (IOException | IllegalArgumentException e) {
                Log.w(TAG, "no address: " + e);
            }
        }
        return new Address.Builder().province(province).city(city).street(street).build();
    }
}
