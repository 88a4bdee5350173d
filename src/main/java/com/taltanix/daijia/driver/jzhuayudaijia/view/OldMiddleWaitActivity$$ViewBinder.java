/*
 * Wires OldMiddleWaitActivity to its layout for ButterKnife. bind looks up the five timer digit
 * views and the wait button by id, casts each one into the matching field of the activity, and
 * attaches a debounced click handler that calls out(). unbind clears those same six fields, so the
 * activity no longer holds the views.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jzhuayudaijia.R;

public class OldMiddleWaitActivity$$ViewBinder<T extends OldMiddleWaitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout, so each id here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.w4c_timer_0, "field 'min_hundred'");
    target.min_hundred = finder.castView(view, R.id.w4c_timer_0, "field 'min_hundred'");
    view = finder.findRequiredView(source, R.id.w4c_timer_1, "field 'min_ten'");
    target.min_ten = finder.castView(view, R.id.w4c_timer_1, "field 'min_ten'");
    view = finder.findRequiredView(source, R.id.w4c_timer_2, "field 'min_unit'");
    target.min_unit = finder.castView(view, R.id.w4c_timer_2, "field 'min_unit'");
    view = finder.findRequiredView(source, R.id.w4c_timer_3, "field 'sec_ten'");
    target.sec_ten = finder.castView(view, R.id.w4c_timer_3, "field 'sec_ten'");
    view = finder.findRequiredView(source, R.id.w4c_timer_4, "field 'sec_unit'");
    target.sec_unit = finder.castView(view, R.id.w4c_timer_4, "field 'sec_unit'");
    view = finder.findRequiredView(source, R.id.middle_wait_btn, "field 'middle_wait_btn' and method 'out'");
    target.middle_wait_btn = finder.castView(view, R.id.middle_wait_btn, "field 'middle_wait_btn'");
    // DebouncingOnClickListener drops clicks that come right after another one, so a quick double
    // tap runs out() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.out();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.min_hundred = null;
    target.min_ten = null;
    target.min_unit = null;
    target.sec_ten = null;
    target.sec_unit = null;
    target.middle_wait_btn = null;
  }
}
