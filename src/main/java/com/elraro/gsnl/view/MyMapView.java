/*
 * A map view that, on a long press, turns the touch point into a map coordinate and asks the
 * hosting MapActivity to show its popup there and wire its click.
 */
package com.elraro.gsnl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.elraro.gsnl.ui.MapActivity;

/**
 * 地图，长按弹出"到这里去"
 *
 */
public class MyMapView extends MapView {
	private GestureDetector longPressDetector;

	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		longPressDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public void onLongPress(MotionEvent e) {
						GeoPoint pt = getProjection().fromPixels((int) e.getX(),
								(int) e.getY());
						// The view must be placed in a MapActivity; any other context makes this
						// cast throw.
						MapActivity activity = (MapActivity) getContext();
						activity.showMyPopupWindow(pt);
						activity.setMyPopViewonClick(pt);
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each event goes to the long-press detector first and then to the map, so long presses
		// are noticed without taking other gestures away from the map.
		longPressDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
