// Stand-in for the Baidu map SDK's MKTransitRouteResult, which can't be had: the stand-in gives one plan.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
	private MKTransitRoutePlan plan;

	MKTransitRouteResult(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plan;
	}
}
