/*
 * Shows a map screen that finds the device's position, searches for places near it by keyword and
 * plans routes from that position to a chosen point. MyLocationListenner stores each fix in
 * mygeoPoint, centres the map and asks mkSearch for the address. POI and route searches go out
 * through mkSearch, and their results come back in MyMKSearchListener, which rebuilds the
 * overlays. Each result handler calls clearOverLay first, so the own-position overlay is the only
 * layer kept across searches. Tapping a marker fills popView, whose button sets the start and end
 * nodes and calls searchRoute. searchRoute picks the route kind from selectRoutePosition, which
 * routeDialog sets.
 */
package com.elraro.gsnl.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.elraro.gsnl.R;
import com.elraro.gsnl.util.ResourcePool;
import com.elraro.gsnl.view.MyMapView;
import com.elraro.gsnl.view.PopWindow;

import java.util.ArrayList;

public class MapActivity extends BaseActivity implements OnClickListener {
	private BMapManager mBMapManager = null;
	private MyMapView mapView = null;
	private MKSearch mkSearch = null;
	/**
	 * Marker items that MyOverlayItem builds from mkPois. Index i here matches index i in mkPois,
	 * and onTap relies on that.
	 */
	private ArrayList<OverlayItem> mOverlayList = null;
	/**
	 * POI list from the last successful search. It is null until then, and the route callbacks
	 * only redraw markers when it is non-null.
	 */
	private ArrayList<MKPoiInfo> mkPois = null;
// 自定义图层
	private MyLocationOverlay mLocationOverlay = null;
	/**
	 * Started in initMyLocationClient and stopped by the listener after its first non-null fix.
	 * The dingwei click starts it again.
	 */
	private LocationClient mLocationClient = null;
	private BDLocationListener mylistener = new MyLocationListenner();
	/**
	 * One shared record: the listener writes into it and mLocationOverlay is given the same
	 * object.
	 */
	private LocationData locData = null;
	private MapController mMapController = null;
	/**
	 * POI from the latest marker tap. The phone and route listeners read this field when clicked,
	 * so they act on whichever POI was tapped last.
	 */
	private MKPoiInfo poiInfo = null;
	private View popView = null;
// pop标题
	private TextView popInfo1;
// pop详细地址
	private TextView popInfo2;
// pop电话
	private TextView pop_phone;
	private Button popBtn;
	private PopWindow popw;
	/**
	 * Created with the activity and used to post the address toast from the search callback.
	 */
	private Handler localHandler = new Handler();
	/**
	 * Route endpoints. searchRoute does nothing until both are set, either by popBtn or by
	 * myPopBtn.
	 */
	private MKPlanNode start = null;
	private MKPlanNode end = null;
	private String myAddress;
	/**
	 * Current position in microdegrees, null before the first fix. It is the centre of nearby
	 * searches and the start of every route.
	 */
	private GeoPoint mygeoPoint;
	private View myPopView = null;
	private Button myPopBtn;
	/**
	 * Choosing an item stores its index and re-runs searchRoute right away with the endpoints
	 * already saved.
	 */
	private AlertDialog routeDialog = null;
	private CharSequence[] routes = { "驾车", "步行", "公交" };
// 路线类型
	private int selectRoutePosition = 0;
	/**
	 * 0 shows the normal map and 1 the satellite map; the layer button flips between them.
	 */
	private int layerType = 0;
// 初始化搜索框
	private EditText poiEdit;
// 搜索按钮
	private LinearLayout poiFindBtn;
// 卫星图层按钮
	private Button layerBtn;
// 清除覆盖层按钮
	private Button clearBtn;
	private LinearLayout backBtn;
	private LinearLayout fujin;
	private LinearLayout luxian;
	private LinearLayout dingwei;

	/**
	 * Removes every overlay, including markers and routes, then adds the own-position overlay back
	 * so it survives each clear.
	 */
	public void clearOverLay() {
		mapView.getOverlays().clear();
		mapView.getOverlays().add(mLocationOverlay);
		mapView.refresh();
	}

	/**
	 * Binds the toolbar views and their listeners. It runs before onCreate assigns mapView and
	 * mkSearch, which works only because those fields are read inside the listeners at click time,
	 * not here.
	 */
	private void init() {
		poiEdit = (EditText) this.findViewById(R.id.poi_edit);
		poiFindBtn = (LinearLayout) this.findViewById(R.id.poi_find_btn);
		backBtn = (LinearLayout) this.findViewById(R.id.back);
		clearBtn = (Button) this.findViewById(R.id.clear_btn);
		layerBtn = (Button) this.findViewById(R.id.layer_set_btn);
		// 搜索poi
		poiFindBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank input shows a toast instead of searching. Otherwise the keyword search
				// covers a radius of 10000 around mygeoPoint, and results arrive in
				// onGetPoiResult.
				if (!"".equals(poiEdit.getText().toString())) {
					// 清除所有搜索出来的覆盖物图层，保持当前位置图层
					clearOverLay();
					new Thread(new Runnable() {
						@Override
						public void run() {
							mkSearch.poiSearchNearBy(poiEdit.getText()
									.toString(), mygeoPoint, 10000);
						}
					}).start();
				} else {
					Toast.makeText(MapActivity.this, "查询失败，您未输入地址", Toast.LENGTH_LONG).show();
				}
			}
		});

		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MapActivity.this.finish();

			}
		});

		clearBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearOverLay();
				Toast.makeText(MapActivity.this, "清理图层成功!", Toast.LENGTH_LONG).show();
			}
		});

		// Swaps the clear button's background on press, release and move. Returning false leaves
		// the event unconsumed so the click listener above still fires.
		clearBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					clearBtn
							.setBackgroundResource(R.drawable.nav_btn_delete_poi_pressed);
				if (event.getAction() == MotionEvent.ACTION_UP)
					clearBtn
							.setBackgroundResource(R.drawable.nav_btn_delete_poi_normal);
				if (event.getAction() == MotionEvent.ACTION_MOVE)
					clearBtn
							.setBackgroundResource(R.drawable.nav_btn_delete_poi_normal);
				return false;
			}
		});

		layerBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (layerType == 0) {
					layerType = 1;
					mapView.setSatellite(true);
					layerBtn
							.setBackgroundResource(R.drawable.nav_btn_check_satellite_off_pressed);
				} else {
					layerType = 0;
					mapView.setSatellite(false);
					layerBtn
							.setBackgroundResource(R.drawable.nav_btn_check_satellite_off_normal);
				}
			}
		});

		// The preselected item is selectRoutePosition as it is when the dialog is built, which is
		// 0.
		routeDialog = new AlertDialog.Builder(this)
				.setTitle("选择路线方案")
				.setSingleChoiceItems(routes, selectRoutePosition,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								selectRoutePosition = which;
								searchRoute();
								routeDialog.dismiss();
							}

						}).create();
		fujin = (LinearLayout) this.findViewById(R.id.fujin);
		fujin.setOnClickListener(this);

		luxian = (LinearLayout) this.findViewById(R.id.luxian);
		luxian.setOnClickListener(this);

		dingwei = (LinearLayout) this.findViewById(R.id.dingwei);
		dingwei.setOnClickListener(this);

		// Picking a list item reads the text of that row's poi_txt view and runs the same
		// 10000-radius search with it as the keyword.
		popw = new PopWindow(MapActivity.this);
		popw.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				popw.dismiss();
				new Thread(new Runnable() {
					@Override
					public void run() {
						TextView pins = (TextView) view
								.findViewById(R.id.poi_txt);
						String key = pins.getText().toString();
						mkSearch.poiSearchNearBy(key, mygeoPoint, 10000);
					}
				}).start();
			}
		});
	}

// 地图百度本身的client
	private void initMyLocationClient() {
		// Registers mylistener and starts the client, then applies the options. requestLocation is
		// issued on a background thread, and the fix is delivered to MyLocationListenner.
		mLocationClient = new LocationClient(this.getApplicationContext());
		// 注册监听函数
		mLocationClient.registerLocationListener(mylistener);
		mLocationClient.start();

		// 定位参数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(5); // 最多返回POI个数
		option.setPoiDistance(500); // poi查询距离
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
		option.setPriority(1);
		mLocationClient.setLocOption(option);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mLocationClient.requestLocation();
			}
		}).start();
	}

// 初始化移动的标志
	private void initMyPopView() {
		// Adds map_pop_view as a child of mapView, anchored bottom-centre. It stays hidden until
		// showMyPopupWindow gives it a point.
		myPopView = this.getLayoutInflater().inflate(R.layout.map_pop_view,
				null);
		myPopBtn = (Button) myPopView.findViewById(R.id.my_pop_btn);
		mapView.addView(myPopView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.BOTTOM_CENTER));
		myPopView.setVisibility(View.GONE);
	}

// 初始化覆层
	private void initPopView() {
		// Adds the marker popup, holding name, address, phone and route button, to mapView. It
		// stays hidden until showPopupWindow places it.
		popView = this.getLayoutInflater().inflate(R.layout.pop_view, null);
		popInfo1 = (TextView) popView.findViewById(R.id.pop_info1);
		popInfo2 = (TextView) popView.findViewById(R.id.pop_info2);
		pop_phone = (TextView) popView.findViewById(R.id.pop_phone);
		popBtn = (Button) popView.findViewById(R.id.pop_info3);
		mapView.addView(popView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.BOTTOM_CENTER));
		popView.setVisibility(View.GONE);
	}

	public ArrayList<MKPoiInfo> getMkPois() {
		return mkPois;
	}

	/**
	 * Hides both popups. Overlays are not touched.
	 */
	public void hidePopView() {
		popView.setVisibility(View.GONE);
		myPopView.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		// fujin opens the keyword drop-down under the clicked view. dingwei restarts the client,
		// which the listener stops after each fix, and asks for a new fix. luxian opens the route
		// chooser.
		switch (v.getId()) {
		case R.id.fujin:
			popw.showAsDropDown(v);
			break;
		case R.id.dingwei:
			new Thread(new Runnable() {
				@Override
				public void run() {
					mLocationClient.start();
					mLocationClient.requestLocation();
				}
			}).start();
			break;
		case R.id.luxian:
			routeDialog.show();
			break;
		default:
			break;
		}

	}

	/**
	 * The order of steps matters. mapView must be found before its controller is taken, and
	 * mkSearch must exist before the location client starts, because the first fix calls
	 * mkSearch.reverseGeocode. locationRunnable creates mLocationOverlay on its own thread, and
	 * clearOverLay later re-adds that field. The popups are added last because they attach to
	 * mapView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mBMapManager = ResourcePool.getmBMapManager(this.getApplication());
		setContentView(R.layout.map_view);
		locData = new LocationData();
		init();
		mapView = (MyMapView) this.findViewById(R.id.myMapView);
		mapView.regMapViewListener(mBMapManager, null);
		mapView.setBuiltInZoomControls(true);
		mMapController = mapView.getController();
		mMapController.setZoom(15);
		mMapController.enableClick(true);
		mkSearch = new MKSearch();
		mkSearch.init(mBMapManager, new MyMKSearchListener());
		initMyLocationClient();
		new Thread(locationRunnable).start();
		initPopView();
		initMyPopView();
	}

	@Override
	protected void onDestroy() {
		// Stops location updates before the map view is destroyed.
		mLocationClient.stop();
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The next four overrides forward the lifecycle and saved state to mapView.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Index 0 runs a driving search with policy 0, index 1 a walking search, and any other index a
	 * transit search with policy 3 in a fixed city. Each kind reports to its own callback in
	 * MyMKSearchListener.
	 */
	public void searchRoute() {
		if (start != null && end != null) {
			if (selectRoutePosition == 0) {// 按驾车路线搜索
				mkSearch.setDrivingPolicy(0);
				mkSearch.drivingSearch(null, start, null, end);
			} else if (selectRoutePosition == 1) {// 步行
				mkSearch.walkingSearch(null, start, null, end);
			} else {// 公交
				mkSearch.setTransitPolicy(3);
				mkSearch.transitSearch("苏州", start, end);
			}
		}
	}

	/**
	 * Binds myPopBtn to clear the map, hide both popups and plan a route from mygeoPoint to
	 * geoPoint. The endpoints persist, so a later pick in routeDialog re-plans the same pair.
	 */
	public void setMyPopViewonClick(final GeoPoint geoPoint) {
		myPopBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearOverLay();
				hidePopView();
				start = new MKPlanNode();
				end = new MKPlanNode();
				start.pt = mygeoPoint;
				end.pt = geoPoint;
				searchRoute();
			}
		});
	}

	/**
	 * Moves the popup by rewriting the point in its MapView.LayoutParams, pushes the update, then
	 * makes it visible.
	 */
	public void showMyPopupWindow(GeoPoint pt) {
		MapView.LayoutParams layoutParam = (MapView.LayoutParams) myPopView
				.getLayoutParams();
		layoutParam.point = pt;
		mapView.updateViewLayout(myPopView, layoutParam);
		myPopView.setVisibility(View.VISIBLE);
		mapView.invalidate();
	}

// 显示popview
	public void showPopupWindow(GeoPoint pt) {
		MapView.LayoutParams layoutParam = (MapView.LayoutParams) popView
				.getLayoutParams();
		layoutParam.point = pt;
		mapView.updateViewLayout(popView, layoutParam);
		popView.setVisibility(View.VISIBLE);
		mapView.invalidate();
	}

// 搜索的标志画图
	final class MyOverlayItem extends ItemizedOverlay<OverlayItem> {
		/**
		 * Rebuilds the outer mOverlayList from mkPois on every construction, titled "point1",
		 * "point2" and so on. populate() runs after the list is full, so size() and createItem()
		 * read complete data.
		 */
		public MyOverlayItem(Drawable marker) {
			super(marker);
			mOverlayList = new ArrayList<OverlayItem>();
			for (int i = 0; i < mkPois.size(); i++) {
				mOverlayList.add(new OverlayItem(mkPois.get(i).pt, "point"
						+ (i + 1), "point1+(i+1)"));
			}
			populate();
		}

		@Override
		protected OverlayItem createItem(int index) {
			return mOverlayList.get(index);
		}

		@Override
		protected boolean onTap(int index) {
			// Looks up the POI at the tapped index. An empty phone number blanks the text and sets
			// a no-op listener, replacing any earlier dial listener. A non-empty number is
			// underlined and opens the dialer through ACTION_DIAL. popBtn then plans a route to
			// this POI.
			poiInfo = mkPois.get(index);
			popInfo1.setText(poiInfo.name);
			popInfo2.setText(poiInfo.address);
			if ("".equals(poiInfo.phoneNum)) {
				pop_phone.setText("");
				pop_phone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			} else {
				pop_phone.setText("电话:" + poiInfo.phoneNum);
				pop_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				pop_phone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse("tel:" + poiInfo.phoneNum);
						Intent intent = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(intent);
					}
				});
			}
			popBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popView.setVisibility(View.GONE);
					start = new MKPlanNode();
					start.pt = mygeoPoint;
					end = new MKPlanNode();
					end.pt = poiInfo.pt;
					searchRoute();
				}
			});
			// Centres on the POI before showing its popup at the same point.
			mMapController.animateTo(poiInfo.pt);
			showPopupWindow(poiInfo.pt);
			return super.onTap(index);
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			// A tap anywhere on the map hides both popups.
			popView.setVisibility(View.GONE);
			myPopView.setVisibility(View.GONE);
			MapActivity.this.mapView.destroyDrawingCache();
			return super.onTap(pt, mapView);
		}

		@Override
		public int size() {
			return mOverlayList.size();
		}
	}

// 定位监听
	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored. Otherwise, for example, latitude 30.5 becomes GeoPoint
			// latitude 30500000 through the 1E6 scaling.
			if (location != null) {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				mLocationOverlay.setData(locData);
				mapView.refresh();
				mygeoPoint = new GeoPoint((int) (locData.latitude * 1E6),
						(int) (locData.longitude * 1E6));
				mMapController.animateTo(mygeoPoint);

				// The address lookup reports to onGetAddrResult. The client is then stopped, so
				// only one fix is taken per start.
				mkSearch.reverseGeocode(mygeoPoint);
				mLocationClient.stop();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Creates the own-position overlay, sharing locData, and adds it to the map. clearOverLay
	 * re-adds it after each clear.
	 */
	Runnable locationRunnable = new Runnable() {
		@Override
		public void run() {
			mLocationOverlay = new MyLocationOverlay(mapView);
			mLocationOverlay.enableCompass();
			mLocationOverlay.setData(locData);
			mapView.getOverlays().add(mLocationOverlay);
			mapView.refresh();
		}
	};

	private class MyMKSearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int error) {
			// Success needs error 0, a non-null result and a non-empty address. Either way, the
			// message is shown through localHandler.
			if (error == 0 && result != null && !"".equals(result.strAddr)) {
				myAddress = "当前位置：" + result.strAddr;

			} else {
				myAddress = "未能获得地址";
			}
			localHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MapActivity.this, myAddress, Toast.LENGTH_LONG).show();
				}
			});
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int error) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int error) {

			// On failure it shows a toast and leaves the current overlays alone. On success it
			// clears the map, redraws the last search's markers if any, and draws the first route
			// of the first plan.
			if (result == null || error != 0) {
				Toast.makeText(MapActivity.this, "未能获得驾车方案,请更换其他方案!", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			clearOverLay();
			if (mkPois != null) {
				Drawable marka = getResources().getDrawable(
						R.drawable.iconmarka);
				ItemizedOverlay<OverlayItem> itemOverlay = new MyOverlayItem(
						marka);
				mapView.getOverlays().add(itemOverlay);
				mapView.invalidate();
				mapView.refresh();
			}
			RouteOverlay routeOverlay = new RouteOverlay(MapActivity.this,
					mapView);
			routeOverlay.setData(result.getPlan(0).getRoute(0));
			mapView.getOverlays().add(routeOverlay);
			mapView.refresh();
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int error) {
			clearOverLay();
			popw.dismiss();
			if (error != 0 || result == null) {
				Toast.makeText(MapActivity.this, "抱歉，未能查到结果！", Toast.LENGTH_SHORT).show();
				return;
			}
			mkPois = result.getAllPoi();
			if (mkPois.size() > 0) {
				mMapController.animateTo(mkPois.get(0).pt);
			}
			Drawable marka = getResources()
					.getDrawable(R.drawable.iconmarka);
			ItemizedOverlay<OverlayItem> itemOverlay = new MyOverlayItem(
					marka);
			mapView.getOverlays().add(itemOverlay);
			mapView.invalidate();
			mapView.refresh();
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int arg1) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int error) {
			// Same flow as the driving handler, except the whole first plan is drawn with a
			// TransitOverlay.
			if (result == null || error != 0) {
				Toast.makeText(MapActivity.this, "未能获得公交方案,请更换其他方案!", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			clearOverLay();
			if (mkPois != null) {
				Drawable marka = getResources().getDrawable(
						R.drawable.iconmarka);
				ItemizedOverlay<OverlayItem> itemOverlay = new MyOverlayItem(
						marka);
				mapView.getOverlays().add(itemOverlay);
				mapView.invalidate();
				mapView.refresh();
			}
			TransitOverlay transitOverlay = new TransitOverlay(
					MapActivity.this, mapView);
			transitOverlay.setData(result.getPlan(0));
			result.getPlan(0).getDistance();
			mapView.getOverlays().add(transitOverlay);
			mapView.refresh();
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int error) {
			// Same flow as the driving handler, using the first route of the first walking plan.
			if (result == null || error != 0) {
				Toast.makeText(MapActivity.this, "未能获得步行方案,请更换其他方案!", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			clearOverLay();
			if (mkPois != null) {
				Drawable marka = getResources().getDrawable(
						R.drawable.iconmarka);
				ItemizedOverlay<OverlayItem> itemOverlay = new MyOverlayItem(
						marka);
				mapView.getOverlays().add(itemOverlay);
				mapView.invalidate();
				mapView.refresh();
			}
			RouteOverlay routeOverlay = new RouteOverlay(MapActivity.this,
					mapView);
			routeOverlay.setData(result.getPlan(0).getRoute(0));
			mapView.getOverlays().add(routeOverlay);
			mapView.refresh();
		}
	}
}
