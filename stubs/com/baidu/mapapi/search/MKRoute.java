// Stand-in for the Baidu map SDK's MKRoute, which can't be had: a route from one point to another,
// with its distance in metres.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {
	GeoPoint start;
	GeoPoint end;
	int distance;

	MKRoute(GeoPoint start, GeoPoint end, int distance) {
		this.start = start;
		this.end = end;
		this.distance = distance;
	}
}
