// Stand-in for the Baidu location SDK's LocationClient, which can't be had: it takes the phone's last known
// location from Android's LocationManager (GPS, else network) and hands it to its listeners on the main
// thread, once when started and once per requestLocation() while started, after the time a fix takes.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {
	// milliseconds a fix takes
	private static final int FIX_TIME = 1000;
	private Context context;
	private ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private volatile boolean started = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		handler.postDelayed(deliver, FIX_TIME);
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (started) {
			handler.postDelayed(deliver, FIX_TIME);
		}
	}

	private Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			LocationManager manager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location == null) {
				return;
			}
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(new BDLocation(location));
			}
		}
	};
}
