// Stand-in for the Baidu map SDK's OverlayItem, which can't be had: a marked point of an ItemizedOverlay.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	GeoPoint point;
	String title;
	String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}
}
