/*
 * A popup grid of nearby place categories, built from PoiInfo's picture and name arrays. It fills
 * the screen width, wraps its content in height, and is dismissed by a touch outside it. Callers
 * handle a choice through setOnItemClickListener, which goes straight to the grid.
 */
package com.elraro.gsnl.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.elraro.gsnl.R;
import com.elraro.gsnl.util.PoiInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 附近Poi点选择窗口
 *
 */
public class PopWindow extends PopupWindow {
	private GridView gridView;

	public PopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.poi_gridview,
				null);
		gridView = (GridView) view.findViewById(R.id.gridView1);
		PoiInfo poiInfo = new PoiInfo();
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		// Names and pictures are paired by index, so PoiInfo must supply at least as many pictures
		// as names.
		for (int i = 0; i < poiInfo.getPoiNames().length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("img", poiInfo.getPoiPics()[i]);
			item.put("txt", poiInfo.getPoiNames()[i]);
			items.add(item);
		}
		// SimpleAdapter binds key "img" to poi_img and key "txt" to poi_txt in each grid cell.
		gridView.setAdapter(new SimpleAdapter(context, items,
				R.layout.poi_gridview_item, new String[] { "img", "txt" },
				new int[] { R.id.poi_img, R.id.poi_txt }));
		setContentView(view);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// PopupWindow handles outside touches only when it has a background, so this empty
		// drawable makes setOutsideTouchable work.
		setBackgroundDrawable(new BitmapDrawable());
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}
}
