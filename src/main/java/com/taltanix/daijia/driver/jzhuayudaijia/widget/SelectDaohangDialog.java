/*
 * Shows a two-item list titled with the destination name and, on a tap, asks another app to
 * navigate through a VIEW intent. Item 0 builds a baidumap direction URI for driving from the
 * driver's position to the end; the other item builds a geo URI for the end. Coordinates come from
 * the fragment arguments. The destination name and the Context used to start the intent are set
 * through the setters before the dialog is shown.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.utils.ToastUtil;

/**
 * 选择导航方式：百度地图（从我的位置到终点的驾车路线）或其他地图应用（geo:终点）。
 * 参数 myLat、myLng、endLat、endLng
 */
public class SelectDaohangDialog extends DialogFragment {

    private String toPlace;
    private Context context;

    public void setToPlace(String toPlace) {
        this.toPlace = toPlace;
    }

    /**
     * startNavigation starts the intent and shows the failure toast with this context, so it must
     * be set before an item is tapped.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = {getString(R.string.daohang_baidu), getString(R.string.daohang_other)};
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.daohang_title, toPlace))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startNavigation(which == 0);
                    }
                })
                .create();
    }

    /**
     * A key missing from the arguments reads as 0.0, Bundle's default for getDouble; myLat and
     * myLng are read only for the baidu URI.
     */
    private void startNavigation(boolean baidu) {
        Bundle args = getArguments();
        double endLat = args.getDouble("endLat");
        double endLng = args.getDouble("endLng");
        String uri;
        if (baidu) {
            uri = "baidumap://map/direction?origin=" + args.getDouble("myLat") + "," + args.getDouble("myLng")
                    + "&destination=latlng:" + endLat + "," + endLng + "|name:" + Uri.encode(toPlace)
                    + "&mode=driving";
        } else {
            // The place name is URI-encoded so spaces or symbols do not break the query. For
            // example, an end at 30.61, 114.42 gives geo:30.61,114.42?q=30.61,114.42(name).
            uri = "geo:" + endLat + "," + endLng + "?q=" + endLat + "," + endLng + "(" + Uri.encode(toPlace) + ")";
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the URI, the driver gets a toast instead of a crash.
            ToastUtil.showMessage(context, getString(R.string.daohang_no_app));
        }
    }
}
