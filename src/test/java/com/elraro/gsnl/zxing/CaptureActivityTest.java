/*
 * Tests CaptureActivity's scanning flow with a fake camera. frame() builds a preview frame with or
 * without a QR code, and surfaceReady() fires the preview surface's creation, which must happen
 * before the camera previews. The tests feed one frame and check whether the activity swaps the
 * preview for the result view, keeps scanning, or keeps its result across pause and resume.
 */
package com.elraro.gsnl.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.elraro.gsnl.R;
import com.elraro.gsnl.ui.WebViewActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
	static final String URL = "http://www.elraro.com/gsnl";

	// a 640x480 NV21 frame, white, with the QR code of text drawn in the Y plane (none when text is null)
	static byte[] frame(String text) throws Exception {
		// NV21 holds a full-size Y plane followed by interleaved chroma at a quarter size, so
		// 640*480*3/2 = 460800 bytes.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		Arrays.fill(nv21, 0, 640 * 480, (byte) 255);
		// Chroma 128 means no colour, so the frame is plain grey-scale.
		Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 128);
		if (text != null) {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < m.getHeight(); y++)
				for (int x = 0; x < m.getWidth(); x++)
					if (m.get(x, y))
						nv21[(90 + y) * 640 + 170 + x] = 0;
		}
		return nv21;
	}

	// the device makes the preview's surface once the view is shown
	static void surfaceReady(CaptureActivity activity) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.preview_view))
				.getFakeSurfaceHolder();
		// Iterates over a copy, since a callback may add or remove callbacks while surfaceCreated
		// runs.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
			callback.surfaceCreated(holder);
	}

	@Test
	public void codeShowsResultAndOpensUrl() throws Exception {
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// The camera does not preview until the surface exists.
		assertFalse(shadowOf(activity.camera).isPreviewing());
		surfaceReady(activity);
		shadowOf(activity.camera).invokePreviewCallback(frame(URL));

		// A decoded code removes the preview view and shows the result text.
		assertNull(activity.findViewById(R.id.preview_view));
		assertEquals(URL, ((TextView) activity.findViewById(R.id.scan_result)).getText().toString());
		activity.findViewById(R.id.open_url).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(URL, started.getStringExtra("urlString"));
	}

	@Test
	public void frameWithoutCodeKeepsScanning() throws Exception {
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		surfaceReady(activity);
		// A frame with no code must leave the preview in place and the camera still previewing.
		shadowOf(activity.camera).invokePreviewCallback(frame(null));

		assertNotNull(activity.findViewById(R.id.preview_view));
		assertTrue(shadowOf(activity.camera).isPreviewing());
	}

	@Test
	public void resultSurvivesPauseAndScansAgain() throws Exception {
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		CaptureActivity activity = controller.get();
		surfaceReady(activity);
		shadowOf(activity.camera).invokePreviewCallback(frame(URL));
		// The result must still show after pause and resume.
		controller.pause().resume();

		assertEquals(URL, ((TextView) activity.findViewById(R.id.scan_result)).getText().toString());
		activity.findViewById(R.id.go_on_scan).performClick();
		assertNotNull(activity.findViewById(R.id.preview_view));
		// Going back to scanning brings back the preview view; its new surface must be created
		// again before the camera resumes previewing.
		surfaceReady(activity);
		assertTrue(shadowOf(activity.camera).isPreviewing());
	}
}
