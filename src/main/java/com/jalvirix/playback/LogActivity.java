/*
 * Shows the lines returned by MyApp.fetchLog in a list and returns to the device list on back.
 */
package com.jalvirix.playback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Activity para acceder al registro aplicacion
 */
public class LogActivity extends Activity {


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log);
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// This policy allows network calls on the main thread from here on, so fetchLog below is
		// not blocked by StrictMode's network rule.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().permitNetwork().build();
		StrictMode.setThreadPolicy(policy);
		MyApp myApp=(MyApp)getApplicationContext();
		listView = findViewById(R.id.listLog);
		adapter = new ArrayAdapter<String>(this, R.layout.simplerow,
				myApp.fetchLog());
		listView.setAdapter(adapter);

	}

	private ArrayAdapter<String> adapter;
	private ListView listView;
	
	@SuppressLint("NewApi")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {        	
        	// Back starts a new Equipos and finishes this one, instead of the default back
        	// handling.
        	final Intent i = new Intent(LogActivity.this, Equipos.class);       
			startActivity(i);
        	finish();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
