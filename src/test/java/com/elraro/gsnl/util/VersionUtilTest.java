/*
 * Tests the app's update check, run against a local CmsServer that serves the stub files. The
 * newer-version test starts MainActivity, waits for the update dialog, confirms it and checks that
 * the install intent points at a download matching the stub APK. The other test serves an equal
 * version and a non-version body and expects no dialog.
 */
package com.elraro.gsnl.util;

import android.app.AlertDialog;
import android.content.Intent;

import com.elraro.gsnl.CmsServer;
import com.elraro.gsnl.ui.MainActivity;
import com.elraro.gsnl.ui.MainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionUtilTest {
	private CmsServer cms;

	@Before
	public void serveWithinTheEndDate() throws Exception {
		String home = new String(Files.readAllBytes(Paths.get("stubs/cms/home.json")), "UTF-8");
		// Moves the stubbed home page's end date far into the future, so each run falls within it.
		cms = CmsServer.start().put("/home.json", home.replace("2025-06-30", "2099-12-31"));
	}

	@After
	public void stopCms() {
		cms.stop();
		MainActivityTest.destroyStarted();
	}

	@Test
	public void newerVersionAsksAndYesDownloadsAndInstalls() throws Exception {
		MainActivity main = MainActivityTest.startLoaded();
		// idleUntil returns whether the condition held; the download and dialog happen
		// asynchronously.
		assertTrue(CmsServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(CmsServer.idleUntil(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null));
		Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must match the served APK byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/cms/gsnl.apk")),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void sameOrUnreadableVersionAsksNothing() {
		for (String version : new String[] { "1.0", "<html>" }) {
			cms.put("/version.txt", version);
			MainActivityTest.startLoaded();
			long checked = System.currentTimeMillis() + 2000;
			// Here a dialog must not appear, so the wait ends after two seconds and its result is
			// ignored; the assertion below decides.
			CmsServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null || System.currentTimeMillis() > checked);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
	}
}
