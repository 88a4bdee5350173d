package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.os.Bundle;
import android.widget.TextView;

import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;

/**
 * 结算界面：显示订单结算后的各项费用和应收金额
 */
public class SettleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle);
        setStateBar();
        long orderId = getIntent().getLongExtra("orderId", 0);
        String orderType = getIntent().getStringExtra("orderType");
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);

        setFee(R.id.settle_order_no, R.string.simple_order_no, String.valueOf(orderId));
        setFee(R.id.settle_qb_fee, R.string.settle_fee_qb, String.valueOf(order.qbFee));
        setFee(R.id.settle_wait_fee, R.string.settle_fee_wait, String.valueOf(order.waitFee));
        setFee(R.id.settle_dis_fee, R.string.settle_fee_dis, String.valueOf(order.disFee));
        setFee(R.id.settle_time_fee, R.string.settle_fee_time, String.valueOf(order.travalTimeCost));
        setFee(R.id.settle_changed_fee, R.string.settle_fee_changed, String.valueOf(order.changedFee));
        setFee(R.id.settle_should_cash, R.string.settle_fee_should_cash, String.valueOf(order.shouldCash));
    }

    private void setFee(int viewId, int formatId, String value) {
        ((TextView) findViewById(viewId)).setText(getString(formatId, value));
    }
}
