/*
 * Sends one editable, prefilled text message to one or more phone numbers typed into a field. The
 * back and cancel buttons both just close the screen. The send button splits the numbers on commas
 * and passes the text to the default SmsManager once per non-blank number.
 */
package com.elraro.gsnl.ui;

import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elraro.gsnl.R;

public class SendMsgActivity extends BaseActivity {
	Button back_btn;
	EditText contact_edit;
	EditText msg_edit;
	Button send_yes;
	Button send_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_msg);

		back_btn = (Button) findViewById(R.id.send_back_btn);
		contact_edit = (EditText) findViewById(R.id.contact_edit);
		msg_edit = (EditText) findViewById(R.id.msg_edit);
		msg_edit.setText(R.string.msg_content);
		send_yes = (Button) findViewById(R.id.send_yes);
		send_no = (Button) findViewById(R.id.send_no);

		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SendMsgActivity.this.finish();
			}
		});
		send_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SendMsgActivity.this.finish();
			}
		});
		send_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String numbers = contact_edit.getText().toString().trim();
				// An empty or all-space field stops here with a prompt, and nothing is sent.
				if (numbers.length() == 0) {
					Toast.makeText(SendMsgActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				String content = msg_edit.getText().toString();
				SmsManager smsManager = SmsManager.getDefault();
				// Numbers may be separated by "," or the full-width "，"; "138, ,139" gives three
				// parts, the blank middle one is skipped and each kept number is trimmed.
				for (String number : numbers.split("[,，]")) {
					if (number.trim().length() > 0) {
						// divideMessage cuts long text into parts that sendMultipartTextMessage
						// delivers as one message; no sent or delivery intents are passed.
						smsManager.sendMultipartTextMessage(number.trim(), null, smsManager.divideMessage(content), null, null);
					}
				}
				// The confirmation appears once the send calls return; it does not wait for any
				// delivery report.
				Toast.makeText(SendMsgActivity.this, "短信已发送", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
