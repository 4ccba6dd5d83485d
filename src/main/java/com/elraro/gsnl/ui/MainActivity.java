/*
 * Drives the home screen. onCreate shows a progress dialog and fetches the home data on a worker
 * thread, which stores the expiry date and column list in ResourcePool and posts messages to
 * handler. On message 3 the main thread builds the advertisement flipper, wires up to five column
 * buttons and closes the dialog; message 4 shows an expiry dialog once today is past the end date.
 * A scheduler created in onResume posts message 2 every three seconds to flip the banner, and
 * onDestroy shuts it down along with the image loader.
 */
package com.elraro.gsnl.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elraro.common.bll.DataProcess;
import com.elraro.common.entity.AdsItem;
import com.elraro.common.entity.DatasItem;
import com.elraro.common.entity.WrapHomeItem;
import com.elraro.common.util.ActivityUtils;
import com.elraro.gsnl.R;
import com.elraro.gsnl.util.AsynImageLoader;
import com.elraro.gsnl.util.ResourcePool;
import com.elraro.gsnl.util.VersionUtil;
import com.elraro.gsnl.view.DateTipDialog;
import com.elraro.gsnl.view.MyProgressDialog;
import com.elraro.gsnl.zxing.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	private MyProgressDialog mProBar;
	private ViewFlipper picFlipper;
	private RelativeLayout but_rel, but_rel_b, other_rel;
	private Button menu_but;
	private ImageView culumn_but1, culumn_but2, culumn_but3;
	private ImageView other_but1, other_but2, other_but3, other_but4, other_but5;
	private RelativeLayout culumn_but4, culumn_but5;
	private TextView culumn_but4_t, culumn_but5_t;
	/**
	 * Created in onResume and shut down in onDestroy. initContent schedules the banner scroll on
	 * it, so it must exist before message 3 is handled.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private ArrayList<AdsItem> advertisementInfos;
	/**
	 * Starts as an empty list so setListener's size check always has a list to read; the worker
	 * then replaces it with the fetched columns, whose indices 0 to 4 map to column buttons 1 to
	 * 5.
	 */
	private ArrayList<DatasItem> dataInfos = new ArrayList<DatasItem>();
	private Animation leftInAnimation;
	private Animation leftOutAnimation;
	private AsynImageLoader imageLoader;
	private WrapHomeItem mItem;
	/**
	 * The worker sets this when today is past the end date, and message 3 then skips the version
	 * check.
	 */
	boolean empire;
	DateTipDialog tipDialog;
	/**
	 * Fixed-width yyyy-MM-dd text, so comparing two such strings in the worker orders them by day.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Builds a fresh map from column type to fallback drawable on every call. The repeated
	 * uploaddata entry puts the same value again, and the empty-string key gives columns with an
	 * empty type the ic_column_kong_m drawable. Hashtable refuses null keys, so a type passed to
	 * containsKey must not be null.
	 */
	static Hashtable<String, Integer> getHashtablem() {
		Hashtable<String, Integer> hashtable = new Hashtable<String, Integer>();
		hashtable.put("uploaddata", R.drawable.ic_column_uploaddata_m);
		hashtable.put("sitemember", R.drawable.ic_column_sitemember_m);
		hashtable.put("aboutus", R.drawable.ic_column_aboutus_m);
		hashtable.put("product", R.drawable.ic_column_product_m);
		hashtable.put("news", R.drawable.ic_column_news_m);
		hashtable.put("adlink", R.drawable.ic_column_adlink_m);
		hashtable.put("industryshop", R.drawable.ic_column_industryshop_m);
		hashtable.put("jobs", R.drawable.ic_columnjobs_m);
		hashtable.put("microblog", R.drawable.ic_column_microblog_m);
		hashtable.put("uploaddata", R.drawable.ic_column_uploaddata_m);
		hashtable.put("sdinfo", R.drawable.ic_column_sdinfo_m);

		hashtable.put("guestMessage", R.drawable.ic_column_guestmessage_m);
		hashtable.put("productnav", R.drawable.ic_column_productnav_m);
		hashtable.put("vproduct", R.drawable.ic_column_vproduct_m);
		hashtable.put("enterprise", R.drawable.ic_column_enterprise_m);
		hashtable.put("friendlink", R.drawable.ic_column_friendlink_m);
		hashtable.put("contactus", R.drawable.ic_column_contactus_m);
		hashtable.put("bookmark", R.drawable.ic_column_sitemember_m);
		hashtable.put("search", R.drawable.ic_column_sdinfo_m);
		hashtable.put("counts", R.drawable.ic_column_copyright_m);
		hashtable.put("", R.drawable.ic_column_kong_m);
		return hashtable;
	}

	/**
	 * Adds one image per advertisement to the flipper; tapping it opens WebViewActivity with that
	 * ad's url and name, and the scroll task is scheduled once all are added. Images starting with
	 * http load through imageLoader with default_adv as placeholder, and any other value is taken
	 * as a local drawable name.
	 */
	private void initContent() {
		for (int i = 0; i < advertisementInfos.size(); i++) {
			final AdsItem advertisementInfo = advertisementInfos.get(i);
			ImageView iv = new ImageView(this);

			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			if (advertisementInfos.get(i).getImg().startsWith("http")) {
				imageLoader.showImageAsyn(iv, advertisementInfo.getImg(), R.drawable.default_adv, false);
			} else {
				// A local name such as banner.png is split on dots, and banner is looked up as a
				// drawable in this package; getIdentifier returns 0 when no such drawable exists.
				String[] advImg = advertisementInfos.get(i).getImg().split("\\.");
				int resImg = getResources().getIdentifier(advImg[0], "drawable", "com.elraro.gsnl");
				iv.setImageResource(resImg);
			}
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
					intent.putExtra("urlString", advertisementInfo.getUrl());
					intent.putExtra("textString", advertisementInfo.getName());
					startActivity(intent);
				}
			});
			picFlipper.addView(iv);
			// Layout params exist only after addView, so the height is set afterwards: half the
			// screen width, e.g. 540 pixels on a 1080-wide screen.
			iv.getLayoutParams().height = ActivityUtils.getWidthHeight(this)[0] / 2;
		}
		// The first flip comes after three seconds, then one every three seconds. Each run only
		// posts message 2, so the flip itself happens on the main thread.
		scheduledExecutorService.scheduleAtFixedRate(scrollTask, 3, 3, TimeUnit.SECONDS);
	}

	/**
	 * Main-thread handler for the worker and the scroll task. Message 1 shows a short toast, 2
	 * flips the banner with the left-in and left-out animations, 3 builds the page from the loaded
	 * data, and 4 shows the expiry dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 界面已销毁（退出或重建）后，后台线程晚到的消息不再处理
			if (isDestroyed()) {
				return;
			}
			switch (msg.what) {
			case 1:

				Toast.makeText(MainActivity.this, "\u672a\u83b7\u5f97\u6570\u636e", Toast.LENGTH_SHORT).show();

				break;
			case 2:
				picFlipper.setInAnimation(leftInAnimation);
				picFlipper.setOutAnimation(leftOutAnimation);
				picFlipper.showNext();
				break;
			case 3:
				if (!empire) {
					VersionUtil versionUtil = VersionUtil.getInstance(MainActivity.this);
					versionUtil.versionCheck();
				}
				initContent();
				setListener();
				mProBar.cancel();
				break;
			case 4:
				tipDialog = new DateTipDialog(MainActivity.this);
				tipDialog.show();
				break;
			}
		}
	};

	Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Looks up every view and sizes the layout from the screen width. The banner keeps a 640 by
	 * 260 ratio: on a 1080-wide screen its height is 1080*260/640 = 438 after integer division.
	 * The button area is a square of 85 percent of the width (918 by 918), and the side column
	 * takes 15 percent (162).
	 */
	private void initView() {
		picFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		but_rel = (RelativeLayout) findViewById(R.id.template_26_rel);
		but_rel_b = (RelativeLayout) findViewById(R.id.template_26_rel_but);
		menu_but = (Button) findViewById(R.id.template_26_menu);
		other_rel = (RelativeLayout) findViewById(R.id.template_26_other);
		culumn_but1 = (ImageView) findViewById(R.id.template_26_column_but1);
		culumn_but2 = (ImageView) findViewById(R.id.template_26_column_but2);
		culumn_but3 = (ImageView) findViewById(R.id.template_26_column_but3);
		culumn_but4 = (RelativeLayout) findViewById(R.id.template_26_column_but4);
		culumn_but5 = (RelativeLayout) findViewById(R.id.template_26_column_but5);
		other_but1 = (ImageView) findViewById(R.id.template_26_other_but1);
		other_but2 = (ImageView) findViewById(R.id.template_26_other_but2);
		other_but3 = (ImageView) findViewById(R.id.template_26_other_but3);
		other_but4 = (ImageView) findViewById(R.id.template_26_other_but4);
		other_but5 = (ImageView) findViewById(R.id.template_26_other_but5);
		culumn_but4_t = (TextView) findViewById(R.id.template_26_column_but4_t);
		culumn_but5_t = (TextView) findViewById(R.id.template_26_column_but5_t);

		mProBar = MyProgressDialog.getInstance(this);
		leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.left_out);
		imageLoader = new AsynImageLoader(this);
		int[] widthHeight = ActivityUtils.getWidthHeight(this);
		picFlipper.getLayoutParams().width = widthHeight[0];
		picFlipper.getLayoutParams().height = widthHeight[0] * 260 / 640;
		but_rel.getLayoutParams().width = (int) (widthHeight[0] * 0.85);
		but_rel_b.getLayoutParams().width = (int) (widthHeight[0] * 0.85);
		but_rel_b.getLayoutParams().height = (int) (widthHeight[0] * 0.85);
		other_rel.getLayoutParams().width = (int) (widthHeight[0] * 0.15);
	}

	/**
	 * Enables one button per loaded column, up to five. Each nested check runs only when the
	 * earlier index exists, so onClick's get calls stay inside the list. Buttons 1 to 3 show an
	 * image: a remote one through imageLoader with the type's drawable as placeholder, a local
	 * drawable by name, or the type's drawable when the image is null or empty. Buttons 4 and 5
	 * show only the column name. With an empty list nothing is enabled, not even the menu or side
	 * buttons.
	 */
	private void setListener() {
		if (dataInfos != null && dataInfos.size() != 0) {
			culumn_but1.setVisibility(View.VISIBLE);
			menu_but.setOnClickListener(this);
			culumn_but1.setOnClickListener(this);

			other_but1.setOnClickListener(this);
			other_but2.setOnClickListener(this);
			other_but3.setOnClickListener(this);
			other_but4.setOnClickListener(this);
			other_but5.setOnClickListener(this);

			// resId stays 0 when the column type has no entry in the map.
			int resId = 0;
			if (getHashtablem().containsKey(dataInfos.get(0).getType())) {
				resId = getHashtablem().get(dataInfos.get(0).getType());
			}
			if (dataInfos.get(0).getImg() != null && dataInfos.get(0).getImg().startsWith("http")) {
				imageLoader.showImageAsyn(culumn_but1, dataInfos.get(0).getImg(), resId, false);
			} else if (dataInfos.get(0).getImg() != null && !"".equals(dataInfos.get(0).getImg())) {
				String[] img = dataInfos.get(0).getImg().split("\\.");
				String name = img[0];
				int image = getResources().getIdentifier(name, "drawable", "com.elraro.gsnl");
				culumn_but1.setImageResource(image);
			} else {
				culumn_but1.setImageResource(resId);
			}

			if (dataInfos.size() >= 2) {
				culumn_but2.setVisibility(View.VISIBLE);
				culumn_but2.setOnClickListener(this);
				resId = 0;
				if (getHashtablem().containsKey(dataInfos.get(1).getType())) {
					resId = getHashtablem().get(dataInfos.get(1).getType());
				}
				if (dataInfos.get(1).getImg() != null && dataInfos.get(1).getImg().startsWith("http")) {
					imageLoader.showImageAsyn(culumn_but2, dataInfos.get(1).getImg(), resId, false);
				} else if (dataInfos.get(1).getImg() != null && !"".equals(dataInfos.get(1).getImg())) {
					String[] img = dataInfos.get(1).getImg().split("\\.");
					String name = img[0];
					int image = getResources().getIdentifier(name, "drawable", "com.elraro.gsnl");
					culumn_but2.setImageResource(image);
				} else {
					culumn_but2.setImageResource(resId);
				}

				if (dataInfos.size() >= 3) {
					culumn_but3.setVisibility(View.VISIBLE);
					culumn_but3.setOnClickListener(this);
					resId = 0;
					if (getHashtablem().containsKey(dataInfos.get(2).getType())) {
						resId = getHashtablem().get(dataInfos.get(2).getType());
					}
					if (dataInfos.get(2).getImg() != null && dataInfos.get(2).getImg().startsWith("http")) {
						imageLoader.showImageAsyn(culumn_but3, dataInfos.get(2).getImg(), resId, false);
					} else if (dataInfos.get(2).getImg() != null && !"".equals(dataInfos.get(2).getImg())) {
						String[] img = dataInfos.get(2).getImg().split("\\.");
						String name = img[0];
						int image = getResources().getIdentifier(name, "drawable", "com.elraro.gsnl");
						culumn_but3.setImageResource(image);
					} else {
						culumn_but3.setImageResource(resId);
					}

					if (dataInfos.size() >= 4) {
						culumn_but4.setVisibility(View.VISIBLE);
						culumn_but4.setOnClickListener(this);
						culumn_but4_t.setText(dataInfos.get(3).getName());

						if (dataInfos.size() >= 5) {
							culumn_but5.setVisibility(View.VISIBLE);
							culumn_but5.setOnClickListener(this);
							culumn_but5_t.setText(dataInfos.get(4).getName());
						}
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		mProBar.show();
		// The fetch runs on a pooled thread. Calling shutdown right after execute still lets the
		// submitted task finish, and the pool's thread then ends.
		ExecutorService loader = Executors.newCachedThreadPool();
		loader.execute(new Runnable() {
			@Override
			public void run() {
				// Prepares a Looper on this worker thread before the fetch runs, so code in the
				// fetch that needs one on the current thread finds it.
				Looper.prepare();
				// getInfo must return an item, because mItem is dereferenced right after with no
				// null check.
				mItem = DataProcess.getInfo(getResources().getString(R.string.data_url), MainActivity.this);
				String today = sdf.format(new Date());
				// An empty or missing end date from the server falls back to the enddate string
				// resource.
				String enddate = mItem.getEnddate();
				if (enddate == null || "".equals(enddate)) {
					enddate = getString(R.string.enddate);
				}
				ResourcePool.getInstance().setEmpireDate(enddate);
				// Both strings are yyyy-MM-dd, so a positive compareTo means today is later than
				// the end date. On the end date itself the result is 0, and the app is not treated
				// as expired.
				if (today.compareTo(enddate) > 0) {
					Message msg = new Message();
					msg.what = 4;
					handler.sendMessage(msg);
					empire = true;
				}
				advertisementInfos = mItem.getAds();
				dataInfos = mItem.getDatas();
				ResourcePool.getInstance().setColumnInfos(dataInfos);
				// Message 3 is posted only after the ads, the columns, the empire flag and
				// ResourcePool are all set, so its handler finds them ready.
				Message msg = handler.obtainMessage(3);
				handler.sendMessage(msg);
				// 数据已取完，消息循环处理完已有消息后结束，线程随之退出
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		});
		loader.shutdown();
	}

	@Override
	public void onClick(View v) {
		// Column buttons 1 to 5 open WebViewActivity with the url and name of columns 0 to 4 as
		// urlString and textString. The side buttons open the scanner, the map, the message form,
		// the about page, and the dialer with the telephone string resource.
		switch (v.getId()) {
		case R.id.template_26_menu:
			startActivity(new Intent(this, MoreActivity.class));
			break;
		case R.id.template_26_column_but1:
			Intent intent1 = new Intent(this, WebViewActivity.class);
			intent1.putExtra("urlString", dataInfos.get(0).getUrl());
			intent1.putExtra("textString", dataInfos.get(0).getName());
			startActivity(intent1);
			break;
		case R.id.template_26_column_but2:
			Intent intent2 = new Intent(this, WebViewActivity.class);
			intent2.putExtra("urlString", dataInfos.get(1).getUrl());
			intent2.putExtra("textString", dataInfos.get(1).getName());
			startActivity(intent2);
			break;
		case R.id.template_26_column_but3:
			Intent intent3 = new Intent(this, WebViewActivity.class);
			intent3.putExtra("urlString", dataInfos.get(2).getUrl());
			intent3.putExtra("textString", dataInfos.get(2).getName());
			startActivity(intent3);
			break;
		case R.id.template_26_column_but4:
			Intent intent4 = new Intent(this, WebViewActivity.class);
			intent4.putExtra("urlString", dataInfos.get(3).getUrl());
			intent4.putExtra("textString", dataInfos.get(3).getName());
			startActivity(intent4);
			break;
		case R.id.template_26_column_but5:
			Intent intent5 = new Intent(this, WebViewActivity.class);
			intent5.putExtra("urlString", dataInfos.get(4).getUrl());
			intent5.putExtra("textString", dataInfos.get(4).getName());
			startActivity(intent5);
			break;
		case R.id.template_26_other_but1:
			startActivity(new Intent(this, CaptureActivity.class));
			break;
		case R.id.template_26_other_but2:
			startActivity(new Intent(this, MapActivity.class));
			break;
		case R.id.template_26_other_but3:
			startActivity(new Intent(this, SendMsgActivity.class));
			break;
		case R.id.template_26_other_but4:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.template_26_other_but5:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.telephone))));
			break;
		}
	}

	@Override
	@SuppressLint("InlinedApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so no key reaches the default handling; back asks
		// ActivityUtils to confirm the exit instead of closing the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			ActivityUtils.getInstance().ConfirmExit(this);
		}
		return true;
	}

	@Override
	protected void onResume() {
		// Created once and kept across pauses, so the banner keeps flipping on the same scheduler
		// until onDestroy.
		if (scheduledExecutorService == null) {
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		// Shutting down the scheduler stops the periodic scroll, and the handler's isDestroyed
		// check drops any flip message already queued.
		if (!scheduledExecutorService.isShutdown()) {
			scheduledExecutorService.shutdown();
		}
		imageLoader.stop();
		super.onDestroy();
	}
}
