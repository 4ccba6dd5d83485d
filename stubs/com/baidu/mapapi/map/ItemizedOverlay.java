// Stand-in for the Baidu map SDK's ItemizedOverlay, which can't be had: a set of markers drawn with one
// drawable, each standing with its bottom centre on its point. MapView hands it the single taps.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private Drawable marker;
	private ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker) {
		this.marker = marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items = new ArrayList<Item>();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	protected boolean onTap(int index) {
		return true;
	}

	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}

	// index of the item whose marker covers pixel (x, y) of the map, or -1
	int hitItem(MapView mapView, int x, int y) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		Point p = new Point();
		for (int i = items.size() - 1; i >= 0; i--) {
			mapView.getProjection().toPixels(items.get(i).point, p);
			if (x >= p.x - w / 2 && x <= p.x + w / 2 && y >= p.y - h && y <= p.y) {
				return i;
			}
		}
		return -1;
	}
}
