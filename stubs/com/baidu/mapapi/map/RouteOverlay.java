// Stand-in for the Baidu map SDK's RouteOverlay, which can't be had: keeps a driving or walking route
// shown on the map (nothing is drawn by the stand-in).
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}
}
