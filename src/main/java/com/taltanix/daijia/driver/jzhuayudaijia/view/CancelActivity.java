/*
 * Shows the order number and a reason field. On confirm it sends the cancellation with the
 * driver's employ token through BaseActivity.request, and a code 0 reply calls leaveOrder. titleId
 * and post are protected hooks, so a subclass can reuse the screen with another title and request.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.http.ApiService;
import com.taltanix.daijia.driver.jzhuayudaijia.http.NormalBody;
import com.taltanix.daijia.driver.jzhuayudaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.RetrofitUtils;

import retrofit2.Call;

/**
 * 取消订单界面：填写原因后在服务器取消订单，成功后订单离开本机
 */
public class CancelActivity extends BaseActivity {
    /**
     * Read from the orderId extra; 0 when that extra is missing.
     */
    protected long orderId;
    protected String orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_order);
        setStateBar();
        orderId = getIntent().getLongExtra("orderId", 0);
        orderType = getIntent().getStringExtra("orderType");
        ((TextView) findViewById(R.id.simple_title)).setText(getString(titleId()));
        ((TextView) findViewById(R.id.simple_order_no)).setText(getString(R.string.simple_order_no, String.valueOf(orderId)));
        // Final so the click listener can read its text at tap time.
        final EditText cause = (EditText) findViewById(R.id.simple_cause);
        findViewById(R.id.simple_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read on each tap, not when the screen is created.
                String employToken = DriverApp.getInstance().getDriverInfo().employToken;
                // The cause is sent exactly as typed, even when it is empty.
                request(post(RetrofitUtils.createApi(ApiService.class), employToken, cause.getText().toString()),
                        new NoErrSubscriberListener<NormalBody>() {
                            @Override
                            public void onNext(NormalBody body) {
                                leaveOrder(orderId, orderType);
                            }
                        });
            }
        });
    }

    protected int titleId() {
        return R.string.menu_cancel_order;
    }

    /**
     * The default request cancels this orderId and orderType with the typed cause.
     */
    protected Call<NormalBody> post(ApiService api, String employToken, String cause) {
        return api.cancelOrder(employToken, orderId, orderType, cause);
    }
}
