/*
 * Drives MainActivity under Robolectric against CmsServer. It covers the banner and columns, the
 * end-date tip, an unreachable server, image loading and caching, thread shutdown on leaving and
 * the exit question. Every activity built by startLoaded is recorded so destroyStarted can end it.
 * Both static helpers are also called from PagesTest. A test that starts the server keeps it in
 * cms, so the @After method stops it even when an assertion fails.
 */
package com.elraro.gsnl.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elraro.gsnl.CmsServer;
import com.elraro.gsnl.R;
import com.elraro.gsnl.util.AsynImageLoader;
import com.elraro.gsnl.util.PicUtil;
import com.elraro.gsnl.view.DateTipDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private CmsServer cms;

	/**
	 * Static because the static helpers fill and empty it, including when called from other test
	 * classes.
	 */
	private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

	@After
	public void stopCms() {
		if (cms != null) cms.stop();
		destroyStarted();
	}

	/** Starts the app and waits until the home data is shown (the loading dialog is gone). */
	public static MainActivity startLoaded() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		started.add(main);
		// Fails the test if the first dialog shown, taken as the loading dialog, is still up after
		// about 10 s.
		assertTrue(CmsServer.idleUntil(() -> !ShadowDialog.getShownDialogs().get(0).isShowing()));
		return main.get();
	}

	/** Destroys what startLoaded started, so its banner timer stops. */
	public static void destroyStarted() {
		// Each recorded activity goes through pause, stop and destroy in that order; the list is
		// then cleared so the next test starts empty.
		for (ActivityController<MainActivity> main : started) main.pause().stop().destroy();
		started.clear();
	}

	private static boolean tipShown() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof DateTipDialog && d.isShowing()) return true;
		return false;
	}

	@Test
	public void showsBannerColumnsAndTipPastTheEndDate() {
		cms = CmsServer.start();
		MainActivity main = startLoaded();
		// The two flipper pages and the column texts come from the stub home data that the server
		// sends.
		assertEquals(2, ((ViewFlipper) main.findViewById(R.id.viewFlipper)).getChildCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.template_26_column_but3).getVisibility());
		assertEquals("联系我们", ((TextView) main.findViewById(R.id.template_26_column_but4_t)).getText().toString());
		assertEquals("在线留言", ((TextView) main.findViewById(R.id.template_26_column_but5_t)).getText().toString());
		// The stub end date has passed, so the tip shows; laterEndDateShowsNoTip moves only that
		// date forward, showing that the date decides it.
		assertTrue(tipShown());
		DateTipDialog tip = main.tipDialog;
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Closing after the button click may go through the looper, hence the wait.
		assertTrue(CmsServer.idleUntil(() -> !tip.isShowing()));
	}

	@Test
	public void laterEndDateShowsNoTip() throws Exception {
		String home = new String(Files.readAllBytes(Paths.get("stubs/cms/home.json")), "UTF-8");
		// Serves the stub home data with only its end date moved far ahead, in place of the file
		// on disk.
		cms = CmsServer.start().put("/home.json", home.replace("2025-06-30", "2099-12-31"));
		startLoaded();
		assertFalse(tipShown());
	}

	@Test
	public void unreachableServerLeavesAnEmptyScreen() {
		// No server runs here, so the app's requests to port 18089 fail; the screen stays empty,
		// yet the tip is still expected.
		MainActivity main = startLoaded();
		assertEquals(0, ((ViewFlipper) main.findViewById(R.id.viewFlipper)).getChildCount());
		// With no data, the column buttons are left invisible rather than gone.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.template_26_column_but1).getVisibility());
		assertTrue(tipShown());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void httpImageIsShownThenReadFromTheCache() {
		cms = CmsServer.start();
		MainActivity main = startLoaded();
		ImageView product = main.findViewById(R.id.template_26_column_but3);
		// Width 30 marks the stub product image, so this waits until the downloaded bitmap, not a
		// placeholder, is on the view.
		assertTrue(CmsServer.idleUntil(() -> product.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) product.getDrawable()).getBitmap().getWidth() == 30));
		// With the server down, lookups can only succeed from the cache: the image already shown
		// is found, while one never fetched is not.
		cms.stop();
		cms = null;
		assertNotNull(PicUtil.getbitmap("http://localhost:18089/images/product.png", main));
		assertNull(PicUtil.getbitmap("http://localhost:18089/images/none.png", main));
	}

	@Test
	public void imageReachesEachViewAskingAndNotAViewShowingAnother() throws Exception {
		cms = CmsServer.start();
		MainActivity main = startLoaded();
		AsynImageLoader loader = new AsynImageLoader(main);
		ImageView first = new ImageView(main), second = new ImageView(main);
		// The query strings make these URLs differ from the plain image paths that the app itself
		// loads.
		String kept = "http://localhost:18089/images/banner1.png?kept";
		String shared = "http://localhost:18089/images/product.png?shared";
		loader.showImageAsyn(first, kept, 0, false);
		assertTrue(CmsServer.idleUntil(() -> first.getDrawable() != null));
		Bitmap keptBitmap = ((BitmapDrawable) first.getDrawable()).getBitmap();
		// a server that never answers holds the loader while both views ask for one image
		try (ServerSocket hold = new ServerSocket(0)) {
			loader.showImageAsyn(new ImageView(main), "http://localhost:" + hold.getLocalPort() + "/x.png", 0, false);
			loader.showImageAsyn(first, shared, 0, false);
			loader.showImageAsyn(second, shared, 0, false);
			loader.showImageAsyn(first, kept, 0, false);
		}
		// first asked for shared and then for kept, so it must end with the kept bitmap while
		// second gets shared; a view's older request must not overwrite its latest one.
		assertTrue(CmsServer.idleUntil(() -> second.getDrawable() != null));
		assertSame(keptBitmap, ((BitmapDrawable) first.getDrawable()).getBitmap());
		loader.stop();
	}

	@Test
	public void leavingWhileLoadingEndsItsThreadsQuietly() throws Exception {
		// Threads alive before the test are left out of the check below.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// a CMS that doesn't answer until the app is left
		try (ServerSocket hold = new ServerSocket(CmsServer.PORT)) {
			Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		}
		// Passes once no new thread has a stack frame in MainActivity or AsynImageLoader.
		assertTrue(CmsServer.idleUntil(() -> Thread.getAllStackTraces().entrySet().stream()
				.noneMatch(t -> !before.contains(t.getKey()) && Arrays.stream(t.getValue()).anyMatch(
						e -> e.getClassName().matches("com.elraro.gsnl.(ui.MainActivity|util.AsynImageLoader).*")))));
	}

	@Test
	public void backAsksAndYesFinishesTheApp() {
		cms = CmsServer.start();
		MainActivity main = startLoaded();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// Back only opens a confirmation dialog; the activity is not finishing until its positive
		// button is pressed.
		assertFalse(main.isFinishing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(CmsServer.idleUntil(main::isFinishing));
	}
}
