// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.RoutePlanSearch (native SDK;
// an online route service). A driving search answers with one route, the straight lines from
// "from" through the pass-by nodes to "to", delivered later on the main thread like a real
// search.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * @return true when the search was started
     */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) {
            throw new IllegalArgumentException("option or from or to can not be null");
        }
        List<LatLng> nodes = new ArrayList<>();
        nodes.add(option.from.getLocation());
        for (PlanNode node : option.passBy) {
            nodes.add(node.getLocation());
        }
        nodes.add(option.to.getLocation());
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        for (int i = 0; i + 1 < nodes.size(); i++) {
            List<LatLng> leg = new ArrayList<>();
            leg.add(nodes.get(i));
            leg.add(nodes.get(i + 1));
            steps.add(new DrivingRouteLine.DrivingStep(leg));
        }
        final DrivingRouteResult result = new DrivingRouteResult(
                Collections.singletonList(new DrivingRouteLine(steps)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        // Every search here succeeds with error NO_ERROR, while a real search can answer with an
        // error and no route lines.
        return true;
    }
}
