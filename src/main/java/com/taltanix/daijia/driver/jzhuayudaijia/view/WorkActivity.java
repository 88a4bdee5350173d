/*
 * Shows whether the device has a network connection, checked once when the activity is created;
 * the text does not follow later changes in connectivity.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.os.Bundle;
import android.widget.TextView;

import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.Utils;

/**
 * 工作界面：从无网络通知和小部件进入，显示当前网络状态
 */
public class WorkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        TextView netState = (TextView) findViewById(R.id.net_state);
        netState.setText(Utils.isConnected(this) ? R.string.net_ok : R.string.no_net);
    }
}
