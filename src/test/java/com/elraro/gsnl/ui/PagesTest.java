/*
 * Follows the main screen's buttons into the pages they open. A column button and a menu row open
 * WebViewActivity on a stub page with the right title, the about button shows the end date and
 * introduction, and the phone button dials the configured number. Each started intent is taken
 * from Robolectric's shadow and the target is built from it, so each page is tested with exactly
 * what its caller sent. The second test checks that links stay in the same WebView and that back
 * walks the history before closing.
 */
package com.elraro.gsnl.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraro.gsnl.CmsServer;
import com.elraro.gsnl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	private static final String PAGES = "http://localhost:18089/pages/";

	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Returns the next intent the click started, or null if it started none.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static WebViewActivity opens(Intent intent, String page, String title) {
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals(title, text(web.getWindow().getDecorView(), R.id.web_title));
		// The WebView shadow records the last URL loaded, showing that the page address came from
		// the intent.
		assertEquals(PAGES + page, shadowOf((WebView) web.findViewById(R.id.webwindow)).getLastLoadedUrl());
		return web;
	}

	private static int icon(View row) {
		// Identifies a row's icon by the resource id its drawable was created from.
		return shadowOf(((ImageView) row.findViewById(R.id.column_img)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void columnsMenuAboutAndDialFromTheMainScreen() {
		CmsServer cms = CmsServer.start();
		try {
			MainActivity main = MainActivityTest.startLoaded();
			opens(click(main, R.id.template_26_column_but2), "news.html", "新闻中心");

			MoreActivity more = Robolectric.buildActivity(MoreActivity.class, click(main, R.id.template_26_menu)).setup().get();
			ListView list = more.findViewById(R.id.columnListView);
			// Six rows match the six columns in the stub data, all laid out at once, so child
			// positions equal item positions here.
			assertEquals(6, list.getChildCount());
			// These two rows exercise MoreActivity's icon choices that do not fetch over http.
			assertEquals(R.drawable.ic_column_aboutus_m, icon(list.getChildAt(0)));
			assertEquals(R.drawable.news, icon(list.getChildAt(1)));
			assertEquals("人才招聘", text(list.getChildAt(5), R.id.column_name));
			// Clicking row 5 opens its url with the row's name as the title.
			list.performItemClick(list.getChildAt(5), 5, 5);
			opens(shadowOf(more).getNextStartedActivity(), "jobs.html", "人才招聘");

			AboutActivity about = Robolectric.buildActivity(AboutActivity.class, click(main, R.id.template_26_other_but4)).setup().get();
			// The about page shows the same end date that the stub home data carries.
			assertEquals("2025-06-30", text(about.getWindow().getDecorView(), R.id.empireDate));
			assertEquals(main.getString(R.string.introduction), text(about.getWindow().getDecorView(), R.id.about));

			Intent dial = click(main, R.id.template_26_other_but5);
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:" + main.getString(R.string.telephone), dial.getDataString());
		} finally {
			cms.stop();
			// destroyStarted ends the main activity started above, since this class has no @After
			// method of its own.
			MainActivityTest.destroyStarted();
		}
	}

	@Test
	public void linksStayInTheAppAndBackGoesBackThenCloses() {
		Intent intent = new Intent().putExtra("urlString", PAGES + "news.html").putExtra("textString", "新闻中心");
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView page = web.findViewById(R.id.webwindow);
		// shouldOverrideUrlLoading returning true means the activity handles the link itself,
		// loading it in the same WebView.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, PAGES + "jobs.html"));
		assertEquals(PAGES + "jobs.html", shadowOf(page).getLastLoadedUrl());
		// With two history entries, the first back steps back one page and leaves nothing further
		// back, so the second back finishes the activity.
		shadowOf(page).pushEntryToHistory(PAGES + "news.html");
		shadowOf(page).pushEntryToHistory(PAGES + "jobs.html");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(web.isFinishing());
		assertFalse(page.canGoBack());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(web.isFinishing());
	}
}
