// Stand-in for the Baidu map SDK's MapView, which can't be had: a plain ViewGroup that keeps its centre,
// zoom, satellite flag and overlays and places its child views at their LayoutParams.point. It draws no map.
// A single tap goes to the ItemizedOverlay item under it, else to the ItemizedOverlays' onTap(GeoPoint, MapView).
// getOverlays() and refresh() may be used from any thread.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends ViewGroup {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;
	boolean clickEnabled = false;
	private boolean satellite = false;
	private List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
	private MapController controller = new MapController(this);
	private Projection projection = new Projection(this);
	private GestureDetector gestureDetector;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						if (clickEnabled) {
							tap((int) e.getX(), (int) e.getY());
						}
						return true;
					}
				});
	}

	private void tap(int x, int y) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i) instanceof ItemizedOverlay) {
				ItemizedOverlay<?> overlay = (ItemizedOverlay<?>) overlays.get(i);
				int index = overlay.hitItem(this, x, y);
				if (index >= 0) {
					overlay.onTap(index);
					return;
				}
			}
		}
		GeoPoint pt = projection.fromPixels(x, y);
		for (Overlay overlay : overlays) {
			if (overlay instanceof ItemizedOverlay) {
				((ItemizedOverlay<?>) overlay).onTap(pt, this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only taps are handled here; dragging and pinching neither move nor zoom the map, unlike
		// the real Baidu MapView.
		return gestureDetector.onTouchEvent(event);
	}

	void setCenter(GeoPoint pt) {
		center = pt;
		requestLayout();
	}

	void setZoom(int zoom) {
		this.zoom = zoom;
		requestLayout();
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		postInvalidate();
	}

	public void setSatellite(boolean satellite) {
		this.satellite = satellite;
		invalidate();
	}

	// the stand-in has no listener events, zoom controls, tiles or saved state
	public void regMapViewListener(BMapManager manager, Object listener) {
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point p = new Point();
		Rect out = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (lp.point != null) {
				projection.toPixels(lp.point, p);
			} else {
				p.set(0, 0);
			}
			Gravity.apply(lp.alignment, child.getMeasuredWidth(), child.getMeasuredHeight(),
					new Rect(p.x, p.y, p.x, p.y), out);
			child.layout(out.left, out.top, out.right, out.bottom);
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		public GeoPoint point;
		int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
