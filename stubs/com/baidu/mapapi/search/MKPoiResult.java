// Stand-in for the Baidu map SDK's MKPoiResult, which can't be had: the places a search found.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
	private ArrayList<MKPoiInfo> pois;

	MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}
}
