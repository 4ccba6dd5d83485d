/*
 * Shows the about screen: it hides the title logo, shows the about text and back button, prints
 * the expiry date held in ResourcePool, and closes itself when back is tapped.
 */
package com.elraro.gsnl.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.gsnl.R;
import com.elraro.gsnl.util.ResourcePool;

public class AboutActivity extends BaseActivity {
	TextView about;
	Button back_btn;
	ImageView title_logo;
	TextView empireDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		title_logo = (ImageView) findViewById(R.id.title_logo);
		title_logo.setVisibility(View.GONE);
		about = (TextView) findViewById(R.id.about);
		about.setVisibility(View.VISIBLE);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setVisibility(View.VISIBLE);
		empireDate = (TextView) findViewById(R.id.empireDate);
		// Keeps the first ten characters, the yyyy-MM-dd part. MainActivity's loader must already
		// have stored this date, and it must be at least ten characters long or substring throws.
		empireDate.setText(ResourcePool.getInstance().getEmpireDate().substring(0, 10));
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
	}

}
