/*
 * Exercises MapActivity's map screen under Robolectric. It covers locating from a simulated GPS
 * fix, searching places by word and by category, tapping a marker for its popup and dial action,
 * planning routes from a marker or a long press, clearing overlays, and leaving before a fix
 * arrives. The helpers read overlays straight from the MapView. They move the main looper's
 * simulated clock to time touches and let posted work run, and they poll in real time while worker
 * threads answer.
 */
package com.elraro.gsnl.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.elraro.gsnl.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
	private MapActivity activity;
	private MapView map;

	// the phone is at Lanzhou's central square
	private static void locate() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(36.0611);
		here.setLongitude(103.8343);
		// Robolectric's LocationManager shadow reports this as the GPS fix.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
	}

	// opens the map with the phone located (or nowhere) and waits for the fix
	private void open(boolean located) throws Exception {
		if (located) {
			locate();
		}
		activity = Robolectric.buildActivity(MapActivity.class).setup().get();
		map = activity.findViewById(R.id.myMapView);
		// Both located and unlocated opens rely on some overlay appearing, because waitFor fails
		// the test otherwise.
		waitFor(() -> !map.getOverlays().isEmpty());
		// Two more simulated seconds let delayed main-thread work run before the test goes on.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	// worker threads post to the main looper: run it until cond holds
	private void waitFor(BooleanSupplier cond) throws Exception {
		// Up to 500 rounds of a 10 ms sleep and a looper idle, about 5 s of real time; the final
		// assert turns a timeout into a failure.
		for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(cond.getAsBoolean());
	}

	private ItemizedOverlay<?> markers() {
		// Returns the first ItemizedOverlay, the one holding the search markers, or null when the
		// map has none.
		for (Overlay o : map.getOverlays())
			if (o instanceof ItemizedOverlay)
				return (ItemizedOverlay<?>) o;
		return null;
	}

	private boolean shows(Class<?> overlay) {
		// Idles first so that overlays added by posted work are counted.
		shadowOf(getMainLooper()).idle();
		for (Overlay o : map.getOverlays())
			if (overlay.isInstance(o))
				return true;
		return false;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void search(String word, int found) throws Exception {
		((EditText) activity.findViewById(R.id.poi_edit)).setText(word);
		click(R.id.poi_find_btn);
		// Waits until the marker overlay holds exactly found items, not merely at least that many.
		waitFor(() -> markers() != null && markers().size() == found);
	}

	// a press of ms milliseconds, a while after the last (no double tap)
	private void press(int x, int y, long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		long t = SystemClock.uptimeMillis();
		// Down and up share the down time t, and the clock advances ms between them, so 1000 ms
		// reads as a long press and 0 as a tap.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
		map.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(getMainLooper()).idle();
	}

	// the map is centred on the nearest place found: tap its marker
	private void tapNearest() {
		press(map.getWidth() / 2, map.getHeight() / 2 - 10, 0);
	}

	@Test
	public void locatesSearchesByWordAndCategoryAndClears() throws Exception {
		open(true);
		// The location toast names the place of the simulated fix.
		assertEquals("当前位置：甘肃省兰州市城关区中央广场", ShadowToast.getTextOfLatestToast());

		click(R.id.poi_find_btn);
		// A search with an empty field is refused with a toast.
		assertEquals("查询失败，您未输入地址", ShadowToast.getTextOfLatestToast());

		// two banks and a bank's ATM within 10 km; the bank in Yuzhong is too far
		search("银行", 3);
		tapNearest();
		assertEquals("中国银行兰州分行", text(R.id.pop_info1));

		click(R.id.fujin);
		GridView grid = shadowOf(activity.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.gridView1);
		// Position 8 of the category grid must be the supermarket entry; clicking it searches that
		// category, which is expected to find two places.
		View item = grid.getAdapter().getView(8, null, grid);
		assertEquals("超市", ((TextView) item.findViewById(R.id.poi_txt)).getText());
		grid.performItemClick(item, 8, 8);
		waitFor(() -> markers().size() == 2);
		tapNearest();
		assertEquals("华联超市", text(R.id.pop_info1));

		click(R.id.clear_btn);
		assertEquals("清理图层成功!", ShadowToast.getTextOfLatestToast());
		// After clearing, a single overlay is left on the map.
		assertEquals(1, map.getOverlays().size());
	}

	@Test
	public void markerShowsPlaceDialsAndPlansRoutes() throws Exception {
		open(true);
		search("银行", 3);
		tapNearest();
		// The popup is the parent view of pop_info3, so its visibility shows whether the popup is
		// open.
		View pop = (View) activity.findViewById(R.id.pop_info3).getParent();
		assertEquals(View.VISIBLE, pop.getVisibility());
		assertEquals("甘肃省兰州市城关区酒泉路1号", text(R.id.pop_info2));
		assertEquals("电话:0931-8185215", text(R.id.pop_phone));
		click(R.id.pop_phone);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0931-8185215", dial.getDataString());

		click(R.id.pop_info3);
		// Choosing the route entry closes the popup and draws a route while the three search
		// markers stay.
		assertEquals(View.GONE, pop.getVisibility());
		assertTrue(shows(RouteOverlay.class));
		assertEquals(3, markers().size());

		click(R.id.luxian);
		// Item 1 of the route choice dialog gives a RouteOverlay, and item 2 a TransitOverlay that
		// replaces the route overlay.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(shows(RouteOverlay.class));
		click(R.id.luxian);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertTrue(shows(TransitOverlay.class));
		assertTrue(!shows(RouteOverlay.class));
	}

	@Test
	public void longPressPlansRouteThere() throws Exception {
		open(true);
		press(100, 200, 1000);
		View myPop = activity.findViewById(R.id.my_pop_view);
		assertEquals(View.VISIBLE, myPop.getVisibility());
		// The popup's bottom edge sits at the pressed y, 200.
		assertEquals(200, myPop.getBottom());
		click(R.id.my_pop_btn);
		assertEquals(View.GONE, myPop.getVisibility());
		assertTrue(shows(RouteOverlay.class));
	}

	@Test
	public void leavingBeforeTheFixStopsLocating() {
		// The activity is gone before any fix arrives, so the fix sent afterwards must produce no
		// toast.
		Robolectric.buildActivity(MapActivity.class).setup().pause().stop().destroy();
		locate();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutLocationNothingIsFoundOrPlanned() throws Exception {
		open(false);
		((EditText) activity.findViewById(R.id.poi_edit)).setText("银行");
		click(R.id.poi_find_btn);
		// With no fix, the search ends in the not-found toast, and a route from a long press ends
		// in the no-driving-plan toast.
		waitFor(() -> "抱歉，未能查到结果！".equals(ShadowToast.getTextOfLatestToast()));
		press(100, 200, 1000);
		click(R.id.my_pop_btn);
		assertEquals("未能获得驾车方案,请更换其他方案!", ShadowToast.getTextOfLatestToast());
	}
}
