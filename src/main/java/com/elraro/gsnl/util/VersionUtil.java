/*
 * Checks a server for a newer app version and offers to download and open the new APK.
 * versionCheck fetches the version text on a background thread and compares it with the bundled
 * version string. If the server's version is newer, it posts a dialog to the main thread through
 * the shared handler. Accepting starts another thread that saves the file into the apk folder and
 * then, back on the main thread, starts the package installer intent.
 */
package com.elraro.gsnl.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elraro.common.bll.DataProcess;
import com.elraro.gsnl.R;

/**
 * 版本检查与更新下载
 */
public class VersionUtil {

	private static final String APK_DIR = "apk";
	private static final String APK_NAME = "gsnl.apk";

	private Context context;
	/**
	 * Bound to the main looper, so dialogs and startActivity run on the UI thread whichever thread
	 * posts to it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private VersionUtil(Context context) {
		this.context = context;
	}

	/**
	 * Returns a new object on each call; callers share no state.
	 */
	public static VersionUtil getInstance(Context context) {
		return new VersionUtil(context);
	}

	/**
	 * 在后台读取最新版本，比当前版本新时询问是否更新
	 */
	public void versionCheck() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String newest = getNewestVersion();
				if (newest != null && isNewer(newest, context.getString(R.string.version))) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							askUpdate(newest);
						}
					});
				}
			}
		}).start();
	}

	private String getNewestVersion() {
		try {
			String newest = DataProcess.getString(context.getString(R.string.version_url)).trim();
			// Only dotted digit strings such as "2.10.1" pass; anything else, such as an HTML
			// error page, counts as no version.
			return newest.matches("\\d+(\\.\\d+)*") ? newest : null;
		} catch (Exception e) {
			Log.e("VersionUtil", "version check: " + e);
			return null;
		}
	}

	/**
	 * 按 "1.2.3" 各段数字比较
	 */
	private static boolean isNewer(String newest, String current) {
		String[] n = newest.split("\\.");
		String[] c = current.split("\\.");
		// Parts are compared as numbers, and missing parts count as 0. For example, "1.10" against
		// "1.9" compares 10 with 9 and returns true, while "1.0" against "1" compares 0 with 0 and
		// returns false.
		for (int i = 0; i < Math.max(n.length, c.length); i++) {
			int a = i < n.length ? Integer.parseInt(n[i]) : 0;
			int b = i < c.length ? Integer.parseInt(c[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	private void askUpdate(String newest) {
		new AlertDialog.Builder(context).setTitle("版本更新").setMessage("发现新版本 " + newest + "，是否更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (FileHelper.downLoadFile(context, context.getString(R.string.apk_url), APK_DIR, APK_NAME)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(FileHelper.getFile(context, APK_DIR, APK_NAME)),
									"application/vnd.android.package-archive");
							// NEW_TASK is needed because the stored context need not be an
							// activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
				}
			}
		}).start();
	}
}
