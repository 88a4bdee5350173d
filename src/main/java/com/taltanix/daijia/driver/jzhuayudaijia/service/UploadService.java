/*
 * Uploads the driver's latest position from an IntentService worker thread whenever the upload
 * action arrives. Before uploading it turns push on if it is off. It then reads the last location
 * cached on the application object and sends it with the driver's employ token through an enqueued
 * Retrofit call, so onHandleIntent returns before the response arrives. A missing location ends
 * the upload early. Exceptions while building the request, such as absent driver info, are caught
 * and logged rather than crashing the worker.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.android.common.logging.Log;
import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.http.ApiService;
import com.taltanix.daijia.driver.jzhuayudaijia.http.EmBaseBody;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.CrashHandler;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.RetrofitUtils;
import com.igexin.sdk.PushManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadService extends IntentService {
    /**
     * 触发上传经纬度
     */
    public static final String ACTION_UPLOAD_DRIVER_STATUS = "com.taltanix.daijia.driver.jzhuayudaijia" +
            ".ACTION_UPLOAD_DRIVER_STATUS";

    /**
     * Set in onCreate from getApplication(); uploadPositionData reads the cached location through
     * it.
     */
    private DriverApp mApp;

    public UploadService() {
        super("EMUploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = (DriverApp) getApplication();
        // Outside debug mode, constructing the handler installs it as the default
        // uncaught-exception handler, wrapping whichever handler was installed before.
        new CrashHandler(mApp);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only the upload action does any work; null intents and other actions are dropped.
        if (intent == null || intent.getAction() == null) return;
        String gotActon = intent.getAction();
        if (ACTION_UPLOAD_DRIVER_STATUS.equals(gotActon)) {
            if (!PushManager.getInstance().isPushTurnedOn(this)) {
                PushManager.getInstance().turnOnPush(this);
            }
            uploadPositionData();
        }
    }


    private void uploadPositionData() {
        Log.e("em", "startUploadPosition");
        try {
            ApiService apiService = RetrofitUtils.createApi(ApiService.class);
            BDLocation locationInfo = mApp.getmLastBDLocation();
            // No location has been recorded yet, so nothing is sent for this intent.
            if (locationInfo == null) {
                return;
            }
            Double lat = locationInfo.getLatitude();
            Double lng = locationInfo.getLongitude();
            double speed = locationInfo.getSpeed();
            double altitude = locationInfo.getAltitude();
            double direction = locationInfo.getDirection();
            // The location can report altitude as Double.MIN_VALUE, a tiny positive number; that
            // value is sent as 0 instead.
            if (altitude == Double.MIN_VALUE) {
                altitude = 0;
            }
            Log.e("altitude", "altitude--->" + altitude);
            // Longitude is passed before latitude in this call, the reverse of the order they are
            // read above.
            Call<EmBaseBody> call = apiService.updateEmployLocation(DriverApp.getInstance().getDriverInfo().employToken, lng, lat, speed, direction, altitude);
            call.enqueue(new Callback<EmBaseBody>() {
                @Override
                public void onResponse(Call<EmBaseBody> call, Response<EmBaseBody> response) {
                    if (response.code() != 200) {
                        // Any status other than 200 goes to the failure callback, with null for
                        // both arguments.
                        onFailure(null, null);
                    } else {
                        EmBaseBody result = response.body();
                        if (result.getCode() == 0) {

                        }
                    }
                }

                @Override
                public void onFailure(Call<EmBaseBody> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            // Exceptions thrown while preparing or enqueuing the call end up here. Failures of the
            // request itself go to the callback instead.
            Log.e("uploadPos", "uploadPos throw exception:" + e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
