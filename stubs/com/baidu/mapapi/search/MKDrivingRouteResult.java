// Stand-in for the Baidu map SDK's MKDrivingRouteResult, which can't be had: the stand-in gives one plan.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
	private MKRoutePlan plan;

	MKDrivingRouteResult(MKRoutePlan plan) {
		this.plan = plan;
	}

	public MKRoutePlan getPlan(int index) {
		return plan;
	}
}
