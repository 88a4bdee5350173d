/*
 * Runs the driver's screen for one order, switching panels and map drawing by the stored subStatus
 * and forwarding taps and the slider to HYPresenter. The presenter calls back into the show…
 * methods and into travelingChange and waitingChange to swap panels and refresh the meter. Shared
 * state is the inherited orderId, orderType and dynamicOrder, which most methods re-read from
 * storage before use, plus hyOrder and the ordered allPoints list loaded once in init.
 * hyAddSomeMarkerToMap redraws the map from scratch and re-plans a route whose target and pass-by
 * points depend on subStatus and pointNo. A long press opens a panel for manual mileage and fee
 * changes, which are clamped while typed and folded into the stored totals on confirmation.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.mvp.hy;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.jzhuayudaijia.AppManager;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.WayPoint;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.LogUtil;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.StringUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.Utils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.ViewUtil;
import com.taltanix.daijia.driver.jzhuayudaijia.view.OrderBaseActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.widget.BeginOrderPopupWindow;
import com.taltanix.daijia.driver.jzhuayudaijia.widget.DriverOverlay;
import com.taltanix.daijia.driver.jzhuayudaijia.widget.InputRemarkDialog;
import com.taltanix.daijia.driver.jzhuayudaijia.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.jzhuayudaijia.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * The activity acts as the presenter's view, receives the slider's completion and handles marker
 * taps. Its bound fields are package-visible because the view binder assigns them directly.
 */
public class HYFlowActivity extends OrderBaseActivity implements HYContact.View, SlideView.SlideListener, BaiduMap.OnMarkerClickListener {
    /**
     * Request code for choosing a new end point, as in the other flow screens. No code in this
     * class reads it.
     */
    public static final int END_CODE = 1;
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
    //开始行程
    @Bind(R.id.cus_name)
    TextView cus_name;
    @Bind(R.id.to_place)
    TextView to_place;
    @Bind(R.id.begin_type)
    TextView begin_type;
    @Bind(R.id.call_client)
    ImageView call_client;
    //开始等待
    @Bind(R.id.wait_time)
    TextView wait_time;
    @Bind(R.id.wait_money)
    TextView wait_money;
    @Bind(R.id.wait_layout_btn)
    Button wait_layout_btn;
    //行程中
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
    //the order info
    @Bind(R.id.order_remark)
    TextView order_remark;
    @Bind(R.id.order_number)
    TextView order_number;
    //对应终点的图标
    @Bind(R.id.b_location)
    ImageView endIcon;
    @Bind(R.id.need_move)
    TextView need_move;
    @Bind(R.id.need_huidan)
    TextView need_huidan;
    @Bind(R.id.need_huikuan)
    LinearLayout need_huikuan;
    @Bind(R.id.huikuan_money)
    TextView huikuanMoney;

    @Bind(R.id.not_time_layout)
    LinearLayout notTimeLayout;

    @Bind(R.id.expand_btn)
    ImageView xiaLaImv;
    @Bind(R.id.collapse_btn)
    ImageView shouqiImv;
    @Bind(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;

    @Bind(R.id.go_settle)
    Button middleWait;
    @Bind(R.id.go_wait)
    Button arriveJingBtn;

    @Bind(R.id.begin_map)
    MapView map;
    /**
     * Taken from map in initBaiduMap and null until then; changeMapLocAndMeterMoney checks for
     * that.
     */
    private BaiduMap baiduMap;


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

    /**
     * Created in init. It stays null when onCreate returns early, and onDestroy tests exactly
     * that.
     */
    private HYPresenter presenter;
    /**
     * Loaded once in init and read for passenger, places, coordinates and price flags. In the map
     * and route code, an order has an end only when endLat and endLng are both non-zero.
     */
    private HYOrder hyOrder;
    private List<WayPoint> allPoints;//订单的所有的点--按顺序


    /**
     * Rebuilt on every menu tap instead of being reused.
     */
    private BeginOrderPopupWindow popupWindow;
    private boolean startCanShow, needVisionStart, needVisionEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加一层验证,避免跳转失败 弹出此页面
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }

        // The order matters: the layout must be set before ButterKnife.bind, and bind must run
        // before init, because init reaches the bound views through showBaseInfo.
        setContentView(R.layout.activity_new_freight_flow);
        ButterKnife.bind(this);
        setStateBar();

        init();

    }

    //设置显示的图层
    @Override
    protected void onResume() {
        super.onResume();

        // Markers and route are first drawn from the map-loaded callback, so that drawing waits
        // for the map; later redraws come from the show… methods. The callback is registered again
        // on every resume.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                hyAddSomeMarkerToMap();

                routeLine();
            }
        });

        // The order is re-read on every resume so the panel follows the stored status. subStatus 2
        // and 5 both reach wait_changeUi_startTimer_calcMoney and 3 reaches
        // drive_changeUi_startTimer_calcMoney. A value not listed, such as 4, changes no panel.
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
        } else if (dynamicOrder.subStatus == -1) {
            // -1 is handled here without any presenter call: the call button is hidden, the route
            // passes through all points, and the markers are drawn.
            call_client.setVisibility(View.GONE);
            //路线规划到起点带途径点
            routeLineToEndPassStart();
            title.setText(getString(R.string.wei_jie_dan));
            needVisionStart = true;
            needVisionEnd = true;
            startCanShow = true;
            //放上数据点,
            hyAddSomeMarkerToMap();
        } else if (dynamicOrder.subStatus == 7) {
            showRunOrWaitLayout();
        }
    }


    /**
     * hyOrder must be loaded before showBaseInfo reads it. allPoints is kept as loaded here for
     * the life of the screen, so its indices match the numbers drawn on the map and the zIndex
     * lookup in onMarkerClick.
     */
    private void init() {
        hyOrder = HYOrder.findByID(orderId);
        allPoints = WayPoint.findByOrderId(orderId);
        presenter = new HYPresenter(this, orderId);
        presenter.setMV(new HYModel(this), this);
        showBaseInfo();
    }

    /**
     * 设置基本的信息
     */
    @Override
    public void showBaseInfo() {
        // Fills the static order panel once from hyOrder, keeps the screen on for the whole flow
        // and prepares the map. to_place starts at fromPlace and is replaced per leg by
        // showTaxiLayout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        middleWait.setText(getResources().getString(R.string.click_wait));
        cus_name.setText(hyOrder.passengerName);//乘客的信息
        to_place.setText(hyOrder.fromPlace);//这里刚开始是第一段的终点
        begin_type.setText(hyOrder.getOrderType(this));
        order_remark.setText(hyOrder.memo);
        order_number.setText(hyOrder.orderNumber);

        if (hyOrder.flitting) {
            need_move.setVisibility(View.VISIBLE);
        } else {
            need_move.setVisibility(View.GONE);
        }
        if (hyOrder.receipt) {
            need_huidan.setVisibility(View.VISIBLE);
        } else {
            need_huidan.setVisibility(View.GONE);
        }
        // need_huikuan is only ever hidden here. When receivedPay is true, its visibility is left
        // as the layout sets it and only the amount is filled, e.g. payMount 200 gives "(200元)".
        if (hyOrder.receivedPay) {
            huikuanMoney.setText("(" + hyOrder.payMount + "元)");
        } else {
            need_huikuan.setVisibility(View.GONE);
        }
        slideView.setSlideListener(this);
        //隐藏缩放按钮
        map.showZoomControls(false);
        loadTextFont();
        // Must run before any marker drawing, because baiduMap is assigned inside it.
        initBaiduMap();
        //没有终点
        if (StringUtils.isBlank(hyOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }
        // A new popup is built on each tap; only the latest instance is kept in popupWindow.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = initPopupWindow("freight");
                popupWindow.show(v);
            }
        });
    }

    /**
     * Applies one font from the app's assets to the four driving read-outs and the two waiting
     * read-outs.
     */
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
     * Marker taps come back to onMarkerClick. The location layer enabled here is switched off
     * again in onDestroy.
     */
    private void initBaiduMap() {
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);
        //3d楼块效果
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    @Override
    public void expandOrCollsSubInfo(boolean isExpand) {
        // Expanding swaps the icons at once and installs an empty update listener. That also
        // replaces the collapse listener, so a late fraction of 0 cannot flip the icons back.
        // Collapsing defers the swap until the animation reports fraction 0, so the expand icon
        // appears only once the panel is fully closed.
        if (isExpand) {
            this.xiaLaImv.setVisibility(View.GONE);
            this.shouqiImv.setVisibility(View.VISIBLE);
            ViewUtil.rotateView(shouqiImv, 0, 180);
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {

                }
            });
            expandableLayout.expand();
        } else {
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
        }
    }

    /**
     * Each show… method makes one panel visible, hides the others, sets the title, then clears and
     * redraws the map. This one shows the to_appointment button and the call button; onResume uses
     * it for subStatus 0.
     */
    @Override
    public void showToAppointBtn() {
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        beginGO.setVisibility(View.VISIBLE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        call_client.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }

    /**
     * Slider panel: completing the slide reaches onDone and then presenter.arriveAppoint.
     */
    @Override
    public void showToAppointLayout() {
        needVisionStart = true;
        needVisionEnd = false;
        startCanShow = true;
        title.setText(getString(R.string.go_place));
        slideView.setText(getString(R.string.huadongdaoda));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }

    /**
     * Only notTimeLayout is shown and every action panel is hidden; onResume uses this for
     * subStatus 7.
     */
    @Override
    public void showRunOrWaitLayout() {
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }

    /**
     * Driving panel for the leg to point pointNo + 1. pointNo must be at most allPoints.size() -
     * 2, or the get calls below go out of range.
     */
    @Override
    public void showTaxiLayout() {
        toWhatOld(OLD_TAXI);
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        //这里的操作下一站的路线的点
        if (dynamicOrder.pointNo < allPoints.size() - 2) {
            arriveJingBtn.setText(getResources().getString(R.string.arrive_way_point) + (dynamicOrder.pointNo + 1));
        } else {
            arriveJingBtn.setText(getResources().getString(R.string.arrive_end));
        }
        // The next point's contact name replaces the passenger name only when it is not blank; the
        // address always comes from that point.
        String jingName = allPoints.get(dynamicOrder.pointNo + 1).contacts;

        if (StringUtils.isNotBlank(jingName)) {
            cus_name.setText(jingName);
        } else {
            cus_name.setText(this.hyOrder.passengerName);
        }
        to_place.setText(allPoints.get(dynamicOrder.pointNo + 1).address);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        title.setText(getString(R.string.zhi_xing_zhong));
        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }

    /**
     * The order is re-read first because the title and the button label both depend on the current
     * subStatus and pointNo.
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
        // Only at the last point, pointNo == size - 1, does the button read jiesuan. startDrive
        // later compares this text to open the settle dialog, so the label carries state.
        if (dynamicOrder.pointNo == allPoints.size() - 1) {
            //只能结算
            wait_layout_btn.setText(getResources().getString(R.string.jiesuan));
        } else {
            wait_layout_btn.setText(getResources().getString(R.string.click_go));
        }
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }

    @Override
    public void changeEndSuc() {
    }

    /**
     * Reached from changeMapLocAndMeterMoney on every location update. CalcUtils is constructed
     * and discarded, so its only effect is on stored data, and the order is re-read afterwards to
     * pick up the new values.
     */
    @Override
    public void travelingChange() {
        //重新计算money
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash));
        // Divided by 1000.0 for display, so a stored 12345 is passed to Utils.format as 12.345.
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));

        // While the change panel is open, it also shows totals with the manual adjustment taken
        // out. Example: mileage 15000 with changedMileage 5000 is formatted from 10.0, and
        // shouldCash 120 with changedFee 20 shows 100.
        if (cheatingLayout.getVisibility() == View.VISIBLE) {
            currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0));
            currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
        }
    }

    /**
     * The same recalculate-then-reload step as travelingChange, used for the waiting panel's time
     * and fee.
     */
    @Override
    public void waitingChange() {
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        wait_money.setText(String.valueOf(dynamicOrder.waitFee));
    }

    /**
     * Re-reads the order, attaches fresh clamping watchers to both inputs and shows the unadjusted
     * totals beside them.
     */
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
            public void afterTextChanged(Editable editable) {
                // Each setText below runs this watcher again on the new text, so rewriting stops
                // once the text is in range. For example, "007" becomes "7", "1500" becomes "1000"
                // and "-3" becomes "0".
                if (StringUtils.isNotBlank(editable.toString())) {
                    int value;
                    try {
                        value = Integer.parseInt(editable.toString());
                    } catch (NumberFormatException e) {// 超出 int 或只有负号：按越界处理，下面改回范围内
                        value = editable.toString().startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                    }
                    // A leading zero followed by more digits is rewritten as the parsed number; a
                    // lone "0" is left as it is.
                    if (editable.toString().startsWith("0") && editable.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(value));
                    }
                    // Mileage is held to 0..1000. Both limit checks use the value parsed before
                    // any rewrite.
                    if (value > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (value < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    // Moves the cursor to the end of the text; any exception from that move is
                    // ignored.
                    try {
                        mileageEdit.setSelection(editable.toString().length());
                    } catch (Exception e) {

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
            public void afterTextChanged(Editable editable) {
                // Same steps as the mileage watcher, with an upper limit of 10000 instead of 1000.
                if (StringUtils.isNotBlank(editable.toString())) {
                    int value;
                    try {
                        value = Integer.parseInt(editable.toString());
                    } catch (NumberFormatException e) {// 超出 int 或只有负号：按越界处理，下面改回范围内
                        value = editable.toString().startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                    }
                    if (editable.toString().startsWith("0") && editable.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(value));
                    }
                    if (value > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (value < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(editable.toString().length());
                    } catch (IndexOutOfBoundsException e) {

                    }
                }
            }
        });
        // These are the totals without the stored adjustment, the same figures travelingChange
        // keeps updating while the panel is visible.
        currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0));
        currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
    }

    /**
     * runOnUiThread makes the call valid from any thread; the view change and the collapse run on
     * the main thread.
     */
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

    /**
     * Fee counterpart of showMileageTop, with the same thread handling and collapse.
     */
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

    /**
     * SlideView calls this when a slide completes; the presenter handles the arrival.
     */
    @Override
    public void onDone() {
        presenter.arriveAppoint();
    }

    /**
     * The base class runs first, then the driver icon is moved. The meter is refreshed on every
     * fix, even while baiduMap is still null.
     */
    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        super.changeMapLocAndMeterMoney(location);
        if (baiduMap != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .direction(location.getDirection())
                    .build();
            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                    BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(configuration);
            //中心也跟随
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
        travelingChange();
    }

    /**
     * 路线规划到终点带途径点,没有终点时到起点
     */
    private void routeLineToEndPassStart() {
        // Nothing is planned without a stored location fix.
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            // When an end exists, every point except the last is a pass-by, start included: with
            // four points, indices 0, 1 and 2 pass by and the order's end is the destination.
            // Without an end, the route goes straight to the start.
            if (hyOrder.endLat != 0 && hyOrder.endLng != 0) {
                List<PlanNode> passBy = new ArrayList<>();
                for (int i = 0; i < allPoints.size(); i++) {
                    if (i != allPoints.size() - 1) {
                        WayPoint wayPoint = allPoints.get(i);
                        passBy.add(PlanNode.withLocation(new LatLng(wayPoint.lat, wayPoint.lng)));
                    }
                }
                option.to(PlanNode.withLocation(new LatLng(hyOrder.endLat, hyOrder.endLng)));
                option.passBy(passBy);
            } else {
                option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            }

            searchLine(option, baiduMap);
        }
    }

    /**
     * 路线规划到起点没有途径点
     */
    private void routeLineToStart() {
        // Goes to the start with no pass-by points, and is skipped without a location fix.
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            searchLine(option, baiduMap);
        }
    }

    /**
     * 路线规划到终点带途径点
     */
    private void routeLineToEnd() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            if (hyOrder.endLat != 0 && hyOrder.endLng != 0) {
                List<PlanNode> passBy = new ArrayList<>();
                for (int i = 0; i < allPoints.size(); i++) {
                    // Only points after pointNo and before the last remain. With five points and
                    // pointNo 1, indices 2 and 3 pass by and the end is the destination, so
                    // waypoints already reached drop out.
                    if (i > dynamicOrder.pointNo && i != allPoints.size() - 1) {
                        LogUtil.e("tag", i + "-------");
                        WayPoint wayPoint = allPoints.get(i);
                        passBy.add(PlanNode.withLocation(new LatLng(wayPoint.lat, wayPoint.lng)));
                    }
                }
                option.to(PlanNode.withLocation(new LatLng(hyOrder.endLat, hyOrder.endLng)));
                option.passBy(passBy);
            } else {
                option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            }
            searchLine(option, baiduMap);
        }
    }

    /**
     * 规划路线的入口
     */
    private void routeLine() {
        // The plan is chosen from freshly read status: 0 and -1 plan through all points, 1 plans
        // to the start, and 3 and 5 plan through the remaining points. 2, 7 and any other value
        // plan no route.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 0) {
            //路线需要规划到终点,没有终点时到起点
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {
            //路线规划到起点
            routeLineToStart();
        } else if (dynamicOrder.subStatus == 3) {
            //路线规划带有途径点,且过滤掉已经到过的所有途径点
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == 5) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == -1) {
            //路线规划带有途径点
            routeLineToEndPassStart();
        }
    }

    /**
     * The marker's zIndex identifies the point: 1 is the start, 2 the end, and higher values are
     * waypoints.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        baiduMap.hideInfoWindow();
        // Start and end are found by sequence in a fresh query, while waypoints are taken from
        // allPoints by position.
        List<WayPoint> points = WayPoint.findByOrderId(orderId);
        if (marker.getZIndex() == 1) {
            //起点
            for (WayPoint point : points) {
                if (point.sequence == 0) {
                    showAddress(point.address, point.contacts, point.lat, point.lng, baiduMap);
                }
            }
        } else if (marker.getZIndex() == 2) {
            //终点
            for (WayPoint point : points) {
                if (point.sequence == points.size() - 1) {
                    showAddress(point.address, point.contacts, point.lat, point.lng, baiduMap);
                }
            }
        } else if (marker.getZIndex() <= allPoints.size()) {
            //途径点的zIndex为序号+2
            WayPoint point = allPoints.get(marker.getZIndex() - 2);
            showAddress(point.address, point.contacts, point.lat, point.lng, baiduMap);
        }

        return false;
    }

    /**
     * 联系乘客
     */
    @OnClick(R.id.call_client)
    void callClient() {
        // toPoint starts empty; when no point matches, its phone stays unset and no call is made.
        WayPoint toPoint = new WayPoint();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // Statuses 0, 1, 2, -1 and 7 dial the passenger. Status 3 dials the contact at sequence
        // pointNo + 1, status 5 the contact at pointNo, and any other status leaves toPoint
        // without a phone.
        if (dynamicOrder.subStatus != 1 && dynamicOrder.subStatus != 2 && dynamicOrder.subStatus != 0 && dynamicOrder.subStatus != -1 && dynamicOrder.subStatus != 7) {
            if (dynamicOrder.subStatus == 3) {
                List<WayPoint> points = WayPoint.findByOrderId(orderId);
                for (WayPoint point : points) {
                    if (point.sequence == dynamicOrder.pointNo + 1) {
                        toPoint = point;
                    }
                }
            } else if (dynamicOrder.subStatus == 5) {
                List<WayPoint> points = WayPoint.findByOrderId(orderId);
                for (WayPoint point : points) {
                    if (point.sequence == dynamicOrder.pointNo) {
                        toPoint = point;
                    }
                }
            }
        } else {
            toPoint.phone = hyOrder.passengerPhone;
        }
        if (StringUtils.isNotBlank(toPoint.phone))
            Utils.call(this, toPoint.phone);
    }

    /**
     * 开始行程
     */
    @OnClick(R.id.start_click_go)
    void startGo() {
        presenter.runBeforeDrive();
    }

    /**
     * 开始等待
     */
    @OnClick(R.id.start_click_wait)
    void startWait() {
        presenter.runBeforeWait();
    }

    /**
     * 接单
     */
    @OnClick(R.id.jiedan_btn)
    void jiedan() {
        presenter.acceptOrder();
    }

    /**
     * 拒单
     */
    @OnClick(R.id.refuse_btn)
    void refuse() {
        // The remark typed in the dialog is read only when OK is tapped and passed to refuseOrder.
        // Tapping outside dismisses the dialog without refusing.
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

    @OnClick(R.id.expand_btn)
    void beginXiaLa() {
        expandOrCollsSubInfo(true);
    }

    @OnClick(R.id.collapse_btn)
    void collapse() {
        expandOrCollsSubInfo(false);
    }

    /**
     * go_settle and arriveJingSuc both end in presenter.middleWait(true).
     */
    @OnClick(R.id.go_settle)
    void milldeWait() {
        presenter.middleWait(true);
    }

    @OnClick(R.id.go_wait)
    void arriveJing() {
        // When pointNo is size - 2, the next point is the last one, so the arrival is completed
        // here without arriveJingPoint; otherwise the presenter gets the id of point pointNo + 1.
        // With four points, pointNo 2 takes the first branch.
        if (dynamicOrder.pointNo == allPoints.size() - 2) {
            arriveJingSuc();
            // Set after arriveJingSuc, which labels the button click_go, so the final label is
            // jiesuan and startDrive opens the settle dialog.
            wait_layout_btn.setText(getResources().getString(R.string.jiesuan));
        } else {
            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
            WayPoint wayPoint = allPoints.get(dynamicOrder.pointNo + 1);
            presenter.arriveJingPoint(wayPoint.id);
        }
    }

    @Override
    public void arriveJingSuc() {
        // Starts the midway wait, then advances pointNo, capped at size - 1, and stores it. The
        // button goes back to click_go for the next leg.
        presenter.middleWait(true);
        if (dynamicOrder.pointNo < allPoints.size() - 1) {
            dynamicOrder.pointNo++;
        }
        dynamicOrder.updatePointNo();
        wait_layout_btn.setText(getString(R.string.click_go));
    }

    /**
     * 到达预约地点
     */
    @OnClick(R.id.to_appointment)
    void toAppoint() {
        presenter.goToAppoint();
    }

    /**
     * 点击等待进去行程中
     */
    @OnClick(R.id.wait_layout_btn)
    void startDrive() {
        // The button text is checked first, so at the last point settling takes precedence over
        // status. Otherwise status 2 starts the drive and any other status resumes through
        // middleStart(true).
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (wait_layout_btn.getText().toString().equals(getResources().getString(R.string.jiesuan))) {
            settleDialog(presenter).show();
        } else if (dynamicOrder.subStatus == 2) {
            presenter.runBeforeDrive();
        } else {
            presenter.middleStart(true);
        }
    }

    /**
     * 导航功能
     */
    @OnClick(R.id.navigation)
    void navigation() {
        WayPoint toPoint = null;
        // Before pickup the driver is sent to the start. In statuses 3, 7, 2 and 5 the driver goes to
        // the order's end. In any other status the place-invalid toast shows.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {
            toPoint = new WayPoint();
            toPoint.address = this.hyOrder.fromPlace;
            toPoint.lat = this.hyOrder.startLat;
            toPoint.lng = this.hyOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2
                || dynamicOrder.subStatus == 5) {
            toPoint = new WayPoint();
            toPoint.address = this.hyOrder.toPlace;
            toPoint.lat = this.hyOrder.endLat;
            toPoint.lng = this.hyOrder.endLng;
        }
        if (toPoint != null) {
            // A stored location fix is required. The dialog receives both ends as doubles under
            // the keys below and the address separately.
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
        // The change panel opens only for orders without fixPrice when the setting's justPrice is
        // on. The long press is reported as handled either way.
        if (!hyOrder.fixPrice && SettingInfo.findOne().justPrice) {
            // The stored adjustment is shown after integer division by 1000, so 2500 shows as 2.
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            // Runs after the texts are set, so on the first opening these starting values pass
            // through no watcher.
            initCheating();
        }
        return true;
    }

    /**
     * 顶部的布局按键操作
     */
    @OnClick(R.id.mileage_top)
    void mileageTop() {
        // Hides the view and calls the presenter's mileageAddTimer; showMileageTop makes the view
        // visible again.
        mileageTop.setVisibility(View.GONE);
        presenter.mileageAddTimer();
    }

    @OnClick(R.id.fee_top)
    void feeTop() {
        // Fee counterpart of mileageTop; showFeeTop makes the view visible again.
        feeTop.setVisibility(View.GONE);
        presenter.feeAddTimer();
    }


    /**
     * 手动改变操作的按键
     */
    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        // Mileage steps by 1 and fee by 10. The watchers then clamp the result, so subtracting at
        // 0 gives -1, which is rewritten to 0.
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

        // Both limits are checked before any field changes, so a rejected entry leaves the stored
        // order untouched.
        if (dynamicOrder.mileage + changedMileage < 0) {
            ToastUtil.showMessage(this, getString(R.string.mileage_too_small));
        } else if (dynamicOrder.shouldCash + changedFee < 0) {
            ToastUtil.showMessage(this, getString(R.string.fee_too_small));
        } else {
            // The previous adjustment is removed before the new one is added, so confirming twice
            // does not stack. Example: mileage 12000 with changedMileage 2000 and input 5 gives
            // 10000, then changedMileage 5000 and mileage 15000. The fee follows the same steps
            // without the factor 1000.
            dynamicOrder.mileage -= dynamicOrder.changedMileage;
            dynamicOrder.changedMileage = changedMileage * 1000;
            dynamicOrder.mileage += dynamicOrder.changedMileage;
            dynamicOrder.shouldCash -= dynamicOrder.changedFee;
            dynamicOrder.changedFee = changedFee;
            dynamicOrder.shouldCash += changedFee;
            // The three update calls persist the new values; the drive panel is then restarted so
            // the meter shows them.
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateFee();//update shouldCash
            dynamicOrder.updateMileage();
            cheatingLayout.setVisibility(View.GONE);
            mileageTop.setVisibility(View.VISIBLE);
            feeTop.setVisibility(View.VISIBLE);
            presenter.drive_changeUi_startTimer_calcMoney();
        }
    }

    @OnClick(R.id.cancel_change)
    void cancelChange() {
        // Closes the panel without touching the order; whatever is typed in the inputs is not
        // applied.
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }


    /**
     * Redraws everything: the driver icon, start and end markers, numbered waypoint markers, and a
     * camera framing them together with the driver (both only once a location fix is stored).
     * Each redraw also plans the route again.
     */
    private void hyAddSomeMarkerToMap() {
        // 清空地图
        baiduMap.clear();
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {// 还没有定位时不画司机
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(loc.getLatitude())
                    .longitude(loc.getLongitude())
                    .direction(loc.getDirection())
                    .build();
            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                    BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(configuration);
        }

        // 构建MarkerOption，用于在地图上添加起点Marker
        BitmapDescriptor startIcon = BitmapDescriptorFactory
                .fromResource(R.mipmap.freight_start);
        // The start and end markers use hyOrder's coordinates. Their zIndex values 1 and 2 are
        // what onMarkerClick keys on.
        OverlayOptions startOption = new MarkerOptions()
                .position(new LatLng(hyOrder.startLat, hyOrder.startLng))
                .icon(startIcon).zIndex(1);

        baiduMap.addOverlay(startOption);

        if (hyOrder.endLat != 0 && hyOrder.endLng != 0) {
            // 构建MarkerOption，用于在地图上添加终点Marker
            BitmapDescriptor endIcon = BitmapDescriptorFactory
                    .fromResource(R.mipmap.freight_end);
            OverlayOptions endOption = new MarkerOptions()
                    .position(new LatLng(hyOrder.endLat, hyOrder.endLng)).icon(endIcon).zIndex(2);
            baiduMap.addOverlay(endOption);
        }

        List<LatLng> latlngs = new ArrayList<LatLng>();
        for (int i = 0; i < allPoints.size(); i++) {
            // Only inner points get numbered markers, labelled with their index and given zIndex i
            // + 2. With four points, that gives labels 1 and 2 with zIndex 3 and 4.
            if (i != 0 && i != allPoints.size() - 1) {
                WayPoint wayPoint = allPoints.get(i);
                View jingIcon = LayoutInflater.from(this).inflate(R.layout.freight_jing_layout, null);
                TextView jingSort = (TextView) jingIcon.findViewById(R.id.jing_number);
                jingSort.setText(String.valueOf(i));
                BitmapDescriptor iconJing = BitmapDescriptorFactory.fromView(jingIcon);
                OverlayOptions opJing = new MarkerOptions().position(new LatLng(wayPoint.lat, wayPoint.lng)).icon(iconJing).zIndex(i + 2);
                baiduMap.addOverlay(opJing);

                //画框使用
                latlngs.add(new LatLng(wayPoint.lat, wayPoint.lng));
            }
        }
        // The start and, when present, the end join the bounds list after the waypoints.
        latlngs.add(new LatLng(hyOrder.startLat, hyOrder.startLng));

        if (hyOrder.endLat != 0 && hyOrder.endLng != 0) {
            latlngs.add(new LatLng(hyOrder.endLat, hyOrder.endLng));
        }
        // The driver's position, once known, is passed as well, so the bounds keep the driver in view.
        LatLngBounds bounds = DriverOverlay.getBoundsLatLng(latlngs,
                loc == null ? null : new LatLng(loc.getLatitude(), loc.getLongitude()));
        baiduMap.animateMapStatus(MapStatusUpdateFactory
                .newLatLngBounds(bounds));

        routeLine();
    }

    /**
     * Builds an info window from biger_address_pop at the given point, with a y offset of -100 and
     * no click listener. onMarkerClick hides any open window before calling this.
     */
    public void showAddress(String addr, String name, double lat, double lng, BaiduMap baiduMap) {
        View v = LayoutInflater.from(this).inflate(R.layout.biger_address_pop, null);
        TextView tvAddr = (TextView) v.findViewById(R.id.txt_address);
        TextView tvName = (TextView) v.findViewById(R.id.txt_name);
        tvAddr.setText(addr);
        tvName.setText(name);
        InfoWindow addressInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v), new LatLng(lat, lng), -100, null);
        LogUtil.e("datadata", "showInfoWindow");
        baiduMap.showInfoWindow(addressInfoWindow);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the presenter.
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity so that its timers stop first.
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
