/*
 * Base class for the app's screens. Each activity is registered with AppManager in onCreate and
 * removed in onDestroy. One loading dialog is created lazily and reused. request shows that
 * dialog, hides it on every outcome and passes only bodies with code 0 to the listener. leaveOrder
 * deletes an order's dynamic and related local records, then returns to MainActivity.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.taltanix.daijia.driver.jzhuayudaijia.AppManager;
import com.taltanix.daijia.driver.jzhuayudaijia.MainActivity;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jzhuayudaijia.http.NormalBody;
import com.taltanix.daijia.driver.jzhuayudaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 所有界面的基类：登记到AppManager，状态栏颜色，加载框，服务器请求，离开已结束的订单
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Null until the first showLoading call, then reused for the rest of the activity's life.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so an open dialog isn't left attached to a finished window.
        hideLoading();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 状态栏设为主题色（5.0以上才能设置）
     */
    protected void setStateBar() {
        // setStatusBarColor exists only from API 21, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    /**
     * 显示加载框
     *
     * @param cancelable 能否按返回键取消
     */
    public void showLoading(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading_msg));
        }
        // Cancelable is set again on every call because the reused dialog may have been shown with
        // a different setting.
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading() {
        // With no dialog yet, or one already hidden, this does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 发出请求，服务器成功（code 为 0）时交给 listener，否则提示服务器的原因或网络错误
     */
    protected void request(Call<NormalBody> call, final NoErrSubscriberListener<NormalBody> listener) {
        // Not cancelable, so the driver can't dismiss it while the call runs.
        showLoading(false);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // The dialog is hidden first on every path, so each outcome closes it.
                hideLoading();
                NormalBody body = response.body();
                // Retrofit gives a null body for non-2xx responses; these are treated like a
                // network failure.
                if (body == null) {
                    onFailure(call, null);
                } else if (body.code != 0) {
                    // A non-zero code shows the server's own message and does not call the
                    // listener.
                    ToastUtil.showMessage(BaseActivity.this, body.message);
                } else {
                    listener.onNext(body);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                // Every failure, whatever the Throwable, shows the no-network text for code -100.
                ToastUtil.showMessage(BaseActivity.this, RetrofitUtils.codeString(BaseActivity.this, -100));
            }
        });
    }

    /**
     * 订单已在服务器上取消、转派或结算：删除本地记录，关闭订单界面，回到订单列表
     */
    protected void leaveOrder(long orderId, String orderType) {
        // The dynamic order is deleted here because OrderRelevantDelete leaves that record to its
        // caller.
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
        if (order != null) {
            order.delete();
        }
        OrderRelevantDelete.delete(orderId, orderType);
        AppManager.getAppManager().finishAllOrderActivity();
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and finishes the screens above
        // it, instead of creating a second instance.
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
