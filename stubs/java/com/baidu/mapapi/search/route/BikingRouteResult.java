// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.BikingRouteResult (native SDK):
// the answer of a biking route search (the app never asks for one).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
