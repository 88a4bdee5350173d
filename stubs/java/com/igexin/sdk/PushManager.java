// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (not served; a push service):
// keeps whether push is turned on, in a SharedPreferences file of its own. Off until turned on.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PushManager {
    private static final String PREFS = "igexin_push";
    private static final String KEY_ON = "pushTurnedOn";
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean(KEY_ON, false);
    }

    /**
     * Only stores the flag here; Getui's turnOnPush also starts receiving pushes.
     */
    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean(KEY_ON, true).apply();
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
