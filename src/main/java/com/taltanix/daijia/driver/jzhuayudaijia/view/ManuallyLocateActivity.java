/*
 * Lets the driver pick a point by panning a Baidu map and typing a place name or an address. The
 * map starts on the driver's last known location when there is one. confirm needs at least one
 * text, then returns the map's current center and both trimmed texts through setResult and closes.
 * OrderMakeUpActivity reads these extras in onActivityResult.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.StringUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.ToastUtil;

/**
 * 手动选点：输入地点名称或详细地址，拖动地图使地点位于中心的标记下（开始时在司机当前位置），
 * 确定后返回地图中心的 lat、lng 和 business、detail
 */
public class ManuallyLocateActivity extends BaseActivity {

    private EditText businessEdit;
    private EditText detailEdit;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manually_locate);
        setStateBar();
        ((TextView) findViewById(R.id.locate_hint)).setText(getIntent().getStringExtra("hint"));
        businessEdit = (EditText) findViewById(R.id.locate_business);
        detailEdit = (EditText) findViewById(R.id.locate_detail);
        mapView = (MapView) findViewById(R.id.locate_map);
        mapView.showZoomControls(false);

        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        // Without a last location the map keeps its initial position.
        if (loc != null) {
            // Only the center moves; the zoom level stays as it is.
            mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(
                    new LatLng(loc.getLatitude(), loc.getLongitude())));
        }

        findViewById(R.id.locate_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        // Both texts are trimmed before they are checked and returned, so text made only of spaces
        // counts as missing.
        String business = businessEdit.getText().toString().trim();
        String detail = detailEdit.getText().toString().trim();
        // 没有地点文字时不返回
        if (StringUtils.isBlank(business) && StringUtils.isBlank(detail)) {
            ToastUtil.showMessage(this, getString(R.string.invalid_place));
            return;
        }
        // The map status target is the map's center, which is the point under the fixed center
        // marker.
        LatLng point = mapView.getMap().getMapStatus().target;
        Intent data = new Intent();
        data.putExtra("lat", point.latitude);
        data.putExtra("lng", point.longitude);
        data.putExtra("business", business);
        // Either text may be empty, but not both; the caller prefers business and falls back to
        // detail.
        data.putExtra("detail", detail);
        // RESULT_OK is set only here; leaving with back gives the default cancel result, which
        // OrderMakeUpActivity ignores.
        setResult(RESULT_OK, data);
        finish();
    }
}
