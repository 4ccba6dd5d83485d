// Stand-in for the Baidu map SDK's MKSearch, which can't be had (there is no search server): it computes
// its answers from its input and the table of places in places.txt beside it, and hands them to the
// MKSearchListener on the main thread. Routes are one plan straight from the start node's point to the end's.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MKSearch {
	// error code of a search that found nothing
	private static final int RESULT_NOT_FOUND = 100;
	private static ArrayList<String[]> places;
	private MKSearchListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public void init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
	}

	// name, kind, address, phone, latitude, longitude
	private static synchronized ArrayList<String[]> places() {
		if (places == null) {
			places = new ArrayList<String[]>();
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						MKSearch.class.getResourceAsStream("places.txt"), "UTF-8"));
				String line;
				while ((line = in.readLine()) != null) {
					if (line.length() > 0 && !line.startsWith("#")) {
						places.add(line.split("\t", -1));
					}
				}
				in.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return places;
	}

	private static GeoPoint point(String[] place) {
		return new GeoPoint((int) (Double.parseDouble(place[4]) * 1E6),
				(int) (Double.parseDouble(place[5]) * 1E6));
	}

	// metres along the earth between two points
	private static int distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLng = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
				* Math.pow(Math.sin(dLng / 2), 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	public void poiSearchNearBy(String key, final GeoPoint pt, int radius) {
		final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
		if (pt != null) {
			for (String[] place : places()) {
				if ((place[0].contains(key) || place[1].contains(key))
						&& distance(pt, point(place)) <= radius) {
					MKPoiInfo poi = new MKPoiInfo();
					poi.name = place[0];
					poi.address = place[2];
					poi.phoneNum = place[3];
					poi.pt = point(place);
					pois.add(poi);
				}
			}
			Collections.sort(pois, new Comparator<MKPoiInfo>() {
				@Override
				public int compare(MKPoiInfo a, MKPoiInfo b) {
					return distance(pt, a.pt) - distance(pt, b.pt);
				}
			});
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (pois.isEmpty()) {
					listener.onGetPoiResult(null, 0, RESULT_NOT_FOUND);
				} else {
					listener.onGetPoiResult(new MKPoiResult(pois), 0, 0);
				}
			}
		});
	}

	/**
	 * Answers with the address of the nearest row in places.txt, however far away it is, whereas
	 * the real Baidu search returns the address at the point itself.
	 */
	public void reverseGeocode(GeoPoint pt) {
		String[] nearest = null;
		for (String[] place : places()) {
			if (nearest == null || distance(pt, point(place)) < distance(pt, point(nearest))) {
				nearest = place;
			}
		}
		final MKAddrInfo info = new MKAddrInfo();
		info.strAddr = nearest[2];
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetAddrResult(info, 0);
			}
		});
	}

	// null when a node has no point
	private static MKRoute route(MKPlanNode start, MKPlanNode end) {
		if (start.pt == null || end.pt == null) {
			return null;
		}
		return new MKRoute(start.pt, end.pt, distance(start.pt, end.pt));
	}

	// the stand-in gives the same one plan whatever the policy
	public void setDrivingPolicy(int policy) {
	}

	public void setTransitPolicy(int policy) {
	}

	/**
	 * startCity and endCity are ignored here, whereas the real search uses them when resolving the
	 * nodes.
	 */
	public void drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = route(start, end);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (route == null) {
					listener.onGetDrivingRouteResult(null, RESULT_NOT_FOUND);
				} else {
					listener.onGetDrivingRouteResult(
							new MKDrivingRouteResult(new MKRoutePlan(route)), 0);
				}
			}
		});
	}

	public void walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = route(start, end);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (route == null) {
					listener.onGetWalkingRouteResult(null, RESULT_NOT_FOUND);
				} else {
					listener.onGetWalkingRouteResult(
							new MKWalkingRouteResult(new MKRoutePlan(route)), 0);
				}
			}
		});
	}

	public void transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		final MKRoute route = route(start, end);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (route == null) {
					listener.onGetTransitRouteResult(null, RESULT_NOT_FOUND);
				} else {
					listener.onGetTransitRouteResult(
							new MKTransitRouteResult(new MKTransitRoutePlan(route)), 0);
				}
			}
		});
	}
}
