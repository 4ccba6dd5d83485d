// Stand-in for the Baidu map SDK's TransitOverlay, which can't be had: keeps a bus plan shown on the map
// (nothing is drawn by the stand-in).
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {
	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}
}
