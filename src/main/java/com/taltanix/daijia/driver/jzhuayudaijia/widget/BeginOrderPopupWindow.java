/*
 * Drop-down menu shown under an anchor view, with four items whose clicks all go to one listener.
 * The constructor inflates the layout, hides the cancel and reassign items unless subStatus is 0,
 * 1, 2 or 7, and registers itself on every item. onClick first closes the window, then passes the
 * clicked view to the listener set through setOnClickListener.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taltanix.daijia.driver.jzhuayudaijia.R;

/**
 * 订单流程界面右上角的菜单：取消订单、转派订单、同路司机、联系公司。
 * 取消和转派只在开车前（已接单、去预约地、已到达、首次等待）可用；菜单项对各订单类型相同。
 */
public class BeginOrderPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Every id here gets this window as its click listener, including the items that are hidden.
     */
    private static final int[] ITEM_IDS = {R.id.begin_cancel_order, R.id.begin_assignment_order,
            R.id.begin_same_driver, R.id.begin_contact};

    private OnMenuClickListener onMenuClickListener;

    public BeginOrderPopupWindow(Context context, String orderType, int subStatus) {
        super(context);
        View content = LayoutInflater.from(context).inflate(R.layout.begin_order_popup, null);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a background set, lets a touch outside the
        // window close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // For example, subStatus 7 keeps both items visible and subStatus 3 hides both.
        boolean beforeDrive = subStatus == 0 || subStatus == 1 || subStatus == 7 || subStatus == 2;
        content.findViewById(R.id.begin_cancel_order).setVisibility(beforeDrive ? View.VISIBLE : View.GONE);
        content.findViewById(R.id.begin_assignment_order).setVisibility(beforeDrive ? View.VISIBLE : View.GONE);
        for (int id : ITEM_IDS) {
            content.findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the callback, so the menu is gone even if the listener opens another
        // screen; with no listener set, a tap only closes the menu.
        dismiss();
        if (onMenuClickListener != null) {
            onMenuClickListener.setMenuOnClickListener(v);
        }
    }

    public interface OnMenuClickListener {
        void setMenuOnClickListener(View v);
    }
}
