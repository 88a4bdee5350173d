// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.TransitRouteResult (native SDK):
// the answer of a transit route search (the app never asks for one).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Empty here, unlike the SDK class, which carries the found route lines.
 */
public class TransitRouteResult extends SearchResult {
}
