// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.WalkingRouteResult (native SDK):
// the answer of a walking route search (the app never asks for one).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Empty here, unlike the SDK class, which carries the found route lines.
 */
public class WalkingRouteResult extends SearchResult {
}
