/*
 * Looks up the views of an OrderMakeUpActivity by resource ID, stores them in the activity's
 * fields, and attaches listeners that forward user input to the activity's handler methods. The
 * bind method runs one find-then-cast step per view, reusing a single local variable. It then adds
 * a checked-change or click listener where a handler method exists. The unbind method later sets
 * every field that bind filled back to null. Bind has to run before the activity reads any of
 * these fields, and unbind must come after the activity stops using them.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jzhuayudaijia.R;

/**
 * The binder is generic over T so that subclasses of OrderMakeUpActivity can reuse it. Every field
 * and handler it touches must therefore be reachable from this package, not private.
 */
public class OrderMakeUpActivity$$ViewBinder<T extends OrderMakeUpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Source is the object the finder searches, usually the activity itself. Each lookup uses
   * findRequiredView, so a layout missing any of these IDs makes binding fail at that step. The
   * quoted description strings only label which field or method was involved, for the error
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same lookup-then-castView pattern repeats for every field below. castView converts the
    // plain View to the declared field type, so changing a view's class in the layout without
    // changing the field type breaks binding here.
    view = finder.findRequiredView(source, R.id.subclass_layout, "field 'subclass_layout'");
    target.subclass_layout = finder.castView(view, R.id.subclass_layout, "field 'subclass_layout'");
    view = finder.findRequiredView(source, R.id.order_RecyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.order_RecyclerView, "field 'recyclerView'");
    // The description names both the field and the handler because this one view serves both: it
    // is stored as zhuancheBtn and also gets a listener.
    view = finder.findRequiredView(source, R.id.business_zhuanche, "field 'zhuancheBtn' and method 'zhuanChe'");
    // The cast on the next statement uses the local view, not the field. Therefore the ID must
    // refer to a CompoundButton subclass, such as a CheckBox, RadioButton or Switch, whatever type
    // the field declares.
    target.zhuancheBtn = finder.castView(view, R.id.business_zhuanche, "field 'zhuancheBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // p1 is the new checked state, so zhuanChe runs for both checking and unchecking. When
          // the button is switched off, the handler receives false and must allow for that case.
          target.zhuanChe(p1);
        }
      });
    // Same field-plus-checked-listener wiring as the first business button: daiJia receives the
    // checked state of this view on every change.
    view = finder.findRequiredView(source, R.id.business_daijia, "field 'daijiaBtn' and method 'daiJia'");
    target.daijiaBtn = finder.castView(view, R.id.business_daijia, "field 'daijiaBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // As with zhuanChe, this fires on uncheck too. If these buttons exclude each other, one
          // user tap can produce a false call here and a true call on another button.
          target.daiJia(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.business_paotui, "field 'paotuiBtn' and method 'paoTui'");
    target.paotuiBtn = finder.castView(view, R.id.business_paotui, "field 'paotuiBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // paoTui gets the checked state of business_paotui, true or false.
          target.paoTui(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.business_huoyun, "field 'huoyunBtn' and method 'huoYun'");
    target.huoyunBtn = finder.castView(view, R.id.business_huoyun, "field 'huoyunBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // huoYun gets the checked state of business_huoyun on every change.
          target.huoYun(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.business_zhuanxian, "field 'zhuanxianBtn' and method 'zhuanxian'");
    target.zhuanxianBtn = finder.castView(view, R.id.business_zhuanxian, "field 'zhuanxianBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // zhuanxian is the last of the five checked-state handlers. Each one forwards only the
          // boolean and ignores p0, the button itself.
          target.zhuanxian(p1);
        }
      });
    // From here on, handler-bearing views use click listeners instead of checked-change listeners.
    // These views need only be plain Views, not CompoundButtons.
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTimeBtn' and method 'showTimePickerDialog'");
    target.orderTimeBtn = finder.castView(view, R.id.order_time, "field 'orderTimeBtn'");
    // DebouncingOnClickListener drops extra clicks that arrive before a previous click has been
    // processed. A fast double tap on the time button therefore opens the picker once rather than
    // twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // doClick receives the clicked view, but showTimePickerDialog takes no argument, so the
          // handler cannot tell which view triggered it.
          target.showTimePickerDialog();
        }
      });
    // startLoc is both stored and made clickable, with taps forwarded to startPlace.
    view = finder.findRequiredView(source, R.id.order_location, "field 'startLoc' and method 'startPlace'");
    target.startLoc = finder.castView(view, R.id.order_location, "field 'startLoc'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startPlace();
        }
      });
    // The six space views are bound as fields only, with no listeners. Their lookup order does not
    // matter, because each lookup is independent and searches the same source.
    view = finder.findRequiredView(source, R.id.space_1, "field 'space1'");
    target.space1 = finder.castView(view, R.id.space_1, "field 'space1'");
    view = finder.findRequiredView(source, R.id.space_0, "field 'space0'");
    target.space0 = finder.castView(view, R.id.space_0, "field 'space0'");
    view = finder.findRequiredView(source, R.id.space_2, "field 'space2'");
    target.space2 = finder.castView(view, R.id.space_2, "field 'space2'");
    view = finder.findRequiredView(source, R.id.space_3, "field 'space3'");
    target.space3 = finder.castView(view, R.id.space_3, "field 'space3'");
    view = finder.findRequiredView(source, R.id.space_4, "field 'space4'");
    target.space4 = finder.castView(view, R.id.space_4, "field 'space4'");
    view = finder.findRequiredView(source, R.id.space_5, "field 'space5'");
    target.space5 = finder.castView(view, R.id.space_5, "field 'space5'");
    // endLoc mirrors startLoc: the field is stored and a debounced click calls endPlace.
    view = finder.findRequiredView(source, R.id.end_location, "field 'endLoc' and method 'endPlace'");
    target.endLoc = finder.castView(view, R.id.end_location, "field 'endLoc'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.endPlace();
        }
      });
    // The views from here through line_end_addr are field-only bindings. The activity reads or
    // updates them, but binding attaches no input handling.
    view = finder.findRequiredView(source, R.id.mileage_txt, "field 'mileageTxt'");
    target.mileageTxt = finder.castView(view, R.id.mileage_txt, "field 'mileageTxt'");
    view = finder.findRequiredView(source, R.id.es_money_con, "field 'es_money_con'");
    target.es_money_con = finder.castView(view, R.id.es_money_con, "field 'es_money_con'");
    view = finder.findRequiredView(source, R.id.es_money_txt, "field 'es_money_txt'");
    target.es_money_txt = finder.castView(view, R.id.es_money_txt, "field 'es_money_txt'");
    view = finder.findRequiredView(source, R.id.loading_cash_container, "field 'loading_cash_container'");
    target.loading_cash_container = finder.castView(view, R.id.loading_cash_container, "field 'loading_cash_container'");
    view = finder.findRequiredView(source, R.id.loading_cash, "field 'loading_cash'");
    target.loading_cash = finder.castView(view, R.id.loading_cash, "field 'loading_cash'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    // The field name editFlightNumber differs from its ID, train_or_airplane. Only the ID has to
    // match the layout; the field name has to match the activity.
    view = finder.findRequiredView(source, R.id.train_or_airplane, "field 'editFlightNumber'");
    target.editFlightNumber = finder.castView(view, R.id.train_or_airplane, "field 'editFlightNumber'");
    view = finder.findRequiredView(source, R.id.about, "field 'about'");
    target.about = finder.castView(view, R.id.about, "field 'about'");
    view = finder.findRequiredView(source, R.id.unit, "field 'unit'");
    target.unit = finder.castView(view, R.id.unit, "field 'unit'");
    view = finder.findRequiredView(source, R.id.line_con, "field 'line_con'");
    target.line_con = finder.castView(view, R.id.line_con, "field 'line_con'");
    view = finder.findRequiredView(source, R.id.line_start_addr, "field 'line_start_addr'");
    target.line_start_addr = finder.castView(view, R.id.line_start_addr, "field 'line_start_addr'");
    view = finder.findRequiredView(source, R.id.line_end_addr, "field 'line_end_addr'");
    target.line_end_addr = finder.castView(view, R.id.line_end_addr, "field 'line_end_addr'");
    // The zhuanxian_* views come in start and end pairs. Only the address views in each pair get
    // click handlers, choiceStart and choiceEnd; the city views are field-only.
    view = finder.findRequiredView(source, R.id.zhuanxian_se_con, "field 'zhuanxian_se_con'");
    target.zhuanxian_se_con = finder.castView(view, R.id.zhuanxian_se_con, "field 'zhuanxian_se_con'");
    view = finder.findRequiredView(source, R.id.zhuanxian_start_city, "field 'zhuanxian_start_city'");
    target.zhuanxian_start_city = finder.castView(view, R.id.zhuanxian_start_city, "field 'zhuanxian_start_city'");
    // A tap on zhuanxian_start_addr calls choiceStart with no arguments.
    view = finder.findRequiredView(source, R.id.zhuanxian_start_addr, "field 'zhuanxian_start_addr' and method 'choiceStart'");
    target.zhuanxian_start_addr = finder.castView(view, R.id.zhuanxian_start_addr, "field 'zhuanxian_start_addr'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.choiceStart();
        }
      });
    view = finder.findRequiredView(source, R.id.zhuanxian_end_city, "field 'zhuanxian_end_city'");
    target.zhuanxian_end_city = finder.castView(view, R.id.zhuanxian_end_city, "field 'zhuanxian_end_city'");
    view = finder.findRequiredView(source, R.id.zhuanxian_end_addr, "field 'zhuanxian_end_addr' and method 'choiceEnd'");
    target.zhuanxian_end_addr = finder.castView(view, R.id.zhuanxian_end_addr, "field 'zhuanxian_end_addr'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.choiceEnd();
        }
      });
    // cus_no is both a field and a click target, with taps forwarded to cusNochange.
    view = finder.findRequiredView(source, R.id.cus_no, "field 'cus_no' and method 'cusNochange'");
    target.cus_no = finder.castView(view, R.id.cus_no, "field 'cus_no'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.cusNochange();
        }
      });
    // The b_start_* and b_end_* views are field-only. Taps on their containers are handled further
    // down through the b_start_container and b_end_container IDs.
    view = finder.findRequiredView(source, R.id.budan_freight_jing, "field 'budan_freight_jing'");
    target.budan_freight_jing = finder.castView(view, R.id.budan_freight_jing, "field 'budan_freight_jing'");
    view = finder.findRequiredView(source, R.id.b_start_addr, "field 'b_start_addr'");
    target.b_start_addr = finder.castView(view, R.id.b_start_addr, "field 'b_start_addr'");
    view = finder.findRequiredView(source, R.id.b_start_phone, "field 'b_start_phone'");
    target.b_start_phone = finder.castView(view, R.id.b_start_phone, "field 'b_start_phone'");
    view = finder.findRequiredView(source, R.id.b_start_name, "field 'b_start_name'");
    target.b_start_name = finder.castView(view, R.id.b_start_name, "field 'b_start_name'");
    view = finder.findRequiredView(source, R.id.b_end_addr, "field 'b_end_addr'");
    target.b_end_addr = finder.castView(view, R.id.b_end_addr, "field 'b_end_addr'");
    view = finder.findRequiredView(source, R.id.b_end_phone, "field 'b_end_phone'");
    target.b_end_phone = finder.castView(view, R.id.b_end_phone, "field 'b_end_phone'");
    view = finder.findRequiredView(source, R.id.b_end_name, "field 'b_end_name'");
    target.b_end_name = finder.castView(view, R.id.b_end_name, "field 'b_end_name'");
    view = finder.findRequiredView(source, R.id.jing_recycler, "field 'jing_recycler'");
    target.jing_recycler = finder.castView(view, R.id.jing_recycler, "field 'jing_recycler'");
    // Clicks on add_jing call addJing. jing_recycler, bound just above, is a separate field-only
    // binding.
    view = finder.findRequiredView(source, R.id.add_jing, "field 'add_jing' and method 'addJing'");
    target.add_jing = finder.castView(view, R.id.add_jing, "field 'add_jing'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addJing();
        }
      });
    view = finder.findRequiredView(source, R.id.budan_freight_remark, "field 'budan_freight_remark'");
    target.budan_freight_remark = finder.castView(view, R.id.budan_freight_remark, "field 'budan_freight_remark'");
    // need_move, need_receipt and need_return_money are each bound as a field and given a click
    // handler: needMove, needReceipt and needReturnMoney.
    view = finder.findRequiredView(source, R.id.need_move, "field 'need_move' and method 'needMove'");
    target.need_move = finder.castView(view, R.id.need_move, "field 'need_move'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.needMove();
        }
      });
    // moveJiao, huidanJiao and huikuanJiao are field-only views. No handler is attached to them
    // here.
    view = finder.findRequiredView(source, R.id.move_jiao, "field 'moveJiao'");
    target.moveJiao = finder.castView(view, R.id.move_jiao, "field 'moveJiao'");
    view = finder.findRequiredView(source, R.id.huidan_jiao, "field 'huidanJiao'");
    target.huidanJiao = finder.castView(view, R.id.huidan_jiao, "field 'huidanJiao'");
    view = finder.findRequiredView(source, R.id.huikuan_jiao, "field 'huikuanJiao'");
    target.huikuanJiao = finder.castView(view, R.id.huikuan_jiao, "field 'huikuanJiao'");
    view = finder.findRequiredView(source, R.id.business_categorie, "field 'businessCate'");
    target.businessCate = finder.castView(view, R.id.business_categorie, "field 'businessCate'");
    // Taps on need_receipt go to needReceipt.
    view = finder.findRequiredView(source, R.id.need_receipt, "field 'need_receipt' and method 'needReceipt'");
    target.need_receipt = finder.castView(view, R.id.need_receipt, "field 'need_receipt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.needReceipt();
        }
      });
    // The field name freightContent and the handler name freightRemark both differ from the ID
    // freight_order_content. Only the ID has to match the layout.
    view = finder.findRequiredView(source, R.id.freight_order_content, "field 'freightContent' and method 'freightRemark'");
    target.freightContent = finder.castView(view, R.id.freight_order_content, "field 'freightContent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.freightRemark();
        }
      });
    // Taps on need_return_money go to needReturnMoney. huikuan_money, bound right after, is
    // field-only.
    view = finder.findRequiredView(source, R.id.need_return_money, "field 'need_return_money' and method 'needReturnMoney'");
    target.need_return_money = finder.castView(view, R.id.need_return_money, "field 'need_return_money'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.needReturnMoney();
        }
      });
    view = finder.findRequiredView(source, R.id.huikuan_money, "field 'huikuan_money'");
    target.huikuan_money = finder.castView(view, R.id.huikuan_money, "field 'huikuan_money'");
    // orderContent is stored and its clicks call content.
    view = finder.findRequiredView(source, R.id.order_content, "field 'orderContent' and method 'content'");
    target.orderContent = finder.castView(view, R.id.order_content, "field 'orderContent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.content();
        }
      });
    view = finder.findRequiredView(source, R.id.order_phone, "field 'orderPhone'");
    target.orderPhone = finder.castView(view, R.id.order_phone, "field 'orderPhone'");
    view = finder.findRequiredView(source, R.id.order_contact, "field 'orderContact'");
    target.orderContact = finder.castView(view, R.id.order_contact, "field 'orderContact'");
    // The description names only a method, because these last four views are never stored in
    // fields. They are looked up only to attach click listeners, and unbind therefore has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.change_se, "method 'changeSe'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeSe();
        }
      });
    // A tap anywhere in b_start_container calls hyStart, and the next container likewise routes
    // taps to hyEnd.
    view = finder.findRequiredView(source, R.id.b_start_container, "method 'hyStart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.hyStart();
        }
      });
    view = finder.findRequiredView(source, R.id.b_end_container, "method 'hyEnd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.hyEnd();
        }
      });
    // A debounced tap on order_create calls createOrder. It is bound last, but the order has no
    // effect on behavior, since all bindings finish before bind returns.
    view = finder.findRequiredView(source, R.id.order_create, "method 'createOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.createOrder();
        }
      });
  }

  /**
   * Reverses bind for fields only: each field that bind set is set back to null. The listeners
   * attached during bind stay on their views; this method does not touch them.
   */
  @Override public void unbind(T target) {
    // After this runs, any handler or other code in the activity that reads these fields gets
    // null. Callers must not use the views after unbind.
    target.subclass_layout = null;
    target.recyclerView = null;
    target.zhuancheBtn = null;
    target.daijiaBtn = null;
    target.paotuiBtn = null;
    target.huoyunBtn = null;
    target.zhuanxianBtn = null;
    target.orderTimeBtn = null;
    target.startLoc = null;
    target.space1 = null;
    target.space0 = null;
    target.space2 = null;
    target.space3 = null;
    target.space4 = null;
    target.space5 = null;
    target.endLoc = null;
    target.mileageTxt = null;
    target.es_money_con = null;
    target.es_money_txt = null;
    target.loading_cash_container = null;
    target.loading_cash = null;
    target.rootView = null;
    target.editFlightNumber = null;
    target.about = null;
    target.unit = null;
    target.line_con = null;
    target.line_start_addr = null;
    target.line_end_addr = null;
    target.zhuanxian_se_con = null;
    target.zhuanxian_start_city = null;
    target.zhuanxian_start_addr = null;
    target.zhuanxian_end_city = null;
    target.zhuanxian_end_addr = null;
    target.cus_no = null;
    target.budan_freight_jing = null;
    target.b_start_addr = null;
    target.b_start_phone = null;
    target.b_start_name = null;
    target.b_end_addr = null;
    target.b_end_phone = null;
    target.b_end_name = null;
    target.jing_recycler = null;
    target.add_jing = null;
    target.budan_freight_remark = null;
    target.need_move = null;
    target.moveJiao = null;
    target.huidanJiao = null;
    target.huikuanJiao = null;
    target.businessCate = null;
    target.need_receipt = null;
    target.freightContent = null;
    target.need_return_money = null;
    target.huikuan_money = null;
    target.orderContent = null;
    target.orderPhone = null;
    // orderContact is the last field that bind set. A new field added to bind also needs a
    // matching null assignment here.
    target.orderContact = null;
  }
}
