/*
 * Checks how the app reacts to two push broadcasts. A tapped notification must start
 * JpushShowActivity showing both its title and its text. A custom message must start nothing and
 * must be logged under the tag MyReceiver.
 */
package com.elraro.gsnl.jpush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
	Application app = RuntimeEnvironment.getApplication();

	// a push arrives as the push service's broadcast
	Intent push(Intent push) {
		app.sendBroadcast(push.addCategory("com.elraro.gsnl"));
		// Robolectric delivers broadcasts on the main looper, so the looper is idled before any
		// started activity is looked for.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when the receiver started no activity; customMessageStartsNothing relies on
		// that.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void openedNotificationShowsItsTitleAndText() {
		Intent started = push(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新品上市")
				.putExtra(JPushInterface.EXTRA_ALERT, "苹果今日到货"));
		assertEquals(JpushShowActivity.class.getName(), started.getComponent().getClassName());
		JpushShowActivity show = Robolectric.buildActivity(JpushShowActivity.class, started).setup().get();
		ViewGroup content = show.findViewById(android.R.id.content);
		// The text is read from the first child of the content frame, so the title and the text
		// must both appear in that single view.
		String shown = ((TextView) content.getChildAt(0)).getText().toString();
		assertTrue(shown, shown.contains("新品上市") && shown.contains("苹果今日到货"));
	}

	@Test
	public void customMessageStartsNothing() {
		Intent started = push(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, "hello"));
		assertNull(started);
		assertTrue(ShadowLog.getLogsForTag("MyReceiver").stream().anyMatch(l -> "hello".equals(l.msg)));
	}
}
