// Stand-in for the Baidu map SDK's MKWalkingRouteResult, which can't be had: the stand-in gives one plan.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
	private MKRoutePlan plan;

	MKWalkingRouteResult(MKRoutePlan plan) {
		this.plan = plan;
	}

	public MKRoutePlan getPlan(int index) {
		return plan;
	}
}
