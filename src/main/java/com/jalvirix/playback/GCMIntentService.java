/*
 * Turns each push message into a system notification and stores the registration id when
 * registration completes. onMessage reads the "message" extra and hands it to showNotification,
 * which picks the screen to open from the text. onRegistered writes the id to shared preferences
 * and sets the static registered flag.
 */
package com.jalvirix.playback;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

/**
 * Clase encargada de gestionar las notificaciones push de la aplicación.
 *
 */
public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Static and incremented after each notify, so within the process each message gets its own id
	 * and earlier notifications stay in place.
	 */
	private static int notificationId = 0;
	protected static boolean registered=false;

	
	/**
	 * Notifica al usuario, mostrando una alerta.
	 * @param context
	 * @param message
	 */
	private static void showNotification(Context context, String message) {
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, message,
				when);
		String title = context.getString(R.string.app_name);
		Intent notificationIntent;
		// Case-sensitive match: any text containing "Add" opens AddDevice, and everything else
		// opens LogActivity.
		if(message.contains("Add"))
		 notificationIntent = new Intent(context, AddDevice.class);
		else
			 notificationIntent = new Intent(context, LogActivity.class);	
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, title, message, intent);
		// Auto-cancel removes the notification once tapped; sound and vibration use the device
		// defaults.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;		
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notificationManager.notify(notificationId, notification);
		notificationId++;
	}
	
	protected void onError(Context ctx, String error) {		
		Log.i("INTENT SERVICE","ERROR "+error);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {			
		Log.i("INTENT SERVICE","MESSAGE "+intent);
		
		  String message = intent.getExtras().getString("message");
		  showNotification(context, message);
		
	}

	@Override
	protected void onRegistered(Context context, String token) {
		Log.i("INTENT SERVICE","ONREGISTERED");		
		SharedPreferences preferences = getSharedPreferences(
				"com.jalvirix.sts",
				Context.MODE_PRIVATE);
		// Stores the id read back from GCMRegistrar rather than the token argument, under key
		// "token" in the "com.jalvirix.sts" preferences.
		preferences.edit().putString("token", GCMRegistrar.getRegistrationId(context)).commit();
		Log.i("token","registration id stored");
		registered=true;		
	}

	@Override
	protected void onUnregistered(Context context, String token) {
		Log.i("INTENT SERVICE","ONUNREGISTERED "+token);
		
	}

}
