/*
 * Shows a pushed notification's title and alert text, read from the launching intent's extras, in
 * a single full-screen TextView.
 */
package com.elraro.gsnl.jpush;

import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.elraro.gsnl.ui.BaseActivity;

public class JpushShowActivity extends BaseActivity {
	TextView show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		show = new TextView(this);
		// A missing extra prints as "null" through string concatenation, but the extras bundle
		// itself must be present.
		show.setText(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE) + "\n"
				+ bundle.getString(JPushInterface.EXTRA_ALERT));
		setContentView(show);
	}

}
