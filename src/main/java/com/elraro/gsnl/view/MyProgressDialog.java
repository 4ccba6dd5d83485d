/*
 * A title-less dialog showing the progress_dialog layout; instances come only from getInstance,
 * which builds a new one on each call.
 */
package com.elraro.gsnl.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.elraro.gsnl.R;

/**
 * 加载中对话框
 */
public class MyProgressDialog extends Dialog {

	private MyProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_dialog);
	}

	public static MyProgressDialog getInstance(Context context) {
		return new MyProgressDialog(context);
	}
}
