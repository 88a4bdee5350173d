package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.os.Bundle;
import android.widget.TextView;

import com.taltanix.daijia.driver.jzhuayudaijia.R;

/**
 * 同路司机界面：显示传入的订单
 */
public class SameOrderDriverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_order);
        setStateBar();
        long orderId = getIntent().getLongExtra("orderId", 0);
        ((TextView) findViewById(R.id.simple_title)).setText(getString(R.string.menu_same_driver));
        ((TextView) findViewById(R.id.simple_order_no)).setText(getString(R.string.simple_order_no, String.valueOf(orderId)));
    }
}
