// Stand-in for the Baidu map SDK's MyLocationOverlay, which can't be had: keeps the phone's position
// shown on the map (nothing is drawn by the stand-in).
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	// the stand-in draws no compass
	public void enableCompass() {
	}

	public void setData(LocationData data) {
		this.data = data;
	}
}
