/*
 * Reuses the cancel form and flow of CancelActivity, changing only the title and the server call:
 * the entered cause is posted to turnOrder with the inherited orderId and orderType.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.view;

import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.http.ApiService;
import com.taltanix.daijia.driver.jzhuayudaijia.http.NormalBody;

import retrofit2.Call;

/**
 * 转派订单界面：与取消订单同一表单，在服务器把订单交回调度，成功后订单离开本机
 */
public class TurnOrderActivity extends CancelActivity {

    @Override
    protected int titleId() {
        return R.string.menu_turn_order;
    }

    @Override
    protected Call<NormalBody> post(ApiService api, String employToken, String cause) {
        return api.turnOrder(employToken, orderId, orderType, cause);
    }
}
