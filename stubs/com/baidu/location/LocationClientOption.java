// Stand-in for the Baidu location SDK's LocationClientOption, which can't be had. The stand-in
// LocationClient always gives the phone's last known location, so these options change nothing.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean open) {
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiNumber(int number) {
	}

	public void setPoiDistance(float distance) {
	}

	public void setPoiExtraInfo(boolean extraInfo) {
	}

	public void setPriority(int priority) {
	}
}
