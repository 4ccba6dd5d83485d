/*
 * Keeps a process-wide list of activities so that one confirmed exit can finish them all.
 * Activities are added through pushActivity on the single object from getInstance. ConfirmExit
 * shows a dialog whose OK button finishes each listed activity and empties the list.
 * getWidthHeight is a separate helper that reads the screen size in pixels.
 */
package com.elraro.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;

import java.util.ArrayList;

/**
 * 管理已打开的 Activity
 */
public class ActivityUtils {

	/**
	 * Created on the first getInstance call, with no locking around the check.
	 */
	private static ActivityUtils instance;

	private ArrayList<Activity> activities = new ArrayList<Activity>();

	public static ActivityUtils getInstance() {
		if (instance == null)
			instance = new ActivityUtils();
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * @return {屏幕宽, 屏幕高}，单位像素
	 */
	public static int[] getWidthHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 询问是否退出，确定则关闭所有 Activity
	 */
	public void ConfirmExit(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (Activity a : activities) {
							a.finish();
						}
						// Clearing drops the references, so already finished activities are not
						// finished again and the list does not keep them alive.
						activities.clear();
					}
				}).setNegativeButton("取消", null).show();
	}
}
