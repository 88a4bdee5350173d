/*
 * Launcher screen. On create it wires up the order list and starts location tracking for a
 * logged-in driver. It also opens the make-up or work screen when a widget passed a matching flag.
 * On every resume it reloads the locally saved orders, and click positions index straight into
 * that same list, so the orders field and the adapter must be rebuilt together. Tapping an order
 * opens the settle screen when subStatus is 4; otherwise toFlow picks the flow activity for the
 * order type.
 */
package com.taltanix.daijia.driver.jzhuayudaijia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltanix.daijia.driver.jzhuayudaijia.appwidget.WidgetProvider;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.dj.DJFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.pt.PTFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zc.ZCFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.zx.ZXFlowActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.view.BaseActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.view.OrderMakeUpActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.view.SettleActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.view.WorkActivity;

import java.util.List;

/**
 * 启动界面：开启定位服务，按小部件传来的 flag 跳转，并列出本地保存的订单
 */
public class MainActivity extends BaseActivity {
    private ListView orderList;
    /**
     * Replaced on each onResume. Item positions map straight onto it because the adapter is filled
     * from it in the same order.
     */
    private List<DynamicOrder> orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        orderList = (ListView) findViewById(R.id.order_list);
        // The no_order view shows while the adapter is empty, for example when no orders are saved
        // locally.
        orderList.setEmptyView(findViewById(R.id.no_order));
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DynamicOrder order = orders.get(position);
                if (order.subStatus == 4) { // 已结算未确认的订单回到结算界面
                    startActivity(new Intent(MainActivity.this, SettleActivity.class)
                            .putExtra("orderId", order.orderId).putExtra("orderType", order.orderType));
                } else {
                    toFlow(MainActivity.this, order.orderId, order.orderType);
                }
            }
        });
        // 只为已登录的司机开启定位服务（与小部件的判断一致）
        if (App.me().getSharedPreferences().getBoolean("isLogin", false)
                && DriverApp.getInstance().getDriverInfo() != null) {
            DriverApp.getInstance().startLocService();
        }
        int flag = getIntent().getIntExtra("flag", 0);
        // Both targets open on top of this screen, so going back returns to the order list.
        if (flag == WidgetProvider.MAKE_UP_ORDER) {
            startActivity(new Intent(this, OrderMakeUpActivity.class));
        } else if (flag == WidgetProvider.WORK_ACTIVITY) {
            startActivity(new Intent(this, WorkActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        orders = DynamicOrder.findAll();
        // simple_list_item_1 shows one text line per row, for example "zhuanche  1024" for a
        // zhuanche order with id 1024.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (DynamicOrder order : orders) {
            adapter.add(order.orderType + "  " + order.orderId);
        }
        orderList.setAdapter(adapter);
    }

    /**
     * 打开订单对应类型的流程界面
     */
    public static void toFlow(Context context, long orderId, String orderType) {
        // The daijia flow is the default: any type other than the four named strings ends up
        // there, so "errand" opens PTFlowActivity but an unknown type opens DJFlowActivity.
        // orderType must not be null because equals is called on it.
        Class<?> flow = DJFlowActivity.class;
        if (orderType.equals("zhuanche")) {
            flow = ZCFlowActivity.class;
        } else if (orderType.equals("errand")) {
            flow = PTFlowActivity.class;
        } else if (orderType.equals("freight")) {
            flow = HYFlowActivity.class;
        } else if (orderType.equals("zhuanxian")) {
            flow = ZXFlowActivity.class;
        }
        Intent intent = new Intent(context, flow);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        context.startActivity(intent);
    }
}
