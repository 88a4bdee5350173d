// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.DrivingRoutePlanOption (native
// SDK): what a driving route search asks for.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;
    List<PlanNode> passBy = new ArrayList<>();

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    /**
     * The nodes to pass on the way, in order.
     */
    public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
        this.passBy = passBy != null ? new ArrayList<>(passBy) : new ArrayList<PlanNode>();
        return this;
    }
}
