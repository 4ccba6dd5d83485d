/*
 * Receives JPush broadcasts and sorts them by action. Registration, unregistration, custom
 * messages, notification arrivals and rich-push callbacks are only logged. A tapped notification
 * opens JpushShowActivity with the broadcast's extras copied over. Every call first logs the whole
 * extras bundle through printBundle.
 */
package com.elraro.gsnl.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The same extras bundle feeds every branch below, and each branch reads only the key its
        // action carries.
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "--->" + regId);
        } else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "--->UnRegistration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            Log.d(TAG, message);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "--->ACTION_NOTIFICATION_RECEIVED");
            Log.d(TAG, "--->ACTION_NOTIFICATION_RECEIVED" + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "--->ACTION_NOTIFICATION_RECEIVED");
            // A receiver's context has no activity task to join, so FLAG_ACTIVITY_NEW_TASK is
            // required to start the screen; the copied bundle lets the opened screen read the
            // notification's fields.
            Intent newIntent = new Intent(context, JpushShowActivity.class);
            newIntent.putExtras(bundle);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newIntent);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "--->ACTION_NOTIFICATION_RECEIVED" + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Formats each key as a new line of the form key:name, value:x. The notification id is read
     * with getInt because it is stored as an int. Every other key goes through getString, which
     * yields null for values that are not strings, so such values print as null.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
