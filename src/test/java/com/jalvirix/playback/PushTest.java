/*
 * Tests push handling. MyApp's start requests a registration, and that intent is handed straight
 * to GCMIntentService, which stores the token. Messages then raise notifications. The log screen
 * is checked against the server's lines stored under that token.
 */
package com.jalvirix.playback;

import static com.jalvirix.playback.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.widget.ListView;

import com.google.android.gcm.GCMRegistrar;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** Push registration and messages, and the log screen */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/** The service, once the app's own registration intent has reached it */
	GCMIntentService registered() throws Exception {
		// The registration request MyApp started when it found no id; handling it directly runs
		// the service on the test thread.
		Intent registration = shadowOf(app()).getNextStartedService();
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, registration).create().get();
		service.onHandleIntent(registration);
		return service;
	}

	static Notification notification(int id) throws Exception {
		return shadowOf(app().getSystemService(NotificationManager.class)).getNotification(id);
	}

	static String token() throws Exception {
		return app().getSharedPreferences("com.jalvirix.sts", MyApp.MODE_PRIVATE).getString("token", "");
	}

	@Test
	public void registrationStoresTheTokenAndMessagesNotify() throws Exception {
		// There is no token before registration.
		assertEquals("", token());
		GCMIntentService service = registered();
		assertNotEquals("", token());
		assertEquals(GCMRegistrar.getRegistrationId(app()), token());
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// The same intent is reused; putExtra replaces the message each time.
		service.onHandleIntent(message.putExtra("message", "Add DVR0001"));
		service.onHandleIntent(message.putExtra("message", "Motion on DVR0001"));
		// The Add message uses id 0 and opens AddDevice; the Motion message uses id 1 and opens
		// LogActivity.
		assertEquals("Add DVR0001", notification(0).tickerText);
		assertEquals(AddDevice.class.getName(), shadowOf(notification(0).contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(LogActivity.class.getName(), shadowOf(notification(1).contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void logScreenListsTheServersLinesForTheToken() throws Exception {
		registered();
		// Three entries are stored, two under this token. A + in a query stands for a space, so
		// the second line reads Disk full.
		for (String query : new String[] { "t=" + token() + "&m=Motion", "t=" + token() + "&m=Disk+full", "t=other&m=No" })
			new URL(app().getServer() + "log.php?" + query).openStream().close();
		click(Robolectric.setupActivity(Equipos.class), "Log");
		LogActivity log = next(LogActivity.class);
		ListView list = log.findViewById(R.id.listLog);
		// Only the two lines for this token are listed, in the order they were stored.
		assertEquals(2, list.getCount());
		assertEquals("Disk full", list.getItemAtPosition(1));
		back(log);
		next(Equipos.class);
		// The test expects a server at port 1 on loopback to be unreachable, so fetchLog fails,
		// the list is empty and ErrorLog is shown.
		app().getSharedPreferences("com.jalvirix.sts", MyApp.MODE_PRIVATE).edit().putString("server", "http://127.0.0.1:1/").commit();
		assertEquals(0, Robolectric.setupActivity(LogActivity.class).<ListView>findViewById(R.id.listLog).getCount());
		assertEquals(app().getString(R.string.ErrorLog), ShadowToast.getTextOfLatestToast());
	}
}
