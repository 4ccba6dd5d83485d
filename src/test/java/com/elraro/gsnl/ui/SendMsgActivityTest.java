/*
 * Tests that SendMsgActivity sends its message text as an SMS to each number typed in the contact
 * box, and sends nothing for a blank box. open() puts a recording shadow behind the default
 * SmsManager before building the activity, so each test reads the destinations from Sms.to and the
 * split parts from the stock shadow.
 */
package com.elraro.gsnl.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.elraro.gsnl.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SendMsgActivityTest {
	// the stock shadow keeps only the last message: this one, put in its place, also lists every number sent to
	public static class Sms extends ShadowSmsManager {
		/**
		 * Static, so it outlives each shadow instance and each test; open() empties it first.
		 */
		static List<String> to = new ArrayList<String>();

		@Override
		protected void sendMultipartTextMessage(String dest, String sc, ArrayList<String> parts,
				ArrayList<PendingIntent> s, ArrayList<PendingIntent> d) {
			to.add(dest);
			// Calling through keeps the stock shadow's last-message record, which the first test
			// reads for the parts.
			super.sendMultipartTextMessage(dest, sc, parts, s, d);
		}
	}

	SendMsgActivity open(String numbers) {
		Sms.to.clear();
		// Replaces the shadow Robolectric keeps for this SmsManager instance, so later calls reach
		// Sms.
		ReflectionHelpers.setField(SmsManager.getDefault(), "__robo_data__", new Sms());
		// the phone's SIM: divideMessage asks the absent SMS service for it otherwise
		ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
		SendMsgActivity a = Robolectric.buildActivity(SendMsgActivity.class).setup().get();
		((EditText) a.findViewById(R.id.contact_edit)).setText(numbers);
		return a;
	}

	@Test
	public void sendsTheTextToEachNumber() {
		// The two numbers are split by a full-width comma, and both must be sent to.
		SendMsgActivity a = open("13800000001，13800000002");
		EditText msg = a.findViewById(R.id.msg_edit);
		assertEquals(a.getString(R.string.msg_content), msg.getText().toString());
		// longer than one message can hold: sent in parts
		String text = "你好".repeat(40);
		msg.setText(text);
		a.findViewById(R.id.send_yes).performClick();
		assertEquals("[13800000001, 13800000002]", Sms.to.toString());
		List<String> parts = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts();
		assertEquals(2, parts.size());
		assertEquals(text, String.join("", parts));
		assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());
		// Pressing send_no after a send closes the activity.
		a.findViewById(R.id.send_no).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptyNumbersSendNothing() {
		// A lone space counts as no number: no message goes out, a prompt toast shows, and the
		// activity stays open.
		SendMsgActivity a = open(" ");
		a.findViewById(R.id.send_yes).performClick();
		assertTrue(Sms.to.isEmpty());
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
