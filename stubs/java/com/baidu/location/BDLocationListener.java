// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (native SDK).
package com.baidu.location;

public interface BDLocationListener {
    /**
     * Called with each fix of the LocationClient it is registered with.
     */
    void onReceiveLocation(BDLocation location);
}
