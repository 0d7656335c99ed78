/*
 * Plays one hour of channel 0 from the MyApp date, using the login handle and proxy port that
 * DeviceHandler put in the intent. Every start stops the running playback first, so only one
 * handle is live at a time. A time picked in the dialog restarts playback through startPlayback().
 * Back tears everything down and returns to the list.
 */
package com.jalvirix.playback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.PlaySDK.IPlaySDK;
import com.mm.android.dhproxy.client.DHProxyClient;

import java.util.Date;

/**
 * Activity que reproduce la grabación del canal 0 desde la fecha de MyApp
 */
public class Viewer extends Activity {

	/**
	 * Static and never changed here, so every Viewer decodes on PlaySDK port 0.
	 */
	static int playPort = 0;
	ProgressDialog progressDialog;
	/**
	 * Volatile because StopStartedPlaybackTask reads it from another thread; 0 means no playback.
	 */
	volatile long playHandle = 0;
	int hour;
	int minute;
	private long login;
	private int portHandle;

	/**
	 * Pads to two digits: 5 gives "05" and 12 gives "12".
	 */
	static String twoDigits(int n) {
		return n < 10 ? "0" + n : "" + n;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewer);
		login = getIntent().getLongExtra("login", 0);
		portHandle = getIntent().getIntExtra("portHandle", 0);
		MyApp myApp = (MyApp) getApplicationContext();
		// Date.getHours and getMinutes use the default time zone.
		hour = myApp.getDate().getHours();
		minute = myApp.getDate().getMinutes();
		((TextView) findViewById(R.id.time)).setText(twoDigits(hour) + ":" + twoDigits(minute));
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.PBMessage));
		IPlaySDK.PLAYOpenStream(playPort);
		if (myApp.getSelectedDvr().isAudio())
			IPlaySDK.PLAYPlaySound(playPort);
		// Only this first start uses PlaybackStartPositionCallback; restarts pass
		// PlaybackPositionCallback.
		startPlayback(new PlaybackStartPositionCallback(this));
	}

	/** Al pulsar la hora */
	public void pickTime(View v) {
		new TimePickerDialog(this, new TimeSetListener(this), hour, minute, true).show();
	}

	/** Reinicia la reproducción en la fecha de MyApp */
	void startPlayback() {
		startPlayback(new PlaybackPositionCallback(this));
	}

	private void startPlayback(CB_fDownLoadPosCallBack endCallback) {
		if (playHandle != 0)
			INetSDK.StopPlayBack(playHandle);
		progressDialog.show();
		Date start = ((MyApp) getApplicationContext()).getDate();
		// The end is one hour after the start, e.g. 10:00 to 11:00.
		playHandle = INetSDK.PlayBackByTime(login, 0, start,
				new Date(start.getTime() + DateUtils.HOUR_IN_MILLIS), endCallback,
				new PlaybackDataCallback(this));
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Order on back: stop playback, close the decoder stream, log out, then free the proxy
			// port if one was opened.
			INetSDK.StopPlayBack(playHandle);
			IPlaySDK.PLAYCloseStream(playPort);
			INetSDK.Logout(login);
			if (portHandle != 0)
				new DHProxyClient().delPort(portHandle);
			startActivity(new Intent(Viewer.this, Equipos.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
