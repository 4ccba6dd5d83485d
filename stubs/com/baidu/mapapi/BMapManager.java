// Stand-in for the Baidu map SDK's BMapManager, which can't be had: there is no key server,
// so init takes the key, checks nothing and answers true.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String strKey, MKGeneralListener listener) {
		return true;
	}

	public void destroy() {
	}
}
