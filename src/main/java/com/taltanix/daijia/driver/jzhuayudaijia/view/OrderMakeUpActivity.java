/*
 * Lets the driver enter an order by hand for one of five business types. Choosing a type sets
 * orderType and shows only that type's form sections. The place buttons open
 * ManuallyLocateActivity with a request code, and onActivityResult stores the result in start, end
 * or jings; showPlaces then copies the addresses into every business's fields. createOrder builds
 * the form parameters and sends them through BaseActivity.request. On a code 0 reply, saveAndOpen
 * saves the returned order and a DynamicOrder with subStatus 0, opens the flow screen and closes
 * this one.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.taltanix.daijia.driver.jzhuayudaijia.DriverApp;
import com.taltanix.daijia.driver.jzhuayudaijia.MainActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.WayPoint;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.http.ApiService;
import com.taltanix.daijia.driver.jzhuayudaijia.http.NormalBody;
import com.taltanix.daijia.driver.jzhuayudaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.jzhuayudaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.StringUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.Utils;
import com.taltanix.daijia.driver.jzhuayudaijia.widget.InputRemarkDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 补单：司机自己录入订单，选择业务类型，填写表单后在服务器创建订单，
 * 保存为已接单的本地订单并进入对应的流程界面
 */
public class OrderMakeUpActivity extends BaseActivity {
    /**
     * Zhuanche service-type section, shown only for zhuanche.
     */
    @Bind(R.id.subclass_layout)
    LinearLayout subclass_layout;
    /**
     * RadioGroup that receives one generated button per service type in onCreate.
     */
    @Bind(R.id.order_RecyclerView)
    RadioGroup recyclerView;
    @Bind(R.id.business_zhuanche)
    RadioButton zhuancheBtn;
    @Bind(R.id.business_daijia)
    RadioButton daijiaBtn;
    @Bind(R.id.business_paotui)
    RadioButton paotuiBtn;
    @Bind(R.id.business_huoyun)
    RadioButton huoyunBtn;
    @Bind(R.id.business_zhuanxian)
    RadioButton zhuanxianBtn;
    @Bind(R.id.order_time)
    TextView orderTimeBtn;
    /**
     * Start address row for daijia, zhuanche and paotui; hidden for freight and zhuanxian.
     */
    @Bind(R.id.order_location)
    TextView startLoc;
    @Bind(R.id.space_0)
    View space0;
    @Bind(R.id.space_1)
    View space1;
    @Bind(R.id.space_2)
    View space2;
    @Bind(R.id.space_3)
    View space3;
    @Bind(R.id.space_4)
    View space4;
    @Bind(R.id.space_5)
    View space5;
    @Bind(R.id.end_location)
    TextView endLoc;
    /**
     * Straight-line distance in km between start and end.
     */
    @Bind(R.id.mileage_txt)
    TextView mileageTxt;
    @Bind(R.id.es_money_con)
    LinearLayout es_money_con;
    @Bind(R.id.es_money_txt)
    TextView es_money_txt;
    @Bind(R.id.loading_cash_container)
    LinearLayout loading_cash_container;
    @Bind(R.id.loading_cash)
    ProgressBar loading_cash;
    @Bind(R.id.root_view)
    ScrollView rootView;
    /**
     * Flight or train number, sent only for zhuanche.
     */
    @Bind(R.id.train_or_airplane)
    EditText editFlightNumber;
    @Bind(R.id.about)
    TextView about;
    @Bind(R.id.unit)
    TextView unit;
    /**
     * Zhuanxian route section, shown only for zhuanxian.
     */
    @Bind(R.id.line_con)
    LinearLayout line_con;
    @Bind(R.id.line_start_addr)
    TextView line_start_addr;
    @Bind(R.id.line_end_addr)
    TextView line_end_addr;
    @Bind(R.id.zhuanxian_se_con)
    LinearLayout zhuanxian_se_con;
    /**
     * The typed city is swapped with the end city by changeSe.
     */
    @Bind(R.id.zhuanxian_start_city)
    EditText zhuanxian_start_city;
    @Bind(R.id.zhuanxian_start_addr)
    TextView zhuanxian_start_addr;
    @Bind(R.id.zhuanxian_end_city)
    EditText zhuanxian_end_city;
    @Bind(R.id.zhuanxian_end_addr)
    TextView zhuanxian_end_addr;
    /**
     * Shows the passenger count chosen in cusNochange.
     */
    @Bind(R.id.cus_no)
    TextView cus_no;
    /**
     * Freight waypoint section, shown only for freight.
     */
    @Bind(R.id.budan_freight_jing)
    LinearLayout budan_freight_jing;
    @Bind(R.id.b_start_addr)
    TextView b_start_addr;
    @Bind(R.id.b_start_phone)
    EditText b_start_phone;
    @Bind(R.id.b_start_name)
    EditText b_start_name;
    @Bind(R.id.b_end_addr)
    TextView b_end_addr;
    @Bind(R.id.b_end_phone)
    EditText b_end_phone;
    @Bind(R.id.b_end_name)
    EditText b_end_name;
    /**
     * Gets one TextView for each waypoint picked.
     */
    @Bind(R.id.jing_recycler)
    LinearLayout jing_recycler;
    @Bind(R.id.add_jing)
    TextView add_jing;
    @Bind(R.id.budan_freight_remark)
    LinearLayout budan_freight_remark;
    @Bind(R.id.need_move)
    TextView need_move;
    /**
     * Check mark that shows when needMove is on; huidanJiao and huikuanJiao do the same for the
     * receipt and return-payment flags.
     */
    @Bind(R.id.move_jiao)
    ImageView moveJiao;
    @Bind(R.id.huidan_jiao)
    ImageView huidanJiao;
    @Bind(R.id.huikuan_jiao)
    ImageView huikuanJiao;
    @Bind(R.id.business_categorie)
    RadioGroup businessCate;
    @Bind(R.id.need_receipt)
    TextView need_receipt;
    /**
     * Freight memo; orderContent holds the memo for the other types.
     */
    @Bind(R.id.freight_order_content)
    TextView freightContent;
    @Bind(R.id.need_return_money)
    TextView need_return_money;
    /**
     * Return-payment amount, visible only while needReturnMoney is on.
     */
    @Bind(R.id.huikuan_money)
    EditText huikuan_money;
    @Bind(R.id.order_content)
    TextView orderContent;
    @Bind(R.id.order_phone)
    EditText orderPhone;
    @Bind(R.id.order_contact)
    EditText orderContact;

    /**
     * 地点选择的请求码
     */
    public static final int START_CODE = 1;
    /**
     * Each place request uses a distinct code so onActivityResult can tell start, end and waypoint
     * results apart.
     */
    public static final int END_CODE = 2;
    public static final int JING_CODE = 3;

    /**
     * 专车的服务类型，与流程界面显示的类型一一对应
     */
    private static final String[] SERVICE_TYPES = {"tangzu", "rizu", "banrizu", "jieji", "songji", "jiezhan", "songzhan"};
    /**
     * Same order as SERVICE_TYPES; index i is both the generated button's id and the array index,
     * so both arrays must keep the same length and order.
     */
    private static final int[] SERVICE_NAMES = {R.string.tangzu, R.string.rizu, R.string.banrizu, R.string.jieji,
            R.string.songji, R.string.jiezhan, R.string.songzhan};

    /**
     * Starts as daijia, matching the button checked in onCreate.
     */
    private String orderType = BaseOrderPresenter.DAIJIA;
    /**
     * Epoch milliseconds; createOrder sends it as the time parameter.
     */
    private long orderTime;
    /**
     * Replaced by a new WayPoint each time a start is picked; if none is picked, this initial
     * point's values are sent.
     */
    private WayPoint start = new WayPoint();
    private WayPoint end = new WayPoint();
    /**
     * Freight waypoints in the order they were picked.
     */
    private List<WayPoint> jings = new ArrayList<WayPoint>();
    /**
     * 1 to 6, set from the dialog in cusNochange and sent only for zhuanxian.
     */
    private int peopleNumber = 1;
    private boolean needMove;
    private boolean needReceipt;
    private boolean needReturnMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_make_up);
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        setStateBar();
        for (int i = 0; i < SERVICE_TYPES.length; i++) {
            RadioButton type = new RadioButton(this);
            // The id equals the index, which createOrder uses to look up SERVICE_TYPES.
            type.setId(i);
            type.setText(SERVICE_NAMES[i]);
            recyclerView.addView(type);
        }
        // The first service type is selected by default.
        recyclerView.check(0);
        orderTime = System.currentTimeMillis();
        orderTimeBtn.setText(Utils.DateFormatUtils.format(orderTime, "yyyy-MM-dd HH:mm"));
        // Daijia starts selected, matching orderType's initial value.
        daijiaBtn.setChecked(true);
    }

    /**
     * Each of these five handlers passes its button's checked state together with its type
     * constant.
     */
    void zhuanChe(boolean checked) {
        showBusiness(checked, BaseOrderPresenter.ZHUANCHE);
    }

    void daiJia(boolean checked) {
        showBusiness(checked, BaseOrderPresenter.DAIJIA);
    }

    void paoTui(boolean checked) {
        showBusiness(checked, BaseOrderPresenter.PAOTUI);
    }

    void huoYun(boolean checked) {
        showBusiness(checked, BaseOrderPresenter.HUOYUN);
    }

    void zhuanxian(boolean checked) {
        showBusiness(checked, BaseOrderPresenter.ZHUANXIAN);
    }

    /**
     * 选中某个业务时只显示该业务的表单部分
     */
    private void showBusiness(boolean checked, String type) {
        // Unchecked calls return early, so only the call for the newly selected type changes the
        // form.
        if (!checked) {
            return;
        }
        orderType = type;
        boolean zhuanche = type.equals(BaseOrderPresenter.ZHUANCHE);
        boolean freight = type.equals(BaseOrderPresenter.HUOYUN);
        boolean line = type.equals(BaseOrderPresenter.ZHUANXIAN);
        // Example: for freight, the waypoint and remark sections show, while the start and end
        // rows, their spacers and the order memo hide.
        subclass_layout.setVisibility(zhuanche ? View.VISIBLE : View.GONE);
        budan_freight_jing.setVisibility(freight ? View.VISIBLE : View.GONE);
        budan_freight_remark.setVisibility(freight ? View.VISIBLE : View.GONE);
        line_con.setVisibility(line ? View.VISIBLE : View.GONE);
        zhuanxian_se_con.setVisibility(line ? View.VISIBLE : View.GONE);
        // The start and end rows show only for daijia, zhuanche and paotui.
        startLoc.setVisibility(freight || line ? View.GONE : View.VISIBLE);
        endLoc.setVisibility(freight || line ? View.GONE : View.VISIBLE);
        space1.setVisibility(startLoc.getVisibility());
        space2.setVisibility(endLoc.getVisibility());
        orderContent.setVisibility(freight ? View.GONE : View.VISIBLE);
    }

    void showTimePickerDialog() {
        // The picker opens at the hour and minute of the current orderTime.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(orderTime);
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The date and seconds come from now, so only the picked hour and minute are
                // applied to today.
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                // 早于现在的时间是明天的预约
                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                orderTime = calendar.getTimeInMillis();
                orderTimeBtn.setText(Utils.DateFormatUtils.format(orderTime, "yyyy-MM-dd HH:mm"));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * The three start handlers and the three end handlers use the same two request codes, so every
     * business shares one start and one end point.
     */
    void startPlace() {
        choicePlace(START_CODE, R.string.makeup_choice_start);
    }

    void endPlace() {
        choicePlace(END_CODE, R.string.please_choice_end);
    }

    void choiceStart() {
        choicePlace(START_CODE, R.string.makeup_choice_start);
    }

    void choiceEnd() {
        choicePlace(END_CODE, R.string.please_choice_end);
    }

    void hyStart() {
        choicePlace(START_CODE, R.string.makeup_choice_start);
    }

    void hyEnd() {
        choicePlace(END_CODE, R.string.please_choice_end);
    }

    /**
     * Each waypoint pick is appended; earlier waypoints stay.
     */
    void addJing() {
        choicePlace(JING_CODE, R.string.makeup_choice_jing);
    }

    private void choicePlace(int code, int hint) {
        Intent intent = new Intent(this, ManuallyLocateActivity.class);
        intent.putExtra("hint", getString(hint));
        // The request code routes the result in onActivityResult.
        startActivityForResult(intent, code);
    }

    /**
     * 专线交换起点和终点
     */
    void changeSe() {
        // Swaps the WayPoint objects, then the typed city names, and refreshes every address view.
        WayPoint temp = start;
        start = end;
        end = temp;
        String city = zhuanxian_start_city.getText().toString();
        zhuanxian_start_city.setText(zhuanxian_end_city.getText());
        zhuanxian_end_city.setText(city);
        showPlaces();
    }

    void cusNochange() {
        final String[] numbers = {"1", "2", "3", "4", "5", "6"};
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.makeup_cus_no))
                .setItems(numbers, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is 0-based, so the fifth entry, index 4, gives 5 people.
                        peopleNumber = which + 1;
                        cus_no.setText(numbers[which]);
                    }
                }).show();
    }

    void needMove() {
        needMove = !needMove;
        moveJiao.setVisibility(needMove ? View.VISIBLE : View.INVISIBLE);
    }

    void needReceipt() {
        needReceipt = !needReceipt;
        huidanJiao.setVisibility(needReceipt ? View.VISIBLE : View.INVISIBLE);
    }

    void needReturnMoney() {
        needReturnMoney = !needReturnMoney;
        huikuanJiao.setVisibility(needReturnMoney ? View.VISIBLE : View.INVISIBLE);
        // The amount field hides with the flag; createOrder then sends 0.
        huikuan_money.setVisibility(needReturnMoney ? View.VISIBLE : View.GONE);
    }

    void freightRemark() {
        inputRemark(freightContent);
    }

    void content() {
        inputRemark(orderContent);
    }

    private void inputRemark(final TextView target) {
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
        inputBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The OK button copies the dialog's text into the given target view.
                target.setText(inputBuilder.getEditStr());
            }
        });
        inputBuilder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current points untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        WayPoint point = new WayPoint();
        // 0 when the extra is missing.
        point.lat = data.getDoubleExtra("lat", 0);
        point.lng = data.getDoubleExtra("lng", 0);
        // The place name is preferred; the detail address is used when the name is blank.
        point.address = StringUtils.isNotBlank(data.getStringExtra("business"))
                ? data.getStringExtra("business") : data.getStringExtra("detail");
        if (requestCode == START_CODE) {
            start = point;
        } else if (requestCode == END_CODE) {
            end = point;
        } else if (requestCode == JING_CODE) {
            // Waypoints are appended and also listed as a new TextView, while start and end are
            // replaced.
            jings.add(point);
            TextView jing = new TextView(this);
            jing.setText(point.address);
            jing_recycler.addView(jing);
        }
        // Runs after a waypoint too, so all address fields stay in step.
        showPlaces();
    }

    /**
     * 把起点终点写到各业务的地址栏，并显示两点间的直线里程
     */
    private void showPlaces() {
        // Writes to every business's fields, so switching type later still shows the chosen
        // points.
        startLoc.setText(start.address);
        zhuanxian_start_addr.setText(start.address);
        line_start_addr.setText(start.address);
        b_start_addr.setText(start.address);
        endLoc.setText(end.address);
        zhuanxian_end_addr.setText(end.address);
        line_end_addr.setText(end.address);
        b_end_addr.setText(end.address);
        // The distance appears only once both points have an address.
        if (start.address != null && end.address != null) {
            // Straight-line meters, not route distance; divided by 1000 and shown with one
            // decimal, e.g. 12300 m gives 12.3.
            double meters = DistanceUtil.getDistance(new LatLng(start.lat, start.lng), new LatLng(end.lat, end.lng));
            mileageTxt.setText(Utils.format(meters / 1000));
        }
    }

    /**
     * 在服务器创建订单，成功后保存为已接单的本地订单并进入流程界面，失败时提示服务器的原因
     */
    void createOrder() {
        // Every value is a string, and the map is passed to the API call as built.
        Map<String, String> params = new HashMap<String, String>();
        params.put("employToken", DriverApp.getInstance().getDriverInfo().employToken);
        params.put("orderType", orderType);
        // Epoch milliseconds as decimal text.
        params.put("time", String.valueOf(orderTime));
        params.put("passengerPhone", orderPhone.getText().toString());
        params.put("passengerName", orderContact.getText().toString());
        // Blank addresses are sent as empty strings.
        params.put("fromPlace", StringUtils.isNotBlank(start.address) ? start.address : "");
        params.put("startLat", String.valueOf(start.lat));
        params.put("startLng", String.valueOf(start.lng));
        params.put("toPlace", StringUtils.isNotBlank(end.address) ? end.address : "");
        params.put("endLat", String.valueOf(end.lat));
        params.put("endLng", String.valueOf(end.lng));
        if (orderType.equals(BaseOrderPresenter.HUOYUN)) {
            params.put("memo", freightContent.getText().toString());
            // Waypoints are sent as a Gson JSON array of WayPoint objects, in the order picked.
            params.put("wayPoints", new Gson().toJson(jings));
            params.put("startContacts", b_start_name.getText().toString());
            params.put("startPhone", b_start_phone.getText().toString());
            params.put("endContacts", b_end_name.getText().toString());
            params.put("endPhone", b_end_phone.getText().toString());
            // Flags are sent as the text true or false.
            params.put("needMove", String.valueOf(needMove));
            params.put("needReceipt", String.valueOf(needReceipt));
            // 0 when return payment is off, otherwise the typed amount, which may be empty.
            params.put("returnMoney", needReturnMoney ? huikuan_money.getText().toString() : "0");
        } else {
            params.put("memo", orderContent.getText().toString());
        }
        if (orderType.equals(BaseOrderPresenter.ZHUANCHE)) {
            // The checked button's id, set equal to its index in onCreate, picks the service type
            // string.
            params.put("serviceType", SERVICE_TYPES[recyclerView.getCheckedRadioButtonId()]);
            params.put("flightNo", editFlightNumber.getText().toString());
        } else if (orderType.equals(BaseOrderPresenter.ZHUANXIAN)) {
            params.put("peopleNumber", String.valueOf(peopleNumber));
        }
        // Only a code 0 reply reaches saveAndOpen; request shows other codes and failures.
        request(RetrofitUtils.createApi(ApiService.class).createOrder(params), new NoErrSubscriberListener<NormalBody>() {
            @Override
            public void onNext(NormalBody body) {
                saveAndOpen(body);
            }
        });
    }

    private void saveAndOpen(NormalBody body) {
        // DJOrder is the default, used for daijia and for any type not listed below.
        Class<? extends BaseOrder> beanClass = DJOrder.class;
        if (orderType.equals(BaseOrderPresenter.ZHUANCHE)) {
            beanClass = ZCOrder.class;
        } else if (orderType.equals(BaseOrderPresenter.PAOTUI)) {
            beanClass = PTOrder.class;
        } else if (orderType.equals(BaseOrderPresenter.HUOYUN)) {
            beanClass = HYOrder.class;
        } else if (orderType.equals(BaseOrderPresenter.ZHUANXIAN)) {
            beanClass = ZXOrder.class;
        }
        // Parses the reply's data into the class chosen for orderType.
        BaseOrder order = new Gson().fromJson(body.data, beanClass);
        order.saveOrder();
        // A new dynamic order at subStatus 0 is stored for the same id and type.
        DynamicOrder dynamicOrder = new DynamicOrder();
        dynamicOrder.orderId = order.id;
        dynamicOrder.orderType = orderType;
        dynamicOrder.subStatus = 0;
        dynamicOrder.saveOrder();
        // Both records are saved before the flow screen opens, and this screen then closes, so
        // back doesn't return to the filled form.
        MainActivity.toFlow(this, order.id, orderType);
        finish();
    }
}
