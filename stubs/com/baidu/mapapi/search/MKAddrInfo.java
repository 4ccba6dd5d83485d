// Stand-in for the Baidu map SDK's MKAddrInfo, which can't be had: the answer of a reverse geocode.
package com.baidu.mapapi.search;

public class MKAddrInfo {
	public String strAddr;
}
