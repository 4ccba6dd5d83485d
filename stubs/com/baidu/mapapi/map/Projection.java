// Stand-in for the Baidu map SDK's Projection, which can't be had: between points and pixels of a MapView,
// linear around its centre, 256 * 2^zoom pixels for 360 degrees.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {
	private MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	// pixels per micro-degree
	private double scale() {
		return 256.0 * (1 << mapView.zoom) / 360e6;
	}

	void toPixels(GeoPoint pt, Point out) {
		out.x = mapView.getWidth() / 2
				+ (int) Math.round((pt.getLongitudeE6() - mapView.center.getLongitudeE6()) * scale());
		out.y = mapView.getHeight() / 2
				- (int) Math.round((pt.getLatitudeE6() - mapView.center.getLatitudeE6()) * scale());
	}

	public GeoPoint fromPixels(int x, int y) {
		return new GeoPoint(mapView.center.getLatitudeE6()
				- (int) Math.round((y - mapView.getHeight() / 2) / scale()),
				mapView.center.getLongitudeE6()
						+ (int) Math.round((x - mapView.getWidth() / 2) / scale()));
	}
}
