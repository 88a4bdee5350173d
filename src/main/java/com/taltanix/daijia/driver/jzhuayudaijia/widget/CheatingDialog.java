/*
 * Dialog for adding extra mileage, in whole kilometres, and an extra fee to an order stored on the
 * device. onCreateView reloads the order from the orderId and orderType arguments, fills both
 * fields with the change already stored, and attaches watchers that pull typed values back into
 * range; the plus and minus buttons step through the same fields. Confirming swaps the previous
 * change for the new one in mileage and shouldCash and saves the order. setContext must be called
 * before confirming, because the error toasts use it.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.StringUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.Utils;

/**
 * 横屏计价器的改价对话框，做法与流程界面隐藏的改价面板相同：
 * 增加的里程以公里计（0~1000），增加的费用以元计（0~10000，每次加减10），
 * 确定后写入动态订单，关闭时回调 OnDialogDismiss 让计价器刷新。
 * 参数 orderId、orderType 用来在打开时重新读取动态订单。
 */
public class CheatingDialog extends DialogFragment implements View.OnClickListener {

    /**
     * 对话框关闭（确定或取消）后的回调
     */
    public interface OnDialogDismiss {
        void onDismiss();
    }

    /**
     * Used only for the toasts and strings in sureChange.
     */
    private Context context;
    /**
     * Set by setDynamicOrder and then reloaded in onCreateView, so the view starts from the stored
     * copy, not from one passed earlier.
     */
    private DynamicOrder dynamicOrder;
    private OnDialogDismiss onDialogDismiss;

    /**
     * These views stay null until onCreateView; showCurrent returns early while currentMileage is
     * null.
     */
    private EditText mileageEdit;
    private EditText feeEdit;
    private TextView currentMileage;
    private TextView currentFee;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 计价器每次刷新都会传入最新的动态订单，对话框打开时同时刷新当前里程和费用
     */
    public void setDynamicOrder(DynamicOrder dynamicOrder) {
        this.dynamicOrder = dynamicOrder;
        // Before the view exists this only stores the order; showCurrent skips the update.
        showCurrent();
    }

    public void setOnDismiss(OnDialogDismiss onDialogDismiss) {
        this.onDialogDismiss = onDialogDismiss;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_cheating, container, false);
        mileageEdit = (EditText) view.findViewById(R.id.mileage_edit);
        feeEdit = (EditText) view.findViewById(R.id.fee_edit);
        currentMileage = (TextView) view.findViewById(R.id.current_mileage);
        currentFee = (TextView) view.findViewById(R.id.current_fee);
        view.findViewById(R.id.mileage_add).setOnClickListener(this);
        view.findViewById(R.id.mileage_sub).setOnClickListener(this);
        view.findViewById(R.id.fee_add).setOnClickListener(this);
        view.findViewById(R.id.fee_sub).setOnClickListener(this);
        view.findViewById(R.id.sure_change).setOnClickListener(this);
        view.findViewById(R.id.cancel_change).setOnClickListener(this);

        // Both arguments must be set, otherwise getArguments() is null and this throws.
        dynamicOrder = DynamicOrder.findByIDAndType(getArguments().getLong("orderId"),
                getArguments().getString("orderType"));
        // changedMileage is kept in metres (sureChange multiplies by 1000) and shown here divided
        // by 1000, so 5000 shows as 5.
        mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
        feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
        // The watchers are attached after the fields are prefilled, so the initial values are not
        // passed through them.
        initCheating();
        return view;
    }

    private void initCheating() {
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text is left as it is; getChangedNo later reads it as 0.
                if (StringUtils.isNotBlank(s.toString())) {
                    int value;
                    try {
                        value = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {// 超出 int 或只有负号：按越界处理，下面改回范围内
                        // For example, "99999999999" becomes MAX_VALUE and is reset to 1000, and
                        // "-" alone becomes MIN_VALUE and is reset to 0.
                        value = s.toString().startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                    }
                    // "007" is rewritten as "7"; each setText here re-enters this watcher with the
                    // new text, which then passes the checks.
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        //排除输入0的情况
                        mileageEdit.setText(String.valueOf(value));
                    }
                    // A reset value is in range, so the re-entered watcher makes no further
                    // change.
                    if (value > 1000) {// 更改里程不得大于1000
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (value < 0) {//更改里程不得小于0
                        mileageEdit.setText(String.valueOf(0));
                    }
                    try {
                        // Moves the cursor to the end; any exception is logged rather than closing
                        // the dialog.
                        mileageEdit.setSelection(s.toString().length());
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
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
                    int value;
                    try {
                        value = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {// 超出 int 或只有负号：按越界处理，下面改回范围内
                        // Same handling as the mileage field: out-of-int text is pushed to an
                        // extreme and then reset to a bound.
                        value = s.toString().startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                    }
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(value));
                    }
                    // The fee limit is 10000, against 1000 for mileage.
                    if (value > 10000) {//更改费用不得大于10000
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (value < 0) {//更改费用不得小于0
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        // A bad cursor position is ignored silently here, while the mileage
                        // watcher logs it.
                        feeEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        });
        showCurrent();
    }

    /**
     * 当前里程和费用不含已改的部分
     */
    private void showCurrent() {
        // Guards calls from setDynamicOrder that come before onCreateView, and the case where no
        // order is set.
        if (currentMileage == null || dynamicOrder == null) {
            return;
        }
        // Shows the value without the stored change, e.g. mileage 12000 with changedMileage 2000
        // gives (12000 - 2000) / 1000 = 10.
        currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000));
        // For example, shouldCash 150 with changedFee 30 shows 120.
        currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mileage_add:
                // The buttons write values without clamping and the watchers pull them into range,
                // e.g. minus at 0 writes -1, which is reset to 0.
                mileageEdit.setText(String.valueOf(getChangedNo(mileageEdit) + 1));
                break;
            case R.id.mileage_sub:
                mileageEdit.setText(String.valueOf(getChangedNo(mileageEdit) - 1));
                break;
            case R.id.fee_add:
                feeEdit.setText(String.valueOf(getChangedNo(feeEdit) + 10));
                break;
            case R.id.fee_sub:
                feeEdit.setText(String.valueOf(getChangedNo(feeEdit) - 10));
                break;
            case R.id.sure_change:
                sureChange();
                break;
            case R.id.cancel_change:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void sureChange() {
        int changedMileage = getChangedNo(mileageEdit);
        int changedFee = getChangedNo(feeEdit);
        // The new change is added to totals that still include the previous change.
        if (dynamicOrder.mileage + changedMileage < 0) {
            // Uses the context from setContext, which must be set before this point.
            ToastUtil.showMessage(context, context.getString(R.string.mileage_too_small));
        } else if (dynamicOrder.shouldCash + changedFee < 0) {
            ToastUtil.showMessage(context, context.getString(R.string.fee_too_small));
        } else {
            // 先去掉上次改的里程和费用，再加上这次的（里程由公里换成米）
            dynamicOrder.mileage -= dynamicOrder.changedMileage;
            // For example, mileage 12000, old changedMileage 2000 and an input of 5: 12000 - 2000
            // = 10000, changedMileage = 5000, mileage = 15000.
            dynamicOrder.changedMileage = changedMileage * 1000;
            dynamicOrder.mileage += dynamicOrder.changedMileage;
            dynamicOrder.shouldCash -= dynamicOrder.changedFee;
            // The fee is handled the same way without unit conversion: shouldCash 150, old change
            // 30, input 50 gives 170.
            dynamicOrder.changedFee = changedFee;
            dynamicOrder.shouldCash += changedFee;
            // Stores the change fields first, then the fee, then the mileage, through the order's
            // own update methods.
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateFee();
            dynamicOrder.updateMileage();
            // Dismissing runs onDismiss below, which calls the callback.
            dismiss();
        }
    }

    /**
     * 获取改价值，空或非数字时为0
     */
    private int getChangedNo(EditText editText) {
        // Stays 0 for blank, non-numeric or out-of-int text.
        int changedNo = 0;
        try {
            changedNo = Integer.parseInt(editText.getText().toString());
        } catch (Exception e) {
            //ignore
        }
        return changedNo;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after confirm, after cancel and after any other dismissal, so the callback alone
        // does not tell whether the values changed.
        if (onDialogDismiss != null) {
            onDialogDismiss.onDismiss();
        }
    }
}
