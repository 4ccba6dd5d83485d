/*
 * An alert telling the user that the site service has expired, with one OK button that only closes
 * it.
 */
package com.elraro.gsnl.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 网站已过期提示
 */
public class DateTipDialog extends AlertDialog {

	public DateTipDialog(Context context) {
		super(context);
		setTitle("提示");
		setMessage("您的网站服务已到期，请及时续费。");
		setButton(BUTTON_POSITIVE, "确定", (OnClickListener) null);
	}
}
