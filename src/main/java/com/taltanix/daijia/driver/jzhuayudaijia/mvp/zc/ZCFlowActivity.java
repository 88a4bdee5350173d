package com.taltanix.daijia.driver.jzhuayudaijia.mvp.zc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.jzhuayudaijia.AppManager;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.adapter.QDAdapter;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.WayPoint;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.StringUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.Utils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.ViewUtil;
import com.taltanix.daijia.driver.jzhuayudaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.view.OrderBaseActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.widget.BeginOrderPopupWindow;
import com.taltanix.daijia.driver.jzhuayudaijia.widget.InputRemarkDialog;
import com.taltanix.daijia.driver.jzhuayudaijia.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.jzhuayudaijia.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ZCFlowActivity extends OrderBaseActivity implements
        ZCContact.View, SlideView.SlideListener, BaiduMap.OnMarkerClickListener {
    @Bind(R.id.begin_menu)
    ImageView menu;
    @Bind(R.id.slider)
    SlideView slideView;
    @Bind(R.id.begin_title)
    TextView title;
    @Bind(R.id.to_appointment)
    Button beginGO;
    @Bind(R.id.settle_layout)
    RelativeLayout settleLayout;
    @Bind(R.id.go_layout)
    RelativeLayout timeberLayout;
    @Bind(R.id.appoint_time)
    TextView appoint_time;
    @Bind(R.id.from_place)
    TextView from_place;
    @Bind(R.id.to_place)
    TextView to_place;
    @Bind(R.id.begin_type)
    TextView begin_type;
    @Bind(R.id.call_client)
    ImageView call_client;

    @Bind(R.id.wait_time)
    TextView wait_time;
    @Bind(R.id.wait_money)
    TextView wait_money;

    @Bind(R.id.wait_layout_btn)
    Button wait_layout_btn;

    @Bind(R.id.expand_btn)
    ImageView xiaLaImv;
    @Bind(R.id.collapse_btn)
    ImageView shouqiImv;

    @Bind(R.id.go_run_time)
    TextView go_run_time;
    @Bind(R.id.go_wait_time)
    TextView go_wait_time;
    @Bind(R.id.go_service_money)
    TextView go_service_money;
    @Bind(R.id.go_run_mileage)
    TextView go_run_mileage;

    @Bind(R.id.jiedan_layout)
    LinearLayout jiedanLayout;

    @Bind(R.id.order_remark)
    TextView order_remark;
    @Bind(R.id.order_company)
    TextView order_company;
    @Bind(R.id.order_name)
    TextView orderName;
    @Bind(R.id.order_number)
    TextView order_number;
    @Bind(R.id.b_location)
    ImageView endIcon;
    @Bind(R.id.not_time_layout)
    LinearLayout notTimeLayout;
    @Bind(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;
    @Bind(R.id.begin_map)
    MapView map;

    @Bind(R.id.modify)
    ImageView changeEnd;


    @Bind(R.id.f_container)
    LinearLayout f_container;
    @Bind(R.id.flight_no_txt)
    TextView flight_txt;
    @Bind(R.id.flight_no)
    TextView flight_no;

    @Bind(R.id.mileage_edit)
    EditText mileageEdit;
    @Bind(R.id.fee_edit)
    EditText feeEdit;
    /** 改价输入框的监听，面板再次打开时先移除上次加的 */
    private TextWatcher mileageWatcher, feeWatcher;
    @Bind(R.id.current_mileage)
    TextView currentMileage;
    @Bind(R.id.current_fee)
    TextView currentFee;
    @Bind(R.id.cheating_layout)
    LinearLayout cheatingLayout;

    @Bind(R.id.mileage_top)
    View mileageTop;
    @Bind(R.id.fee_top)
    View feeTop;


    private BeginOrderPopupWindow popupWindow;
    public static final int END_CODE = 1;
    private ZCOrder zcOrder;
    private ZCPresenter presenter;
    private BaiduMap baiduMap;
    private boolean needVisionStart;
    private boolean needVisionEnd;
    private boolean startCanShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!canNext) {
            ToastUtil.showMessage(ZCFlowActivity.this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }
        setContentView(R.layout.activity_new_flow);
        ButterKnife.bind(this);
        setStateBar();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                QDAdapter.addSomeMarkerToMap(ZCFlowActivity.this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
                routeLine();
            }
        });

        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        expandOrCollsSubInfo(true);
        if (dynamicOrder.subStatus == 0) {
            showToAppointBtn();
        } else if (dynamicOrder.subStatus == 1) {
            showToAppointLayout();
        } else if (dynamicOrder.subStatus == 2) {
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 3) {
            presenter.drive_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 5) {
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == -1) {// 显示接单的界面
            changeEnd.setVisibility(View.GONE);
            call_client.setVisibility(View.GONE);
            routeLineToEndPassStart();
            title.setText(getString(R.string.wei_jie_dan));
            needVisionStart = true;
            needVisionEnd = true;
            startCanShow = true;
            QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        } else if (dynamicOrder.subStatus == 7) {
            showRunOrWaitLayout();
        }

    }


    private void init() {
        zcOrder = ZCOrder.findByID(orderId);

        presenter = new ZCPresenter(this, orderId);
        presenter.setMV(new ZCModel(this), this);

        showBaseInfo();
    }

    @Override
    public void showBaseInfo() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕不锁屏

        appoint_time.setText(Utils.DateFormatUtils.format(zcOrder.getTime(), "yyyy-MM-dd HH:mm"));
        from_place.setText(zcOrder.fromPlace);
        to_place.setText(zcOrder.toPlace);

        appoint_time.setText(Utils.DateFormatUtils.format(zcOrder.getTime(), "yyyy-MM-dd HH:mm"));
        from_place.setText(zcOrder.fromPlace);
        to_place.setText(zcOrder.toPlace);

        if (zcOrder.serviceType.equals("tangzu")) {
            begin_type.setText(getString(R.string.tangzu));
        } else if (zcOrder.serviceType.equals("rizu")) {
            begin_type.setText(getString(R.string.rizu));
        } else if (zcOrder.serviceType.equals("banrizu")) {
            begin_type.setText(getString(R.string.banrizu));
        } else if (zcOrder.serviceType.equals("jieji")) {
            begin_type.setText(getString(R.string.jieji));
        } else if (zcOrder.serviceType.equals("songji")) {
            begin_type.setText(getString(R.string.songji));
        } else if (zcOrder.serviceType.equals("jiezhan")) {
            begin_type.setText(getString(R.string.jiezhan));
        } else if (zcOrder.serviceType.equals("songzhan")) {
            begin_type.setText(getString(R.string.songzhan));
        }

        if (StringUtils.isNotBlank(zcOrder.flightNo) || StringUtils.isNotBlank(zcOrder.trainNo)) {
            f_container.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(zcOrder.flightNo)) {
                flight_txt.setText(getString(R.string.flight_no_txt));
                flight_no.setText(zcOrder.flightNo);
            } else {
                flight_txt.setText(getString(R.string.train_no_txt));
                flight_no.setText(zcOrder.trainNo);
            }
        } else {
            f_container.setVisibility(View.GONE);
        }

        order_remark.setText(zcOrder.memo);
        order_company.setText(zcOrder.companyAbbreviation);
        order_number.setText(zcOrder.orderNumber);
        orderName.setText(zcOrder.passengerName);

        if (StringUtils.isBlank(zcOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }

        slideView.setSlideListener(this);

        map.showZoomControls(false);

        loadTextFont();

        initBaiduMap();

        if (StringUtils.isBlank(zcOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = initPopupWindow("zhuanche");
                popupWindow.show(v);
            }
        });
    }

    @Override
    public void expandOrCollsSubInfo(boolean isExpand) {
        if (!isExpand) {// 隐藏
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                    if (expansionFraction == 0) {
                        xiaLaImv.setVisibility(View.VISIBLE);
                        shouqiImv.setVisibility(View.GONE);
                    }
                }
            });
            ViewUtil.rotateView(shouqiImv, 180, 0);
            expandableLayout.collapse();
        } else {// 显示
            xiaLaImv.setVisibility(View.GONE);
            shouqiImv.setVisibility(View.VISIBLE);
            ViewUtil.rotateView(shouqiImv, 0, 180);
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                }
            });
            expandableLayout.expand();
        }
    }

    @Override
    public void showToAppointBtn() {
        /*  去接站的界面 */
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.VISIBLE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        call_client.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEndPassStart();
    }

    @Override
    public void showToAppointLayout() {
        // 去接站的界面
        needVisionStart = true;
        needVisionEnd = false;
        startCanShow = true;

        changeEnd.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.go_place));
        slideView.setText(getString(R.string.huadongdaoda));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToStart();
    }

    @Override
    public void showRunOrWaitLayout() {
        // 开始服务界面 两个按钮的
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    @Override
    public void showTaxiLayout() {
        // 行程界面
        toWhatOld(OLD_TAXI);
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
    }

    @Override
    public void showWaitLayout() {
        // 开始等待界面
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        if (dynamicOrder.subStatus == 2) {
            title.setText(getString(R.string.wait_user));
        } else {
            title.setText(getString(R.string.midway_wait));
            toWhatOld(OLD_WAIT);
        }
        changeEnd.setVisibility(View.VISIBLE);
        wait_layout_btn.setText(getString(R.string.click_go));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
    }

    @Override
    public void changeEndSuc() {
        // 变更终点
        zcOrder = ZCOrder.findByID(orderId);
        to_place.setText(zcOrder.toPlace);
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLine();
    }






    @Override
    public void travelingChange() {
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash));
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.00));

        if (cheatingLayout.getVisibility() == View.VISIBLE) {
            currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000));
            currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
        }
    }

    @Override
    public void waitingChange() {
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        wait_money.setText(String.valueOf(dynamicOrder.waitFee));
    }

    @Override
    public void initCheating() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        mileageEdit.removeTextChangedListener(mileageWatcher);
        mileageEdit.addTextChangedListener(mileageWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    int value;
                    try {
                        value = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {// 超出 int 或只有负号：按越界处理，下面改回范围内
                        value = s.toString().startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                    }
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        //排除输入0的情况
                        mileageEdit.setText(String.valueOf(value));
                    }
                    if (value > 1000) {// 更改里程不得大于1000
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (value < 0) {//更改里程不得小于0
                        mileageEdit.setText(String.valueOf(0));
                    }
                    try {
                        mileageEdit.setSelection(s.toString().length());
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                    }
                }

            }

        });

        feeEdit.removeTextChangedListener(feeWatcher);
        feeEdit.addTextChangedListener(feeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    int value;
                    try {
                        value = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {// 超出 int 或只有负号：按越界处理，下面改回范围内
                        value = s.toString().startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                    }
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(value));
                    }
                    if (value > 10000) {//更改费用不得大于10000
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (value < 0) {//更改费用不得小于0
                        feeEdit.setText(String.valueOf(0));
                    }

                    try {
                        feeEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException e) {
                    }
                }

            }

        });
        currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000));
        currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
    }

    @Override
    public void showMileageTop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mileageTop.setVisibility(View.VISIBLE);
                expandOrCollsSubInfo(false);
            }
        });
    }

    @Override
    public void showFeeTop() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                feeTop.setVisibility(View.VISIBLE);
                expandOrCollsSubInfo(false);
            }
        });
    }

    @Override
    public void sendWaitSec(int sec) {
    }

    @Override
    public void arriveJingSuc() {
    }

    @Override
    public void onDone() {
        presenter.arriveAppoint();
    }

    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        super.changeMapLocAndMeterMoney(location);
        if (baiduMap != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .direction(location.getDirection()).build();
            MyLocationConfiguration configuration =
                    new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                            BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon)
                    );

            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(configuration);
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
                        new LatLng(location.getLatitude(),
                                location.getLongitude())));
            }
        }
        travelingChange();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case END_CODE:// 修改终点
                    double toLat = data.getDoubleExtra("lat", 0);
                    double toLng = data.getDoubleExtra("lng", 0);
                    String business = data.getStringExtra("business");
                    String detail = data.getStringExtra("detail");
                    String toPlace;
                    if (StringUtils.isNotBlank(business)) {
                        toPlace = business;
                    } else {
                        toPlace = detail;
                    }
                    to_place.setVisibility(View.VISIBLE);
                    endIcon.setVisibility(View.VISIBLE);
                    zcOrder = ZCOrder.findByID(orderId);
                    presenter.changeEnd(toPlace, toLat, toLng);
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // 订单不存在时 onCreate 已提前结束，presenter 和地图都还没有创建
        if (presenter != null) {
            presenter.onDestroy();
            // 关掉定位图层，释放地图
            baiduMap.setMyLocationEnabled(false);
            map.onDestroy();
        }
        super.onDestroy();
    }

    private void loadTextFont() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeFace);
        go_wait_time.setTypeface(typeFace);
        go_service_money.setTypeface(typeFace);
        go_run_mileage.setTypeface(typeFace);
        wait_time.setTypeface(typeFace);
        wait_money.setTypeface(typeFace);
    }

    /**
     * 初始化百度地图
     */
    private void initBaiduMap() {
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);//显示myLocation
    }

    private void routeLineToEndPassStart() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            if (zcOrder.endLat != 0 && zcOrder.endLng != 0) {
                List<PlanNode> passBy = new ArrayList<PlanNode>();
                passBy.add(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
                option.to(PlanNode.withLocation(new LatLng(zcOrder.endLat, zcOrder.endLng)));
                option.passBy(passBy);
            } else {
                option.to(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
            }
            searchLine(option, baiduMap);
        }
    }

    private void routeLineToStart() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            option.to(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
            searchLine(option, baiduMap);
        }
    }

    private void routeLineToEnd() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            if (zcOrder.endLat != 0 && zcOrder.endLng != 0) {
                option.to(PlanNode.withLocation(new LatLng(zcOrder.endLat, zcOrder.endLng)));
                List<PlanNode> passBy = new ArrayList<PlanNode>();
                passBy.add(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
                searchLine(option, baiduMap);
            }
        }
    }

    private void routeLine() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 0) {//去接站 带终点
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {// 去起点
            routeLineToStart();
        } else if (dynamicOrder.subStatus == 2) {//等待

        } else if (dynamicOrder.subStatus == 3) {//行程中
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == 5) {//中途等待 带终点
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == -1) {//未接单 带起点
            routeLineToEndPassStart();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }


    @OnClick(R.id.call_client)
    void callClient() {
        Utils.call(this, zcOrder.passengerPhone);
    }

    @OnClick(R.id.start_click_go)
    void startGo() {
        presenter.runBeforeDrive();
    }

    @OnClick(R.id.start_click_wait)
    void startWait() {
        presenter.runBeforeWait();
    }

    @OnClick(R.id.jiedan_btn)
    void jiedan() { // 接单
        presenter.acceptOrder();
    }

    @OnClick(R.id.refuse_btn)
    void refuse() {
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(ZCFlowActivity.this);
        inputBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.refuseOrder(inputBuilder.getEditStr());
            }
        });
        InputRemarkDialog dialog = inputBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    @OnClick(R.id.expand_btn)
    void beginXiaLa() {
        expandOrCollsSubInfo(true);
    }

    @OnClick(R.id.collapse_btn)
    void collapse() {
        expandOrCollsSubInfo(false);
    }

    @OnClick(R.id.go_settle)
    void settle() {
        AlertDialog dialog = settleDialog(presenter);
        dialog.show();
    }

    @OnClick(R.id.go_wait)
    void go_wait() {
        presenter.middleWait(true);
    }

    @OnClick(R.id.to_appointment)
    void toAppoint() {
        presenter.goToAppoint();
    }

    @OnClick(R.id.wait_layout_btn)
    void startDrive() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 2) {
            presenter.runBeforeDrive();
        } else {
            presenter.middleStart(true);
        }
    }

    @OnClick(R.id.modify)
    void changeEnd() {// 修改终点
        Intent changeEndIntent = new Intent(this, ManuallyLocateActivity.class);
        changeEndIntent.putExtra("hint", getResources().getString(R.string.please_choice_end));
        startActivityForResult(changeEndIntent, END_CODE);

    }

    @OnClick(R.id.navigation)
    void navigation() {
        WayPoint toPoint = null;
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {// 到出发地
            toPoint = new WayPoint();
            toPoint.address = zcOrder.fromPlace;
            toPoint.lat = zcOrder.startLat;
            toPoint.lng = zcOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2
                || dynamicOrder.subStatus == 5) {
            toPoint = new WayPoint();
            toPoint.address = zcOrder.toPlace;
            toPoint.lat = zcOrder.endLat;
            toPoint.lng = zcOrder.endLng;
        }
        if (toPoint != null) {
            BDLocation myLoc = DriverApp.getInstance().getmLastBDLocation();
            if (myLoc == null) {// 还没有定位
                ToastUtil.showMessage(this, getString(R.string.daohang_no_location));
                return;
            }
            SelectDaohangDialog selectDaohangDialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            bundle.putDouble("myLat", myLoc.getLatitude());
            bundle.putDouble("myLng", myLoc.getLongitude());
            bundle.putDouble("endLat", toPoint.lat);
            bundle.putDouble("endLng", toPoint.lng);
            selectDaohangDialog.setToPlace(toPoint.address);
            selectDaohangDialog.setContext(this);
            selectDaohangDialog.setArguments(bundle);
            selectDaohangDialog.show(getFragmentManager(), "snai");

        } else {
            ToastUtil.showMessage(this, getString(R.string.invalid_place));
        }
    }

    @OnLongClick(R.id.to_cheating)
    boolean toCheating() {
        if (!zcOrder.fixPrice && SettingInfo.findOne().justPrice) { // 一口价不可以悄悄改表
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            initCheating();
        }
        return true;
    }


    @OnClick(R.id.mileage_top)
    void mileageTop() {// 点击顶部里程部分
        mileageTop.setVisibility(View.GONE);
        presenter.mileageAddTimer();
    }

    @OnClick(R.id.fee_top)
    void feeTop() {
        feeTop.setVisibility(View.GONE);
        presenter.feeAddTimer();
    }

    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        int changedMileage = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(changedMileage + 1));
    }

    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        int changedMileage = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(changedMileage - 1));
    }

    @OnClick(R.id.fee_add)
    void feeAdd() {
        int changeFee = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(changeFee + 10));
    }

    @OnClick(R.id.fee_sub)
    void feeSub() {
        int changeFee = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(changeFee - 10));
    }

    @OnClick(R.id.sure_change)
    void sureChange() {
        int changedMileage = presenter.getChangedNo(mileageEdit);
        int changedFee = presenter.getChangedNo(feeEdit);
        if (dynamicOrder.mileage + changedMileage < 0) {
            ToastUtil.showMessage(this, getString(R.string.mileage_too_small));
        } else if (dynamicOrder.shouldCash + changedFee < 0) {
            ToastUtil.showMessage(this, getString(R.string.fee_too_small));
        } else {
            dynamicOrder.mileage -= dynamicOrder.changedMileage;
            dynamicOrder.changedMileage = changedMileage * 1000;
            dynamicOrder.mileage += dynamicOrder.changedMileage;
            dynamicOrder.shouldCash -= dynamicOrder.changedFee;
            dynamicOrder.changedFee = changedFee;
            dynamicOrder.shouldCash += changedFee;
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateFee();
            dynamicOrder.updateMileage();
            cheatingLayout.setVisibility(View.GONE);
            mileageTop.setVisibility(View.VISIBLE);
            feeTop.setVisibility(View.VISIBLE);
            presenter.drive_changeUi_startTimer_calcMoney();
        }
    }


    @OnClick(R.id.cancel_change)
    void cancelChange() {
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

}
