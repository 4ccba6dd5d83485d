// Stand-in for the Baidu map SDK's MapController, which can't be had: moves and zooms its MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int zoom) {
		mapView.setZoom(zoom);
	}

	public void enableClick(boolean enable) {
		mapView.clickEnabled = enable;
	}

	// the stand-in moves at once, without animation
	public void animateTo(GeoPoint pt) {
		mapView.setCenter(pt);
	}
}
