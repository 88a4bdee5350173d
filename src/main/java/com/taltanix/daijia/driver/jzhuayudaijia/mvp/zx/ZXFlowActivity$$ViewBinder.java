package com.taltanix.daijia.driver.jzhuayudaijia.mvp.zx;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jzhuayudaijia.R;

public class ZXFlowActivity$$ViewBinder<T extends ZXFlowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.begin_menu, "field 'menu'");
    target.menu = finder.castView(view, R.id.begin_menu, "field 'menu'");
    view = finder.findRequiredView(source, R.id.slider, "field 'slideView'");
    target.slideView = finder.castView(view, R.id.slider, "field 'slideView'");
    view = finder.findRequiredView(source, R.id.begin_title, "field 'title'");
    target.title = finder.castView(view, R.id.begin_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
    target.beginGO = finder.castView(view, R.id.to_appointment, "field 'beginGO'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAppoint();
      }
    });
    view = finder.findRequiredView(source, R.id.settle_layout, "field 'settleLayout'");
    target.settleLayout = finder.castView(view, R.id.settle_layout, "field 'settleLayout'");
    view = finder.findRequiredView(source, R.id.go_layout, "field 'timeberLayout'");
    target.timeberLayout = finder.castView(view, R.id.go_layout, "field 'timeberLayout'");
    view = finder.findRequiredView(source, R.id.appoint_time, "field 'appoint_time'");
    target.appoint_time = finder.castView(view, R.id.appoint_time, "field 'appoint_time'");
    view = finder.findRequiredView(source, R.id.from_place, "field 'from_place'");
    target.from_place = finder.castView(view, R.id.from_place, "field 'from_place'");
    view = finder.findRequiredView(source, R.id.to_place, "field 'to_place'");
    target.to_place = finder.castView(view, R.id.to_place, "field 'to_place'");
    view = finder.findRequiredView(source, R.id.begin_type, "field 'begin_type'");
    target.begin_type = finder.castView(view, R.id.begin_type, "field 'begin_type'");
    view = finder.findRequiredView(source, R.id.call_client, "field 'call_client' and method 'callClient'");
    target.call_client = finder.castView(view, R.id.call_client, "field 'call_client'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callClient();
      }
    });
    view = finder.findRequiredView(source, R.id.wait_time, "field 'wait_time'");
    target.wait_time = finder.castView(view, R.id.wait_time, "field 'wait_time'");
    view = finder.findRequiredView(source, R.id.wait_money, "field 'wait_money'");
    target.wait_money = finder.castView(view, R.id.wait_money, "field 'wait_money'");
    view = finder.findRequiredView(source, R.id.wait_layout_btn, "field 'wait_layout_btn' and method 'startDrive'");
    target.wait_layout_btn = finder.castView(view, R.id.wait_layout_btn, "field 'wait_layout_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDrive();
      }
    });
    view = finder.findRequiredView(source, R.id.expand_btn, "field 'xiaLaImv' and method 'beginXiaLa'");
    target.xiaLaImv = finder.castView(view, R.id.expand_btn, "field 'xiaLaImv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beginXiaLa();
      }
    });
    view = finder.findRequiredView(source, R.id.collapse_btn, "field 'shouqiImv' and method 'collapse'");
    target.shouqiImv = finder.castView(view, R.id.collapse_btn, "field 'shouqiImv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collapse();
      }
    });
    view = finder.findRequiredView(source, R.id.go_run_time, "field 'go_run_time'");
    target.go_run_time = finder.castView(view, R.id.go_run_time, "field 'go_run_time'");
    view = finder.findRequiredView(source, R.id.go_wait_time, "field 'go_wait_time'");
    target.go_wait_time = finder.castView(view, R.id.go_wait_time, "field 'go_wait_time'");
    view = finder.findRequiredView(source, R.id.go_service_money, "field 'go_service_money'");
    target.go_service_money = finder.castView(view, R.id.go_service_money, "field 'go_service_money'");
    view = finder.findRequiredView(source, R.id.go_run_mileage, "field 'go_run_mileage'");
    target.go_run_mileage = finder.castView(view, R.id.go_run_mileage, "field 'go_run_mileage'");
    view = finder.findRequiredView(source, R.id.jiedan_layout, "field 'jiedanLayout'");
    target.jiedanLayout = finder.castView(view, R.id.jiedan_layout, "field 'jiedanLayout'");
    view = finder.findRequiredView(source, R.id.order_remark, "field 'order_remark'");
    target.order_remark = finder.castView(view, R.id.order_remark, "field 'order_remark'");
    view = finder.findRequiredView(source, R.id.order_company, "field 'order_company'");
    target.order_company = finder.castView(view, R.id.order_company, "field 'order_company'");
    view = finder.findRequiredView(source, R.id.order_name, "field 'orderName'");
    target.orderName = finder.castView(view, R.id.order_name, "field 'orderName'");
    view = finder.findRequiredView(source, R.id.order_number, "field 'order_number'");
    target.order_number = finder.castView(view, R.id.order_number, "field 'order_number'");
    view = finder.findRequiredView(source, R.id.b_location, "field 'endIcon'");
    target.endIcon = finder.castView(view, R.id.b_location, "field 'endIcon'");
    view = finder.findRequiredView(source, R.id.not_time_layout, "field 'notTimeLayout'");
    target.notTimeLayout = finder.castView(view, R.id.not_time_layout, "field 'notTimeLayout'");
    view = finder.findRequiredView(source, R.id.expandable_layout_0, "field 'expandableLayout'");
    target.expandableLayout = finder.castView(view, R.id.expandable_layout_0, "field 'expandableLayout'");
    view = finder.findRequiredView(source, R.id.begin_map, "field 'map'");
    target.map = finder.castView(view, R.id.begin_map, "field 'map'");
    view = finder.findRequiredView(source, R.id.modify, "field 'changeEnd' and method 'changeEnd'");
    target.changeEnd = finder.castView(view, R.id.modify, "field 'changeEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEnd();
      }
    });
    view = finder.findRequiredView(source, R.id.person_no, "field 'person_no'");
    target.person_no = finder.castView(view, R.id.person_no, "field 'person_no'");
    view = finder.findRequiredView(source, R.id.p_container, "field 'p_container'");
    target.p_container = finder.castView(view, R.id.p_container, "field 'p_container'");
    view = finder.findRequiredView(source, R.id.mileage_edit, "field 'mileageEdit'");
    target.mileageEdit = finder.castView(view, R.id.mileage_edit, "field 'mileageEdit'");
    view = finder.findRequiredView(source, R.id.fee_edit, "field 'feeEdit'");
    target.feeEdit = finder.castView(view, R.id.fee_edit, "field 'feeEdit'");
    view = finder.findRequiredView(source, R.id.current_mileage, "field 'currentMileage'");
    target.currentMileage = finder.castView(view, R.id.current_mileage, "field 'currentMileage'");
    view = finder.findRequiredView(source, R.id.current_fee, "field 'currentFee'");
    target.currentFee = finder.castView(view, R.id.current_fee, "field 'currentFee'");
    view = finder.findRequiredView(source, R.id.cheating_layout, "field 'cheatingLayout'");
    target.cheatingLayout = finder.castView(view, R.id.cheating_layout, "field 'cheatingLayout'");
    view = finder.findRequiredView(source, R.id.mileage_top, "field 'mileageTop' and method 'mileageTop'");
    target.mileageTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mileageTop();
      }
    });
    view = finder.findRequiredView(source, R.id.fee_top, "field 'feeTop' and method 'feeTop'");
    target.feeTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feeTop();
      }
    });
    view = finder.findRequiredView(source, R.id.start_click_go, "method 'startGo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGo();
      }
    });
    view = finder.findRequiredView(source, R.id.start_click_wait, "method 'startWait'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startWait();
      }
    });
    view = finder.findRequiredView(source, R.id.jiedan_btn, "method 'jiedan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jiedan();
      }
    });
    view = finder.findRequiredView(source, R.id.refuse_btn, "method 'refuse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refuse();
      }
    });
    view = finder.findRequiredView(source, R.id.go_settle, "method 'settle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settle();
      }
    });
    view = finder.findRequiredView(source, R.id.go_wait, "method 'go_wait'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go_wait();
      }
    });
    view = finder.findRequiredView(source, R.id.navigation, "method 'navigation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigation();
      }
    });
    view = finder.findRequiredView(source, R.id.mileage_add, "method 'mileageAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mileageAdd();
      }
    });
    view = finder.findRequiredView(source, R.id.mileage_sub, "method 'mileageSub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mileageSub();
      }
    });
    view = finder.findRequiredView(source, R.id.fee_add, "method 'feeAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feeAdd();
      }
    });
    view = finder.findRequiredView(source, R.id.fee_sub, "method 'feeSub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feeSub();
      }
    });
    view = finder.findRequiredView(source, R.id.sure_change, "method 'sureChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureChange();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_change, "method 'cancelChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelChange();
      }
    });
    view = finder.findRequiredView(source, R.id.to_cheating, "method 'toCheating'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.toCheating();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.menu = null;
    target.slideView = null;
    target.title = null;
    target.beginGO = null;
    target.settleLayout = null;
    target.timeberLayout = null;
    target.appoint_time = null;
    target.from_place = null;
    target.to_place = null;
    target.begin_type = null;
    target.call_client = null;
    target.wait_time = null;
    target.wait_money = null;
    target.wait_layout_btn = null;
    target.xiaLaImv = null;
    target.shouqiImv = null;
    target.go_run_time = null;
    target.go_wait_time = null;
    target.go_service_money = null;
    target.go_run_mileage = null;
    target.jiedanLayout = null;
    target.order_remark = null;
    target.order_company = null;
    target.orderName = null;
    target.order_number = null;
    target.endIcon = null;
    target.notTimeLayout = null;
    target.expandableLayout = null;
    target.map = null;
    target.changeEnd = null;
    target.person_no = null;
    target.p_container = null;
    target.mileageEdit = null;
    target.feeEdit = null;
    target.currentMileage = null;
    target.currentFee = null;
    target.cheatingLayout = null;
    target.mileageTop = null;
    target.feeTop = null;
  }
}
