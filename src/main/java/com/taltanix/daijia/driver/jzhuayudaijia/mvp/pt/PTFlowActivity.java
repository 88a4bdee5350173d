/*
 * Drives one errand order through its stages on a single screen: not yet accepted, accepted,
 * heading to the start, waiting, driving, and the choice between running and waiting. Each time it
 * resumes, the activity reads the order's stored sub-status and switches to the matching layout.
 * It hands the timed stages to PTPresenter, which calls back through the PTContact.View methods
 * below. Every layout switch clears the Baidu map, redraws the markers with three visibility flags
 * and plans a driving route from the last location fix. Location updates from the base class move
 * the driver marker and refresh the trip counters. A hidden panel, opened by long press, lets the
 * stored mileage and fee be adjusted within fixed bounds.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.mvp.pt;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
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
import com.taltanix.daijia.driver.jzhuayudaijia.adapter.AdvAdapter;
import com.taltanix.daijia.driver.jzhuayudaijia.adapter.QDAdapter;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.WayPoint;
import com.taltanix.daijia.driver.jzhuayudaijia.cache.BitmapCache;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.RetrofitUtils;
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

/**
 * The activity plays three roles. It is the presenter's view through PTContact.View, it receives
 * the slide-to-arrive event from SlideView.SlideListener, and it receives marker clicks from the
 * map.
 */
public class PTFlowActivity extends OrderBaseActivity implements PTContact.View, SlideView.SlideListener, BaiduMap.OnMarkerClickListener {

    /**
     * This is the request code that changeEnd passes to startActivityForResult. onActivityResult
     * acts only on this code.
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
    @Bind(R.id.b_location)
    ImageView endIcon;
    @Bind(R.id.not_time_layout)
    LinearLayout notTimeLayout;
    @Bind(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;
    @Bind(R.id.begin_map)//百度地图
            MapView map;
    /**
     * Taken from map in initBaiduMap. onResume, every layout switch and each location update use
     * it, so it must be set before any of those run.
     */
    private BaiduMap baiduMap;
    @Bind(R.id.modify)
    ImageView changeEnd;
    @Bind(R.id.order_remark)
    TextView order_remark;
    @Bind(R.id.detail_img_1)
    ImageView detail_img_1;
    @Bind(R.id.detail_img_2)
    ImageView detail_img_2;
    @Bind(R.id.detail_img_3)
    ImageView detail_img_3;
    @Bind(R.id.detail_img_4)
    ImageView detail_img_4;
    @Bind(R.id.detail_img_5)
    ImageView detail_img_5;
    @Bind(R.id.big_imgs_container)
    LinearLayout big_imgs_container;
    private ImageLoader imageLoader;
    /**
     * Holds five thumbnail slots in display order. Index i shows smallImgUrls[i], and tapping it
     * opens page i of advPager.
     */
    private ImageView[] imgViews;
    /**
     * Holds the raw image entries split from ptOrder.images. Each entry has the form "big-small".
     */
    private String[] imgsUrl;
    /**
     * Created in initAdvContainer. The thumbnail click listeners read it only when tapped, so it
     * does not need to exist while those listeners are being attached.
     */
    private ViewPager advPager;
    private RelativeLayout advpager_container;
    private BeginOrderPopupWindow popupWindow;
    private PTOrder ptOrder;
    private PTPresenter presenter;
    /**
     * needVisionStart, needVisionEnd and startCanShow are passed unchanged to
     * QDAdapter.addSomeMarkerToMap. Every show* method sets all three before redrawing, and the
     * map-loaded callback and changeEndSuc reuse whatever the last layout set.
     */
    private boolean needVisionStart;
    private boolean needVisionEnd;
    private boolean startCanShow;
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
     * These are parallel lists. Entry i of each comes from the same image entry, so a thumbnail
     * index also selects its large page.
     */
    private List<String> smallImgUrls;
    private List<String> bigImgUrls;


    /**
     * When the order cannot be continued, every order screen is closed and this method returns
     * before the layout is inflated. Neither presenter nor baiduMap is created in that case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!canNext) {//不存在的任务
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }
        setContentView(R.layout.activity_new_paotui_flow);
        // Binding must come before init, because showBaseInfo writes into the bound views at once.
        ButterKnife.bind(this);
        setStateBar();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The markers and the route are drawn again once the map reports that it has loaded. This
        // covers the case where the switch below runs before the map can show overlays.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                QDAdapter.addSomeMarkerToMap(PTFlowActivity.this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
                routeLine();
            }
        });
        // The sub-status is re-read from storage on every resume because the presenter and timers
        // change it while the activity is in the background. Values used are -1 (not yet
        // accepted), 0 (accepted), 1 (heading to start), 2 (waiting at the start), 3 (driving), 5
        // (waiting) and 7 (arrived, run or wait to choose).
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // The detail panel opens on every resume, whichever stage follows.
        expandOrCollsSubInfo(true);
        if (dynamicOrder.subStatus == 0) {//接单
            showToAppointBtn();
        } else if (dynamicOrder.subStatus == 1) {//开始去起点
            showToAppointLayout();
        } else if (dynamicOrder.subStatus == 2) {//点击jingdao
            // Statuses 2 and 5 make the same presenter call. showWaitLayout later tells them apart
            // by re-reading the sub-status.
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 3) {//开始跑
            presenter.drive_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 5) {//等待时
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == -1) {
            changeEnd.setVisibility(View.GONE);
            call_client.setVisibility(View.GONE);
            routeLineToEndPassStart();
            title.setText(getString(R.string.wei_jie_dan));
            needVisionStart = true;
            needVisionEnd = true;
            startCanShow = true;
            QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        } else if (dynamicOrder.subStatus == 7) {
            showRunOrWaitLayout();
        }
    }


    /**
     * The order must be loaded before the presenter and the views use it. showBaseInfo therefore
     * runs last, once ptOrder and presenter both exist.
     */
    private void init() {
        ptOrder = PTOrder.findByID(orderId);
        presenter = new PTPresenter(this, orderId);
        presenter.setMV(new PTModel(this), this);
        showBaseInfo();
    }

    /**
     * Fills the fixed order details and prepares the map, fonts and image viewers. It also
     * attaches the menu popup. It is called once, from init.
     */
    @Override
    public void showBaseInfo() {
        // The screen stays on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        appoint_time.setText(Utils.DateFormatUtils.format(ptOrder.getTime(), "yyyy-MM-dd HH:mm"));
        from_place.setText(ptOrder.fromPlace);
        to_place.setText(ptOrder.toPlace);
        begin_type.setText(ptOrder.errandType);
        // When the order has no destination text, the end label and its icon are hidden. They keep
        // their space because INVISIBLE is used rather than GONE.
        if (StringUtils.isBlank(ptOrder.toPlace))
        {to_place.setVisibility(View.INVISIBLE);
        endIcon.setVisibility(View.INVISIBLE);}else {to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);}
        slideView.setSlideListener(this);
        map.showZoomControls(false);
        loadTextFont();
        initBaiduMap();
        // initHideContainer must run before initAdvContainer. It fills bigImgUrls, and AdvAdapter
        // receives that same list.
        initHideContainer();
        initAdvContainer();
        if (StringUtils.isBlank(ptOrder.toPlace))
        {to_place.setVisibility(View.INVISIBLE);
        endIcon.setVisibility(View.INVISIBLE);}else {to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);}
        // A new popup is built on every tap, using the "errand" argument, and is anchored to the
        // menu icon.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = initPopupWindow("errand");
                popupWindow.show(v);
            }
        });
    }

    /**
     * Opens or closes the detail panel. The expand and collapse arrows are swapped so that only
     * one of them is visible at a time.
     */
    @Override
    public void expandOrCollsSubInfo(boolean isExpand) {
        if (isExpand) {
            xiaLaImv.setVisibility(View.GONE);
            shouqiImv.setVisibility(View.VISIBLE);
            ViewUtil.rotateView(shouqiImv, 0, 180);
            // Setting an empty listener replaces the one that the collapse branch installed.
            // Without this, the old listener could switch the arrows back while the expansion is
            // still at fraction 0.
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {

                }
            });
            expandableLayout.expand();
        } else {
            // The arrows are swapped only when the collapse animation reaches fraction 0, so the
            // collapse arrow stays visible until the panel is fully closed.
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
     * This is the accepted state. Only the "go to appointment" button is shown, and the route runs
     * through the start to the end.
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
        // The map is cleared before each redraw, so the markers and route of the previous stage do
        // not stay on it.
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEndPassStart();
    }

    /**
     * This is the heading-to-start state. The end marker is hidden, the slide control is shown,
     * and the route goes only from the current fix to the start.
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
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToStart();
    }

    /**
     * The run-or-wait choice. Only notTimeLayout is shown, and no route is requested.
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
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    @Override
    public void showTaxiLayout() {
        // toWhatOld(OLD_TAXI) is called before the layout changes when switching to the driving
        // view.
        toWhatOld(OLD_TAXI);
        // While driving, the start marker is hidden and the timer layout is shown. The route leads
        // to the end only.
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
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
    }

    @Override
    public void showWaitLayout() {
        // Sub-status 2 means waiting for the client at the start point. Any other value means a
        // stop during the trip, and toWhatOld(OLD_WAIT) is called for that case.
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
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
    }

    /**
     * Reloads the order from storage, so the label and the markers show the destination as it was
     * saved. The route is then planned again for the current sub-status.
     */
    @Override
    public void changeEndSuc() {
        ptOrder = PTOrder.findByID(orderId);
        to_place.setText(ptOrder.toPlace);
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLine();
    }

    /**
     * Refreshes the driving counters from the stored order. The CalcUtils instance is not kept,
     * and the order is read back after it has been built.
     */
    @Override
    public void travelingChange() {
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash));
        // Mileage is held in metres, since sureChange stores the kilometre input times 1000.
        // Dividing by 1000 shows kilometres; for example, 12500 is passed on as 12500 / 1000.
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000));
        // The current values in the adjustment panel are refreshed only while that panel is open.
        // They show the totals without the manual change, for example a mileage of 15000 with a
        // changedMileage of 5000 gives 10000 metres.
        if (cheatingLayout.getVisibility() == View.VISIBLE) {
            currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000));
            currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
        }
    }

    /**
     * Refreshes the wait counters the same way that travelingChange does. It reads waitedTime and
     * waitFee from a fresh copy of the order.
     */
    @Override
    public void waitingChange() {
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        wait_money.setText(String.valueOf(dynamicOrder.waitFee));
    }

    /**
     * Prepares the adjustment panel. It installs input guards on both fields and shows the totals
     * without the manual changes.
     */
    @Override
    public void initCheating() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // The previous watcher is removed first, so that opening the panel again does not stack a
        // second guard on the same field.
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
                // setText here fires the watcher again with the corrected text, and the second
                // pass leaves that text as it is. Example: "1500" parses to 1500, which is above
                // 1000, so the field becomes "1000"; a lone "-" fails to parse, becomes MIN_VALUE
                // and is reset to "0".
                if (StringUtils.isNotBlank(s.toString())) {
                    int value;
                    try {
                        value = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {// 超出 int 或只有负号：按越界处理，下面改回范围内
                        value = s.toString().startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                    }
                    // A leading zero is removed by writing back the parsed number. For example,
                    // "007" becomes "7".
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(value));
                    }
                    if (value > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (value < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    try {
                        // The caret is moved to the end of the text, and an index outside the
                        // current text is swallowed.
                        mileageEdit.setSelection(s.toString().length());
                    } catch (Exception ex) {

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
                    // The fee is clamped to the range 0 to 10000. For example, "12000" becomes
                    // "10000".
                    if (value > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (value < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException ex) {

                    }
                }
            }
        });
        // Mileage minus changedMileage gives the distance without the manual change, and the fee
        // is handled the same way.
        currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000));
        currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
    }

    /**
     * The change goes through runOnUiThread, so a caller off the main thread can use it. On the
     * main thread it runs at once. Showing the mileage button also folds the detail panel away.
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
     * Finishing the slide, which is shown only while heading to the start, reports arrival at the
     * appointment to the presenter.
     */
    @Override
    public void onDone() {
        presenter.arriveAppoint();
    }

    /**
     * Runs on each location fix after the base class has handled it. It moves the driver marker
     * and then refreshes the trip counters.
     */
    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        super.changeMapLocAndMeterMoney(location);
        if (baiduMap != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).direction(location.getDirection()).build();
            MyLocationConfiguration configuration = new MyLocationConfiguration
                    (MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory
                            .fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(configuration);
            // The camera follows the driver only while driving (3) or waiting mid-trip (5). This
            // relies on dynamicOrder having been read in onResume.
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
        // The counters are refreshed on every fix, even when the map is not ready.
        travelingChange();
    }

    /**
     * Applies a new destination chosen in ManuallyLocateActivity. The presenter stores it through
     * changeEnd.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case END_CODE:
                    // A missing coordinate becomes 0. The route methods treat an end at 0 as
                    // having no end.
                    double toLat = data.getDoubleExtra("lat", 0);
                    double toLng = data.getDoubleExtra("lng", 0);
                    String business = data.getStringExtra("business");
                    String detail = data.getStringExtra("detail");
                    String toPlace;
                    // A business name is used when there is one. Otherwise the detailed address is
                    // shown as the place.
                    if (StringUtils.isNotBlank(business)) {
                        toPlace = business;
                    } else {
                        toPlace = detail;
                    }
                    to_place.setVisibility(View.VISIBLE);
                    endIcon.setVisibility(View.VISIBLE);
                    ptOrder = PTOrder.findByID(orderId);
                    presenter.changeEnd(toPlace, toLat, toLng);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    /**
     * Gives the counter labels the digital font taken from the assets.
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
     * Must run before any layout switch, because each switch calls baiduMap.clear().
     */
    private void initBaiduMap() {
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * Builds a route from the last fix through the start to the end. If either end coordinate is
     * 0, it routes to the start only. Without a fix, nothing is planned.
     */
    private void routeLineToEndPassStart() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            if (ptOrder.endLat != 0 && ptOrder.endLng != 0) {
                List<PlanNode> passBy = new ArrayList<>();
                passBy.add(PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng)));
                option.to(PlanNode.withLocation(new LatLng(ptOrder.endLat, ptOrder.endLng)));
                option.passBy(passBy);
            } else {
                option.to(PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng)));
            }
            searchLine(option, baiduMap);
        }
    }

    /**
     * Routes from the last fix to the start point only. Without a fix, no route is drawn.
     */
    private void routeLineToStart() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            option.to(PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng)));
            searchLine(option, baiduMap);
        }
    }

    /**
     * Routes from the last fix to the end. When either end coordinate is 0, or there is no fix
     * yet, no search is started.
     */
    private void routeLineToEnd() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            if (ptOrder.endLat != 0 && ptOrder.endLng != 0) {
                option.to(PlanNode.withLocation(new LatLng(ptOrder.endLat,
                        ptOrder.endLng)));
                List<PlanNode> passBy = new ArrayList<>();
                passBy.add(PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng)));
                searchLine(option, baiduMap);
            }
        }
    }

    /**
     * Picks the route for the stored sub-status. Statuses 2, 7 and any value not listed draw none.
     */
    private void routeLine() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 0) {
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {
            routeLineToStart();
        } else if (dynamicOrder.subStatus == 2) {

        } else if (dynamicOrder.subStatus == 3) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == 5) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == -1) {
            routeLineToEndPassStart();
        }
    }

    /**
     * Returns false, so marker clicks are not reported as handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @OnClick(R.id.call_client)
    void callClient() {
        Utils.call(this, ptOrder.passengerPhone);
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

    /**
     * Asks for a remark and passes the entered text to refuseOrder when OK is pressed.
     */
    @OnClick(R.id.refuse_btn)
    void refuse() {
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog
                .Builder(this);
        inputBuilder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.refuseOrder(inputBuilder.getEditStr());
                    }
                });
        InputRemarkDialog dialog = inputBuilder.create();
        // Touching outside the dialog closes it without refusing the order.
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

    /**
     * The same button starts the trip when waiting at the start (status 2). Any other status
     * resumes after a mid-trip stop.
     */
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
    void changeEnd() {
        Intent changeEndIntent = new Intent(this, ManuallyLocateActivity.class);
        changeEndIntent.putExtra("hint", getResources().getString(R.string.please_choice_end));
        // The chosen place comes back in onActivityResult under END_CODE.
        startActivityForResult(changeEndIntent, END_CODE);
    }

    @OnClick(R.id.navigation)
    void navigation() {
        // This uses dynamicOrder as it was last read, without reading it again. Example: at status
        // 5 the target is toPlace with endLat and endLng.
        WayPoint toPoint = null;
        // Before the trip starts (-1, 0, 1), navigation leads to the start point. At statuses 2, 3,
        // 5 and 7 it leads to the end. Any other status has no target, and a toast is shown instead.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {
            toPoint = new WayPoint();
            toPoint.address = ptOrder.fromPlace;
            toPoint.lat = ptOrder.startLat;
            toPoint.lng = ptOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2
                || dynamicOrder.subStatus == 5) {
            toPoint = new WayPoint();
            toPoint.address = ptOrder.toPlace;
            toPoint.lat = ptOrder.endLat;
            toPoint.lng = ptOrder.endLng;
        }
        if (toPoint != null) {
            // Without a location fix, the navigation dialog cannot be given a starting point, so a
            // toast is shown instead.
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

    /**
     * The adjustment panel opens only when the order uses errandValuationMethod and the setting
     * justPrice is on. Otherwise the long press does nothing.
     */
    @OnLongClick(R.id.to_cheating)
    boolean toCheating() {
        if (ptOrder.errandValuationMethod && SettingInfo.findOne().justPrice) {
            // The stored change in metres is shown in whole kilometres, for example 3000 as 3.
            // These texts are set before initCheating installs the watchers, so they are not
            // clamped.
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            initCheating();
        }
        return true;
    }

    /**
     * Hides the button and asks the presenter to start the mileage timer. sureChange and
     * cancelChange show the button again.
     */
    @OnClick(R.id.mileage_top)
    void mileageTop() {
        mileageTop.setVisibility(View.GONE);
        presenter.mileageAddTimer();
    }

    @OnClick(R.id.fee_top)
    void feeTop() {
        feeTop.setVisibility(View.GONE);
        presenter.feeAddTimer();
    }

    /**
     * Steps of 1 km. The watcher keeps the result between 0 and 1000, so 1000 + 1 is written back
     * as 1000.
     */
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

    /**
     * Steps of 10 for the fee. For example, 5 - 10 = -5, and the watcher resets it to 0.
     */
    @OnClick(R.id.fee_sub)
    void feeSub() {
        int changeFee = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(changeFee - 10));
    }

    @OnClick(R.id.sure_change)
    void sureChange() {
        int changedMileage = presenter.getChangedNo(mileageEdit);
        int changedFee = presenter.getChangedNo(feeEdit);
        // The checks add the whole-kilometre input to the stored mileage without converting it to
        // metres, while the code below stores it times 1000, so a stored mileage of 5000 with an
        // input of -3 passes here even though the saved mileage becomes 2000.
        if ((dynamicOrder.mileage + changedMileage) < 0) {
            ToastUtil.showMessage(this, getString(R.string.mileage_too_small));
        } else if ((dynamicOrder.shouldCash + changedFee) < 0) {
            ToastUtil.showMessage(this, getString(R.string.fee_too_small));
        } else {
            // Example: mileage 12000 with changedMileage 2000 and an input of 5. The old change is
            // taken out, giving 10000; the new change is 5000, giving a total of 15000.
            dynamicOrder.mileage -= dynamicOrder.changedMileage;
            dynamicOrder.changedMileage = changedMileage * 1000;
            dynamicOrder.mileage += dynamicOrder.changedMileage;
            // The fee likewise takes off the earlier changedFee before the new one is added.
            dynamicOrder.shouldCash -= dynamicOrder.changedFee;
            dynamicOrder.changedFee = changedFee;
            dynamicOrder.shouldCash += changedFee;
            // The three updates write the new values to storage. The drive UI then restarts from
            // those saved values.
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
     * The edited values are discarded. Nothing is saved, and the panel opens again with the stored
     * change.
     */
    @OnClick(R.id.cancel_change)
    void cancelChange() {
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }



    /**
     * Shows the order's remark and loads up to five thumbnails. Each thumbnail opens the full-size
     * pager at its own index.
     */
    private void initHideContainer() {
        RequestQueue mQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(mQueue, new BitmapCache());
        order_remark.setText(ptOrder.content);
        imgViews = new ImageView[]{detail_img_1, detail_img_2, detail_img_3, detail_img_4,
                detail_img_5};
        smallImgUrls = new ArrayList<>();
        bigImgUrls = new ArrayList<>();
        if (StringUtils.isNotBlank(ptOrder.images)) {
            // Example: "a-b,c-d" becomes ["a-b", "c-d"]. Text without a comma becomes a single
            // entry.
            if (ptOrder.images.contains(",")) {
                imgsUrl = ptOrder.images.split(",");
            } else {
                imgsUrl = new String[]{ptOrder.images};
            }
            if (StringUtils.isNotBlank(imgsUrl[0])) {
                for (int i = 0; i < imgsUrl.length; i++) {
                    // In each entry, the part before "-" is the large image and the part after it
                    // is the thumbnail.
                    String[] img = imgsUrl[i].split("-");
                    smallImgUrls.add(RetrofitUtils.serverUrl("http://images.example/" + img[1]));
                    bigImgUrls.add(RetrofitUtils.serverUrl("http://images.example/" + img[0]));
                }
            }
            for (int i = 0; i < imgsUrl.length; i++) {
                imgViews[i].setVisibility(View.VISIBLE);
                final int finalI = i;
                imgViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        big_imgs_container.setVisibility(View.VISIBLE);
                        advPager.setCurrentItem(finalI);
                    }
                });
                // The thumbnail is scaled and given rounded corners. A null bitmap in a response
                // leaves the slot as it is.
                imageLoader.get(smallImgUrls.get(i),
                        new MyImageListener(imgViews[i]) {

                            @Override
                            public void onResponse(
                                    ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                                Bitmap bitmap = imageContainer.getBitmap();

                                if (bitmap != null) {
                                    imageView.setImageBitmap(Utils.GetRoundedCornerBitmap(Utils.zoomBitmap(bitmap)));
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // When loading fails, the no_img placeholder is shown, with the
                                // same scaling and rounding.
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                        R.mipmap.no_img);
                                imageView.setImageBitmap(Utils.GetRoundedCornerBitmap(Utils.zoomBitmap(bitmap)));
                            }
                        });
                // Tapping anywhere on the full-size overlay closes it.
                big_imgs_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        big_imgs_container.setVisibility(View.GONE);
                    }
                });
            }

        }
    }

    /**
     * Builds the full-size pager inside big_imgs_container. It starts on page 0 and stays hidden
     * until a thumbnail is tapped.
     */
    private void initAdvContainer() {
        advpager_container = new RelativeLayout(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The pager is square, as wide as the screen, and aligned to the bottom of the overlay.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth,
                screenWidth);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        advpager_container.setLayoutParams(params);
        big_imgs_container.addView(advpager_container);
        advPager = new ViewPager(this);
        advPager.setLayoutParams(params);
        advpager_container.addView(advPager);
        // The adapter receives bigImgUrls, which initHideContainer has already filled.
        AdvAdapter adapter = new AdvAdapter(this, bigImgUrls);
        advPager.setAdapter(adapter);
        advPager.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down, so its timers stop while the
        // views still exist.
        // 订单不存在时 onCreate 已提前结束，presenter 和地图都还没有创建
        if (presenter != null) {
            presenter.onDestroy();
            // 关掉定位图层，释放地图
            baiduMap.setMyLocationEnabled(false);
            map.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Lets an anonymous image listener reach the target ImageView through the protected field
     * imageView.
     */
    public abstract static class MyImageListener implements ImageLoader.ImageListener {

        protected ImageView imageView;

        public MyImageListener(ImageView imageView) {
            this.imageView = imageView;
        }
    }
}
