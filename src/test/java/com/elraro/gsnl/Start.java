/*
 * Builds MainActivity against the stub CMS with real drawing enabled. It waits for the loading
 * dialog to close and then 1.5 s more, then prints the visible view tree, the loaded column list
 * and any alert dialogs still open. It then renders the screen to a PNG file. The server is
 * stopped in finally even when a step throws.
 */
package com.elraro.gsnl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.gsnl.ui.MainActivity;
import com.elraro.gsnl.util.ResourcePool;
import com.elraro.common.entity.DatasItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/** The host's part of starting the app: serve the CMS, launch the LAUNCHER activity, print and screenshot the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		CmsServer cms = CmsServer.start();
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The first dialog shown is taken to be the loading dialog; once it closes, the home
			// data has either arrived or failed.
			CmsServer.idleUntil(() -> !ShadowDialog.getShownDialogs().get(0).isShowing());
			// A fixed 1.5 s deadline gives background image loads time to post their bitmaps,
			// while idleUntil keeps the looper running.
			long imagesLoaded = System.currentTimeMillis() + 1500;
			CmsServer.idleUntil(() -> System.currentTimeMillis() > imagesLoaded);
			System.out.println("== " + main.getTitle() + " (" + main.getLocalClassName() + ")");
			print(main.getWindow().getDecorView(), "");
			System.out.println("== columns");
			for (DatasItem item : ResourcePool.getInstance().getColumnInfos()) {
				System.out.println("  " + item.getName() + "  " + item.getUrl());
			}
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				// Only AlertDialogs that are still showing are printed, with their title and
				// message.
				if (dialog.isShowing() && dialog instanceof AlertDialog) {
					System.out.println("== dialog: " + org.robolectric.Shadows.shadowOf((AlertDialog) dialog).getTitle()
							+ " / " + org.robolectric.Shadows.shadowOf((AlertDialog) dialog).getMessage());
				}
			}
			View root = main.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size; native graphics mode is what makes
			// draw produce real pixels.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// target is created first because FileOutputStream does not create missing folders.
			new java.io.File("target").mkdirs();
			try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== screenshot: target/main-screen.png");
		} finally {
			cms.stop();
		}
	}

	private static void print(View view, String indent) {
		// Invisible and gone views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		// A view whose id is not positive prints no #name.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children are printed depth-first, each level indented two spaces deeper.
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
