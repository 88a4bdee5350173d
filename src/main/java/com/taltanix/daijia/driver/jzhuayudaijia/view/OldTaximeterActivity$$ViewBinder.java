/*
 * Wires OldTaximeterActivity to its layout for ButterKnife. bind fetches the wait and settle
 * buttons and three meter text views into the activity's fields. It attaches debounced clicks that
 * call toMiddleWait and toSettle, and a long-click listener on the to_cheating view that returns
 * showCheating's result. unbind clears the five fields; the to_cheating view has no field, so
 * nothing here refers to it afterwards.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jzhuayudaijia.R;

public class OldTaximeterActivity$$ViewBinder<T extends OldTaximeterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.meter_wait_btn, "field 'waitBtn' and method 'toMiddleWait'");
    target.waitBtn = finder.castView(view, R.id.meter_wait_btn, "field 'waitBtn'");
    // Debounced, so a fast double tap opens the wait screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toMiddleWait();
      }
    });
    // Same pattern for the settle button, with each click going to toSettle.
    view = finder.findRequiredView(source, R.id.meter_settle_btn, "field 'settleBtn' and method 'toSettle'");
    target.settleBtn = finder.castView(view, R.id.meter_settle_btn, "field 'settleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toSettle();
      }
    });
    view = finder.findRequiredView(source, R.id.driving_time, "field 'go_run_time'");
    target.go_run_time = finder.castView(view, R.id.driving_time, "field 'go_run_time'");
    view = finder.findRequiredView(source, R.id.temer_run_distance, "field 'go_run_mileage'");
    target.go_run_mileage = finder.castView(view, R.id.temer_run_distance, "field 'go_run_mileage'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'go_service_money'");
    target.go_service_money = finder.castView(view, R.id.total_money, "field 'go_service_money'");
    // Looked up only to attach the listener. Returning showCheating's true marks the long press as
    // consumed, so no click follows it.
    view = finder.findRequiredView(source, R.id.to_cheating, "method 'showCheating'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(
        View p0
      ) {
        return target.showCheating();
      }
    });
  }

  /**
   * Clears the five view fields only; the listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.waitBtn = null;
    target.settleBtn = null;
    target.go_run_time = null;
    target.go_run_mileage = null;
    target.go_service_money = null;
  }
}
