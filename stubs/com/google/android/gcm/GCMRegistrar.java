// Stand-in for Google's push service client: registration goes straight to the app's GCMIntentService.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class GCMRegistrar {
	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}

	public static void register(Context context, String senderId) {
		Intent intent = new Intent(REGISTRATION).setClassName(context, context.getPackageName() + ".GCMIntentService");
		// The registration id is a hash of package name and sender id, not an id issued by
		// Google's servers as in the real client.
		context.startService(intent.putExtra("registration_id",
				Integer.toHexString((context.getPackageName() + senderId).hashCode())));
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString("regId", "");
	}
}
