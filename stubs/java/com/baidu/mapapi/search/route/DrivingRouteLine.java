// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.DrivingRouteLine (native
// SDK): one planned driving route, as steps from node to node.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public class DrivingRouteLine {
    private final List<DrivingStep> steps;

    DrivingRouteLine(List<DrivingStep> steps) {
        this.steps = Collections.unmodifiableList(steps);
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    /**
     * One leg of the route.
     */
    public static class DrivingStep {
        private final List<LatLng> wayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            this.wayPoints = Collections.unmodifiableList(wayPoints);
        }

        /**
         * @return the points of the leg, its entrance first and its exit last
         */
        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
