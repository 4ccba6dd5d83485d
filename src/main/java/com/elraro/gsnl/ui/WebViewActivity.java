/*
 * Displays a web page under a title bar, taking the title and the address from the "textString"
 * and "urlString" intent extras.
 */
package com.elraro.gsnl.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elraro.gsnl.R;

public class WebViewActivity extends BaseActivity {
	private TextView web_title;
	private WebView webwindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		web_title = (TextView) findViewById(R.id.web_title);
		web_title.setText(getIntent().getStringExtra("textString"));
		webwindow = (WebView) findViewById(R.id.webwindow);
		webwindow.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// the activity instead of handing links to a browser.
				view.loadUrl(url);
				return true;
			}
		});
		webwindow.loadUrl(getIntent().getStringExtra("urlString"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView's history first and closes the activity only when no
		// history is left; the key is consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webwindow.canGoBack()) {
				webwindow.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
