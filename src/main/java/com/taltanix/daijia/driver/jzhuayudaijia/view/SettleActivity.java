/*
 * Shows the fee breakdown of an order stored on the device and settles it on the server when the
 * driver confirms. onCreate looks the order up by id and type, fills one text view per fee through
 * setFee, and builds the settle parameters from the same order fields. Pressing the confirm button
 * sends those parameters, and leaveOrder runs only from onNext, after the request succeeds.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.http.ApiService;
import com.taltanix.daijia.driver.jzhuayudaijia.http.NormalBody;
import com.taltanix.daijia.driver.jzhuayudaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.RetrofitUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 结算界面：显示订单结算后的各项费用和应收金额，确认后在服务器结算
 */
public class SettleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle);
        setStateBar();
        final long orderId = getIntent().getLongExtra("orderId", 0);
        final String orderType = getIntent().getStringExtra("orderType");
        // The order must exist locally; a null result would throw on the first fee line below.
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);

        setFee(R.id.settle_order_no, R.string.simple_order_no, String.valueOf(orderId));
        setFee(R.id.settle_qb_fee, R.string.settle_fee_qb, String.valueOf(order.qbFee));
        setFee(R.id.settle_wait_fee, R.string.settle_fee_wait, String.valueOf(order.waitFee));
        setFee(R.id.settle_dis_fee, R.string.settle_fee_dis, String.valueOf(order.disFee));
        setFee(R.id.settle_time_fee, R.string.settle_fee_time, String.valueOf(order.travalTimeCost));
        setFee(R.id.settle_changed_fee, R.string.settle_fee_changed, String.valueOf(order.changedFee));
        // shouldCash is shown and sent as stored; it is not recomputed from the fees above.
        setFee(R.id.settle_should_cash, R.string.settle_fee_should_cash, String.valueOf(order.shouldCash));

        // 确认结算：把费用报给服务器，成功后订单离开本机
        final Map<String, String> params = new HashMap<String, String>();
        // The parameters are captured once when the screen is created, so every tap sends these
        // same values even if the stored order changes later.
        params.put("employToken", DriverApp.getInstance().getDriverInfo().employToken);
        params.put("orderId", String.valueOf(orderId));
        params.put("orderType", orderType);
        params.put("qbFee", String.valueOf(order.qbFee));
        params.put("waitFee", String.valueOf(order.waitFee));
        params.put("disFee", String.valueOf(order.disFee));
        params.put("travalTimeCost", String.valueOf(order.travalTimeCost));
        params.put("changedFee", String.valueOf(order.changedFee));
        params.put("shouldCash", String.valueOf(order.shouldCash));
        // Each tap issues a new request; nothing here blocks a second tap while one is in flight.
        findViewById(R.id.settle_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(RetrofitUtils.createApi(ApiService.class).settleOrder(params),
                        new NoErrSubscriberListener<NormalBody>() {
                            @Override
                            public void onNext(NormalBody body) {
                                // Removes the order from this device only after the server accepts
                                // the settlement.
                                leaveOrder(orderId, orderType);
                            }
                        });
            }
        });
    }

    /**
     * Formats value into the string resource formatId and sets the result on viewId; the resource
     * must take one string argument.
     */
    private void setFee(int viewId, int formatId, String value) {
        ((TextView) findViewById(viewId)).setText(getString(formatId, value));
    }
}
