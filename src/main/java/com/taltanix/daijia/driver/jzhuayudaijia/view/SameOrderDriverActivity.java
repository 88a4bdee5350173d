/*
 * Lists the other drivers the server returns for one order and dials a driver's phone when a row
 * is tapped. onCreate reads the order id from the intent, shows it in the header, and requests
 * sameOrderDrivers with the stored employ token. The response array is kept in the drivers field
 * and turned into one text row per driver. The click listener reads the phone number from that
 * same array by row position, so the rows and the array entries must stay in the same order.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.http.ApiService;
import com.taltanix.daijia.driver.jzhuayudaijia.http.NormalBody;
import com.taltanix.daijia.driver.jzhuayudaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.Utils;

/**
 * 同路司机界面：列出服务器给出的订单附近的其他司机，点击拨打其电话
 */
public class SameOrderDriverActivity extends BaseActivity {
    /**
     * Starts as an empty array rather than null; onNext replaces it wholesale with the response,
     * and row positions index into it.
     */
    private JsonArray drivers = new JsonArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_driver);
        setStateBar();
        // A missing extra gives 0, which is still shown in the header and sent to the server.
        long orderId = getIntent().getLongExtra("orderId", 0);
        ((TextView) findViewById(R.id.simple_title)).setText(getString(R.string.menu_same_driver));
        ((TextView) findViewById(R.id.simple_order_no)).setText(getString(R.string.simple_order_no, String.valueOf(orderId)));
        final ListView list = (ListView) findViewById(R.id.same_driver_list);
        // The empty view shows while no adapter is set, so it is visible until the response
        // arrives and stays visible if the array has no entries.
        list.setEmptyView(findViewById(R.id.same_driver_none));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position equals the array index because onNext fills the adapter in array
                // order.
                Utils.call(SameOrderDriverActivity.this, drivers.get(position).getAsJsonObject().get("phone").getAsString());
            }
        });
        String employToken = DriverApp.getInstance().getDriverInfo().employToken;
        request(RetrofitUtils.createApi(ApiService.class).sameOrderDrivers(employToken, orderId),
                new NoErrSubscriberListener<NormalBody>() {
                    @Override
                    public void onNext(NormalBody body) {
                        // Expects data to be a JSON array; getAsJsonArray throws on anything else.
                        drivers = body.data.getAsJsonArray();
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SameOrderDriverActivity.this,
                                android.R.layout.simple_list_item_1);
                        for (JsonElement element : drivers) {
                            JsonObject driver = element.getAsJsonObject();
                            // Each entry needs name, phone and distance, since Gson's get returns
                            // null for a missing key and the following call would then throw.
                            adapter.add(getString(R.string.same_driver_item, driver.get("name").getAsString(),
                                    driver.get("phone").getAsString(),
                                    Utils.format(driver.get("distance").getAsDouble() / 1000)));
                        }
                        list.setAdapter(adapter);
                    }
                });
    }
}
