// Stand-in for the Baidu map SDK's LocationData, which can't be had: the phone's position for MyLocationOverlay.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
