// Stand-in for the Baidu location SDK's BDLocation, which can't be had: a position of the phone,
// taken from an Android Location.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private Location location;

	BDLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public float getDerect() {
		return location.getBearing();
	}
}
