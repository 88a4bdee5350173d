package com.taltanix.daijia.driver.jzhuayudaijia.mvp.zx;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.taltanix.daijia.driver.jzhuayudaijia.bean.WayPoint;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZXOrder;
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

public class ZXFlowActivity extends OrderBaseActivity implements ZXContact.View, SlideView.SlideListener, BaiduMap.OnMarkerClickListener {

    //修改目的地的请求码
    public static final int END_CODE = 1;
    @Bind(R.id.begin_menu)
    ImageView menu;
    @Bind(R.id.slider)
    SlideView slideView;
    @Bind(R.id.begin_title)
    TextView title;//标题，前往上车点，前往目的地等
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
    Button wait_layout_btn;//开始行驶/继续行驶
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
    ImageView endIcon;//目的地之前的icon，如果目的地为空，则隐藏
    @Bind(R.id.not_time_layout)
    LinearLayout notTimeLayout;
    @Bind(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;
    @Bind(R.id.begin_map)
    MapView map;
    @Bind(R.id.modify)
    ImageView changeEnd;
    @Bind(R.id.p_container)
    LinearLayout p_container;
    @Bind(R.id.person_no)
    TextView person_no;
    @Bind(R.id.mileage_edit)
    EditText mileageEdit;
    @Bind(R.id.fee_edit)
    EditText feeEdit;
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
    private ZXPresenter presenter;
    private ZXOrder zxOrder;
    private BeginOrderPopupWindow popupWindow;
    private boolean needVisionStart;
    private boolean needVisionEnd;
    private boolean startCanShow;
    private BaiduMap baiduMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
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
                QDAdapter.addSomeMarkerToMap(ZXFlowActivity.this, zxOrder, map, needVisionStart, needVisionEnd, startCanShow);
                routeLine();
            }
        });
        //这里判断订单的是否要移动地图marker。和设置是否可点击
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);

        expandOrCollsSubInfo(true);
        if (dynamicOrder.subStatus == 0) {//前往上车点。
            showToAppointBtn();
        } else if (dynamicOrder.subStatus == 1) {//开始行程
            showToAppointLayout();
        } else if (dynamicOrder.subStatus == 2) {//等待
            presenter.wait_changeUi_startTimer_calcMoney();

        } else if (dynamicOrder.subStatus == 3) {//行驶
            presenter.drive_changeUi_startTimer_calcMoney();

        } else if (dynamicOrder.subStatus == 5) {//中途等待
            presenter.wait_changeUi_startTimer_calcMoney();

        } else if (dynamicOrder.subStatus == -1) {//未接单
            changeEnd.setVisibility(View.GONE);
            call_client.setVisibility(View.GONE);
            routeLineToEndPassStart();
            title.setText(getString(R.string.wei_jie_dan));
            needVisionStart = true;
            needVisionEnd = true;
            startCanShow = true;
            //加载上下车点
            QDAdapter.addSomeMarkerToMap(this, zxOrder, map, needVisionStart, needVisionEnd, startCanShow);
        } else if (dynamicOrder.subStatus == 7) {//行驶结束
            showRunOrWaitLayout();

        }

    }

    // 只管加倒载入activity，但要不要显示得看resume里的内容
    private void init() {
        zxOrder = ZXOrder.findByID(orderId);
        presenter = new ZXPresenter(this, orderId);
        presenter.setMV(new ZXModel(this), this);
        showBaseInfo();

    }

    /**
     * 显示订单基础信息，初始化地图和监听
     */
    @Override
    public void showBaseInfo() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        appoint_time.setText(Utils.DateFormatUtils.format(zxOrder.getTime(), "yyyy-MM-dd HH:mm"));
        from_place.setText(zxOrder.fromPlace);
        to_place.setText(zxOrder.toPlace);
        begin_type.setText(zxOrder.getZxOrderType(this));
        order_remark.setText(zxOrder.memo);
        order_company.setText(zxOrder.companyAbbreviation);
        order_number.setText(zxOrder.orderNumber);
        orderName.setText(zxOrder.passengerName);

        if (zxOrder.zxOrderType == 0) {
            p_container.setVisibility(View.VISIBLE);
            person_no.setText(zxOrder.peopleNumber + getString(R.string.ren));
        } else {
            p_container.setVisibility(View.GONE);
        }
        if (StringUtils.isBlank(zxOrder.toPlace)) {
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
        if (StringUtils.isBlank(zxOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }
        // 点击气泡列表
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = initPopupWindow("zhuanxian");
                popupWindow.show(v);
            }
        });
    }

    /**
     * 展开或收起订单详情
     */
    @Override
    public void expandOrCollsSubInfo(boolean isExpand) {
        if (!isExpand) {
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
        } else {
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

    /**
     * 已接单，显示前往上车点按钮
     */
    @Override
    public void showToAppointBtn() {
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
        QDAdapter.addSomeMarkerToMap(this, zxOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEndPassStart();

    }

    /**
     * 开始行程
     */
    @Override
    public void showToAppointLayout() {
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
        QDAdapter.addSomeMarkerToMap(this, zxOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToStart();

    }

    /**
     * 等待行程开始、或者结束
     */
    @Override
    public void showRunOrWaitLayout() {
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
        QDAdapter.addSomeMarkerToMap(this, zxOrder, map, needVisionStart, needVisionEnd, startCanShow);

    }

    /**
     * 在途中（行驶中）布局隐藏，显示在途中
     */
    @Override
    public void showTaxiLayout() {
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
        QDAdapter.addSomeMarkerToMap(this, zxOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();

    }

    /**
     * 等待
     */
    @Override
    public void showWaitLayout() {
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
        QDAdapter.addSomeMarkerToMap(this, zxOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();

    }

    /**
     * 修改目的地成功
     */
    @Override
    public void changeEndSuc() {
        zxOrder = ZXOrder.findByID(orderId);
        to_place.setText(zxOrder.toPlace);
        QDAdapter.addSomeMarkerToMap(this, zxOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLine();
    }

    @Override
    public void travelingChange() {
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash));
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000d));

        if (cheatingLayout.getVisibility() == View.VISIBLE) {
            currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000d));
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

    /**
     * 作弊布局必须拥有dynamicOrder对象
     */
    @Override
    public void initCheating() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    int num = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(num));
                    }
                    if (num > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (num < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    try {
                        mileageEdit.setSelection(s.toString().length());
                    } catch (Exception e) {
                    }
                }

            }
        });
        feeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    int num = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(num));
                    }
                    if (num > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (num < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException ex) {
                    }
                }


            }
        });
        currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000d));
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

    /**
     * 划动到达上车点完成
     */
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

            MyLocationConfiguration configuration
                    = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                    BitmapDescriptorFactory
                            .fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(configuration);
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
                        location.getLongitude())));
            }
        }
        travelingChange();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String toPlace = "";
            switch (requestCode) {
                case END_CODE:
                    double toLat = data.getDoubleExtra("lat", 0);
                    double toLng = data.getDoubleExtra("lng", 0);
                    String business = data.getStringExtra("business");
                    String detail = data.getStringExtra("detail");
                    if (StringUtils.isNotBlank(business)) {
                        toPlace = business;
                    } else {
                        toPlace = detail;
                    }
                    to_place.setVisibility(View.VISIBLE);
                    endIcon.setVisibility(View.VISIBLE);
                    zxOrder = ZXOrder.findByID(orderId);
                    presenter.changeEnd(toPlace, toLat, toLng);
                    break;

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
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

    private void initBaiduMap() {
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * 起点，(终点)
     */
    private void routeLineToEndPassStart() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            if (zxOrder.endLat == 0 || zxOrder.endLng == 0) {
                option.to(PlanNode.withLocation(new LatLng(zxOrder.startLat, zxOrder.startLng)));
            } else {
                List<PlanNode> passBy = new ArrayList<PlanNode>();
                passBy.add(PlanNode.withLocation(new LatLng(zxOrder.startLat, zxOrder.startLng)));
                option.to(PlanNode.withLocation(new LatLng(zxOrder.endLat, zxOrder.endLng)));
                option.passBy(passBy);
            }
            searchLine(option, baiduMap);
        }

    }

    /**
     * 起点
     */
    private void routeLineToStart() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            option.to(PlanNode.withLocation(new LatLng(zxOrder.startLat, zxOrder.startLng)));
            searchLine(option, baiduMap);
        }
    }

    /**
     * 终点（无需途经点）
     */
    private void routeLineToEnd() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            if (zxOrder.endLat != 0 && zxOrder.endLng != 0) {
                option.to(PlanNode.withLocation(new LatLng(zxOrder.endLat, zxOrder.endLng)));
                List<PlanNode> passBy = new ArrayList<>();
                passBy.add(PlanNode.withLocation(new LatLng(zxOrder.startLat, zxOrder.startLng)));
                searchLine(option, baiduMap);
            }
        }
    }

    private void routeLine() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 0) {//前往上车点。
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {//开始行程
            routeLineToStart();
        } else if (dynamicOrder.subStatus == 2) {//等待
        } else if (dynamicOrder.subStatus == 3) {//行驶
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == 5) {//中途等待
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == -1) {//未接单
            routeLineToEndPassStart();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }


    @OnClick(R.id.call_client)
    void callClient() {
        Utils.call(ZXFlowActivity.this, zxOrder.passengerPhone);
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
    void jiedan() {
        presenter.acceptOrder();
    }

    @OnClick(R.id.refuse_btn)
    void refuse() {
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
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

    /**
     * 在途中点击向下箭头
     */

    @OnClick(R.id.expand_btn)
    void beginXiaLa() {
        expandOrCollsSubInfo(true);
    }

    /**
     * 在途中点击收起箭头
     */
    @OnClick(R.id.collapse_btn)
    void collapse() {
        expandOrCollsSubInfo(false);
    }

    /**
     * 结算
     */
    @OnClick(R.id.go_settle)
    void settle() {
        AlertDialog dialog = settleDialog(presenter);
        dialog.show();
    }

    /**
     * 中途等待
     */
    @OnClick(R.id.go_wait)
    void go_wait() {
        presenter.middleWait(true);
    }


    // 行程状态信息
    @OnClick(R.id.to_appointment)
    void toAppoint() {
        presenter.goToAppoint();

    }

    @OnClick(R.id.wait_layout_btn)
    void startDrive() {

        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 2) {//等待
            presenter.runBeforeDrive();
        } else {//中途等待
            presenter.middleStart(true);
        }
    }

    @OnClick(R.id.modify)
    void changeEnd() {
        Intent changeEndIntent = new Intent(this, ManuallyLocateActivity.class);
        changeEndIntent.putExtra("hint", getResources().getString(R.string.please_choice_end));
        startActivityForResult(changeEndIntent, END_CODE);
    }

    /**
     * 导航
     */
    @OnClick(R.id.navigation)
    void navigation() {
        WayPoint toPoint = null;
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {//导航到起点
            toPoint = new WayPoint();
            toPoint.address = zxOrder.fromPlace;
            toPoint.lat = zxOrder.startLat;
            toPoint.lng = zxOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2
                || dynamicOrder.subStatus == 5) {//导航到目的地
            toPoint = new WayPoint();
            toPoint.address = zxOrder.toPlace;
            toPoint.lat = zxOrder.endLat;
            toPoint.lng = zxOrder.endLng;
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
        return true;
    }

    /**
     * 在行驶中点开里程的top
     */
    @OnClick(R.id.mileage_top)
    void mileageTop() {
        mileageTop.setVisibility(View.GONE);
        presenter.mileageAddTimer();
    }

    /**
     * 在行驶中点开费用的top
     */
    @OnClick(R.id.fee_top)
    void feeTop() {
        feeTop.setVisibility(View.GONE);
        presenter.feeAddTimer();
    }

    /**
     * 里程+
     */
    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        int changedMileage = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(changedMileage + 1));
    }

    /**
     * 里程变少
     */
    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        int changedMileage = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(changedMileage - 1));
    }

    /**
     * 作弊中的加钱
     */
    @OnClick(R.id.fee_add)
    void feeAdd() {
        int changeFee = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(changeFee + 10));
    }

    /**
     * 作弊中的减钱
     */
    @OnClick(R.id.fee_sub)
    void feeSub() {
        int changeFee = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(changeFee - 10));
    }

    /**
     * 确认作弊修改
     */
    @OnClick(R.id.sure_change)
    void sureChange() {
        int changedMileage = presenter.getChangedNo(mileageEdit);
        int changedFee = presenter.getChangedNo(feeEdit);
        if (dynamicOrder.mileage + changedMileage < 0) {
            ToastUtil.showMessage(this, getString(R.string.mileage_too_small));
        } else if (dynamicOrder.shouldCash + changedFee < 0) {
            ToastUtil.showMessage(this, getString(R.string.fee_too_small));
        } else {
            dynamicOrder.mileage = dynamicOrder.mileage - dynamicOrder.changedMileage;
            dynamicOrder.changedMileage = changedMileage * 1000;
            dynamicOrder.mileage = dynamicOrder.mileage + dynamicOrder.changedMileage;

            dynamicOrder.shouldCash = dynamicOrder.shouldCash - dynamicOrder.changedFee;
            dynamicOrder.changedFee = changedFee;
            dynamicOrder.shouldCash = dynamicOrder.shouldCash + changedFee;
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateFee();
            dynamicOrder.updateMileage();

            cheatingLayout.setVisibility(View.GONE);

            mileageTop.setVisibility(View.VISIBLE);
            feeTop.setVisibility(View.VISIBLE);
            presenter.drive_changeUi_startTimer_calcMoney();

        }
    }

    /**
     * 取消作弊
     */
    @OnClick(R.id.cancel_change)
    void cancelChange() {
        cheatingLayout.setVisibility(View.GONE);

        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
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

}
