/*
 * Shared base for the app's screens. onCreate starts the JPush client, registers the screen with
 * ActivityUtils, removes the title bar, locks portrait orientation, and makes the keyboard start
 * hidden and resize the layout. nightMode and dayTimeMode change only this window's brightness,
 * and hideKeyBoard closes the soft keyboard for the given view.
 */
package com.elraro.gsnl.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.elraro.common.util.ActivityUtils;

public class BaseActivity extends Activity {
	public static final String Version_Check_Date = "Version_Check_Date";

	public void nightMode() {

		LayoutParams lp = getWindow().getAttributes();
		// Brightness is a fraction of full, so 0.04 dims this window to 4 percent while the system
		// setting stays untouched.
		lp.screenBrightness = 0.04f;
		getWindow().setAttributes(lp);
	}

	public void dayTimeMode() {

		LayoutParams lp = getWindow().getAttributes();
		// Removing the override lets the window follow the system brightness again.
		lp.screenBrightness = LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		getWindow().setAttributes(lp);
	}

	public void hideKeyBoard(View v) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		JPushInterface.init(this);

		ActivityUtils.getInstance().pushActivity(this);

		// requestWindowFeature must run before any content view is set, which is why subclasses
		// call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();


	}

}
