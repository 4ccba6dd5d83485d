// Stand-in for the Baidu map SDK's MKTransitRoutePlan, which can't be had: a bus plan of one route.
package com.baidu.mapapi.search;

public class MKTransitRoutePlan {
	private MKRoute route;

	MKTransitRoutePlan(MKRoute route) {
		this.route = route;
	}

	public int getDistance() {
		return route.distance;
	}
}
