/*
 * Shows the column list held by ResourcePool as a list and opens a tapped column's url in
 * WebViewActivity. The adapter and the click listener both index the same list reference, so a
 * row's position always names the same item in both. Each row's icon comes from one of three
 * sources, chosen per item. An AsynImageLoader created in onCreate fetches remote icons and is
 * stopped in onDestroy.
 */
package com.elraro.gsnl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraro.common.entity.DatasItem;
import com.elraro.gsnl.R;
import com.elraro.gsnl.util.AsynImageLoader;
import com.elraro.gsnl.util.ResourcePool;

import java.util.ArrayList;

public class MoreActivity extends BaseActivity {
	private ListView columnListView;
	private ArrayList<DatasItem> columnInfos;
	private AsynImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		columnInfos = ResourcePool.getInstance().getColumnInfos();
		imageLoader = new AsynImageLoader(this);
		columnListView = (ListView) findViewById(R.id.columnListView);
		columnListView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return columnInfos.size();
			}

			@Override
			public Object getItem(int position) {
				return columnInfos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled: a view is inflated only when the list has none to reuse, so
				// every field below must be set on each call or a previous item's text and icon
				// would remain.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.list_item, parent, false);
				}
				ImageView column_img = (ImageView) convertView.findViewById(R.id.column_img);
				TextView column_name = (TextView) convertView.findViewById(R.id.column_name);
				DatasItem item = columnInfos.get(position);
				column_name.setText(item.getName());

				// Fallback icon: 0 when the item's type has no entry in MainActivity's table,
				// otherwise the mapped resource id. It is the placeholder for remote loads and the
				// icon when img is null or empty.
				int resId = 0;
				if (MainActivity.getHashtablem().containsKey(item.getType())) {
					resId = MainActivity.getHashtablem().get(item.getType());
				}
				// An img starting with "http" is loaded in the background with resId as its
				// default; otherwise a non-empty img names a drawable bundled with the app.
				if (item.getImg() != null && item.getImg().startsWith("http")) {
					imageLoader.showImageAsyn(column_img, item.getImg(), resId, false);
				} else if (item.getImg() != null && !"".equals(item.getImg())) {
					// The drawable name is the part before the first dot, so "news.png" splits
					// into "news" and "png" and the drawable named "news" is looked up in the
					// app's package.
					String[] img = item.getImg().split("\\.");
					int image = getResources().getIdentifier(img[0], "drawable", "com.elraro.gsnl");
					column_img.setImageResource(image);
				} else {
					column_img.setImageResource(resId);
				}
				return convertView;
			}
		});
		columnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MoreActivity.this, WebViewActivity.class);
				// WebViewActivity reads these two extras as the page to load and the title to
				// show.
				intent.putExtra("urlString", columnInfos.get(position).getUrl());
				intent.putExtra("textString", columnInfos.get(position).getName());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The loader belongs to this activity alone, so it is stopped before the activity is
		// destroyed.
		imageLoader.stop();
		super.onDestroy();
	}
}
