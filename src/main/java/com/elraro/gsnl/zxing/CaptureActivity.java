/*
 * Scans QR codes from the camera preview and shows the decoded text. The camera is opened in
 * onResume and released in onPause. The preview starts once the preview surface exists, and each
 * frame is decoded until one holds a QR code. On a hit, frame delivery stops and the layout is
 * swapped for a result screen whose buttons scan again, close the screen or, for http and https
 * text only, open it in WebViewActivity.
 */
package com.elraro.gsnl.zxing;

import java.io.IOException;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;

import com.elraro.gsnl.R;
import com.elraro.gsnl.ui.BaseActivity;
import com.elraro.gsnl.ui.WebViewActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CaptureActivity extends BaseActivity {
	Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.need_modify_scan);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opening on every resume and releasing on every pause means the camera is held only while
		// this screen is in front.
		camera = Camera.open();
		SurfaceView previewView = (SurfaceView) findViewById(R.id.preview_view);
		// If the current layout has no preview view, for example the result layout, the camera
		// opens but no preview starts.
		if (previewView != null) {
			startPreview(previewView);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	private void startPreview(SurfaceView previewView) {
		SurfaceHolder holder = previewView.getHolder();
		// Older Android versions need push-buffer surfaces for a camera preview; newer ones ignore
		// the setting.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// A surface that already exists starts the preview at once; otherwise the callback below
		// waits for it to be created.
		if (holder.getSurface() != null && holder.getSurface().isValid()) {
			surfaceCallback.surfaceCreated(holder);
		} else {
			// surface 建好之后才能开始预览
			holder.addCallback(surfaceCallback);
		}
	}

	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Removing itself makes each startPreview arm the callback for a single surface
			// creation, so a surface created again later does not restart the preview on its own.
			holder.removeCallback(this);
			// The camera is null after onPause, so a surface created after leaving starts nothing.
			if (camera == null) {
				return;
			}
			try {
				// If attaching the display fails, the error is only printed and the preview is
				// still started.
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	};

	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// The frame is read as a luminance plane over the full preview size, with no crop
			// offset and no mirroring.
			Camera.Size size = camera.getParameters().getPreviewSize();
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
					size.width, size.height, false);
			Result result;
			try {
				result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException e) {
				// A frame with no readable QR code is dropped, and the next frame tries again.
				return;
			}
			// Clearing the callback before stopping means no later frame is decoded, so showResult
			// runs once per hit.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			showResult(result.getText());
		}
	};

	private void showResult(final String text) {
		// Replacing the layout removes the preview view; the camera stays open until onPause
		// releases it.
		setContentView(R.layout.scan_show);
		((TextView) findViewById(R.id.scan_result)).setText(text);

		Button go_on_scan = (Button) findViewById(R.id.go_on_scan);
		go_on_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scanning again restores the scan layout and arms a new preview on its fresh
				// surface view, which starts once that surface is created.
				setContentView(R.layout.need_modify_scan);
				startPreview((SurfaceView) findViewById(R.id.preview_view));
			}
		});

		Button go_home = (Button) findViewById(R.id.go_home);
		go_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CaptureActivity.this.finish();
			}
		});

		Button open_url = (Button) findViewById(R.id.open_url);
		// URLUtil.isNetworkUrl accepts only http and https text; for anything else the button is
		// hidden.
		if (URLUtil.isNetworkUrl(text)) {
			open_url.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CaptureActivity.this, WebViewActivity.class);
					intent.putExtra("urlString", text);
					intent.putExtra("textString", "扫描结果");
					startActivity(intent);
				}
			});
		} else {
			open_url.setVisibility(View.GONE);
		}
	}
}
