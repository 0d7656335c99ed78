/*
 * Collects a camera's connection details from the form, reaches the recorder either directly or
 * through a proxy tunnel, and saves it only after an INetSDK login succeeds. AddButton drives
 * everything: it reads the fields and resolves a host and port, through the proxy tunnel when P2P
 * is checked and otherwise through an HTTP lookup on the app's server. It then tries the login,
 * stores the entry in MyApp and leaves through Volver. onCreate fills the form from the selected
 * entry when the launching intent carries edit=true, and onP2PClicked keeps the field layout in
 * step with the P2P box. The proxyClient and portHandle fields are shared so Volver can close
 * whatever tunnel AddButton opened.
 */
package com.jalvirix.playback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.Toast;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO;
import com.company.NetSDK.SDK_MULTIPLAY_EN;
import com.mm.android.dhproxy.client.DHProxyClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Activity que permite añadir cámaras a la aplicación
 */
@SuppressLint("NewApi")
public class AddDevice extends Activity {

	/**
	 * One proxy client per activity; init is called only from the P2P path in AddButton, while
	 * Volver always calls exit on it.
	 */
	private DHProxyClient proxyClient = new DHProxyClient();
	/**
	 * Holds the handle returned by addPort; Volver deletes the port only when this is non-zero.
	 */
	private int portHandle = 0;
	/**
	 * Read once in onCreate from the "edit" extra; when true, a successful save calls removeDvr
	 * before addDvr.
	 */
	private boolean editMode;

	/**
	 * Concatenates every line with no separators, so line breaks in the response are dropped. On
	 * IOException the trace is printed and the text read so far is returned; the reader is closed
	 * only when reading ends normally.
	 */
	private StringBuilder readStream(InputStream is) {
		String line;
		StringBuilder total = new StringBuilder();

		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		// Read response until the end
		try {
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
			rd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return total;
	}

	/**
	 * Metodo que se ejecuta al pulsar el botón de añadir
	 * 
	 * @param v
	 */
	public void AddButton(View v) {
		EditText dvrname = findViewById(R.id.dvrname);
		EditText domainname = findViewById(R.id.domini);
		EditText port = findViewById(R.id.port);
		EditText user = findViewById(R.id.user);
		EditText password = findViewById(R.id.pass1);
		CheckBox push = findViewById(R.id.push);
		CheckBox P2P = findViewById(R.id.P2P);
		EditText IP = findViewById(R.id.ip);

		Switch swstreamDh = findViewById(R.id.streamDH);
		Switch swstreamdv = findViewById(R.id.streamdv);
		Switch swstreamR = findViewById(R.id.streamR);
		Switch sw = findViewById(R.id.audio);
		// Login device type for the direct path; the P2P path changes it to 19 before logging in.
		int nDVRType = 20;
		int streamDh;
		int streamDv;
		int streamR;

		// Each switch maps checked to 0 and unchecked to 1; onCreate reads the stored value back
		// the other way, so a saved 0 shows as checked.
		if (swstreamDh.isChecked()) {
			streamDh = 0;
		} else {
			streamDh = 1;
		}

		if (swstreamdv.isChecked()) {
			streamDv = 0;
		} else {
			streamDv = 1;
		}

		if (swstreamR.isChecked()) {
			streamR = 0;
		} else {
			streamR = 1;
		}

		String DvrName = dvrname.getText().toString();
		// The saved id and the lookup key are the name text followed directly by the domain text,
		// e.g. "cam1" and "x" give "cam1x"; the proxy query uses the name alone.
		String uid = dvrname.getText().toString()
				+ domainname.getText().toString();
		String ip = IP.getText().toString();
		String alias = ((EditText) findViewById(R.id.name)).getText()
				.toString();
		
		// Resolver el dominio para saber el tipo de Dvr
		try {
			// A non-numeric port throws NumberFormatException here, which the outer catch turns
			// into the ErrorAdd toast.
			int pport = Integer.parseInt(port.getText().toString());
			String result = "";
			if (P2P.isChecked()) {
				proxyClient.init("203.0.113.10", 8800,
						"PROXY_ACCESS_KEY");
				// Polls status up to three times with a one-second sleep between tries and throws
				// on the third miss; all waiting in this branch runs on the calling thread.
				int count = 3;
				// Esperar a que el servidor proxy este disponible
				while (3 != proxyClient.status()) {
					if (--count == 0)
						throw new Exception();
					try {
						Thread.sleep(1000);
					} catch (Exception ie) {
					}
				}
				// Same pattern for query on the device name: up to five attempts with four sleeps.
				count = 5;
				while (1 != proxyClient.query(DvrName)) {
					if (--count == 0)
						throw new Exception();
					try {
						Thread.sleep(1000);
					} catch (Exception ie) {
					}
				}
				boolean connected = false;
				// Up to three addPort attempts. Each positive handle is polled every 3 s, up to
				// seven times. State 1 marks success, state 2 drops this handle and moves to the
				// next attempt, and running out of polls throws at once.
				count = 3;

				while (!connected) {
					portHandle = 0;
					portHandle = proxyClient.addPort(DvrName, pport,
							portHandle);
					if (portHandle > 0) {
						int szcount = 7;
						do {
							try {
								Thread.sleep(3000);
							} catch (Exception ie) {
								ie.printStackTrace();
							}
							int state = proxyClient.portStatus(portHandle);
							if (1 == state) {
								connected = true;
								break;
							}
							if (2 == state) {
								break;
							}
						} while (--szcount != 0);
						// szcount reaches 0 only when all seven polls ended without a break; after
						// a break on state 1 or 2 it is still positive.
						if (szcount == 0)
							throw new Exception();
					}
					if (!connected) {
						if (--count == 0)
							throw new Exception();
						try {
							Thread.sleep(1000);
						} catch (Exception ie) {
						}
					}
				}
				result = "127.0.0.1";
				nDVRType=19;
				if(portHandle>0) pport=portHandle;
				
			} else {
				HttpParams httpParameters = new BasicHttpParams();

				// Connect and read timeouts are both 3 s, so a slow server makes execute throw and
				// the catch shows ErrorAdd.
				int timeoutConnection = 3000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);

				int timeoutSocket = 3000;
				HttpConnectionParams.setSoTimeout(httpParameters,
						timeoutSocket);
				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				HttpPost httppost = new HttpPost(
						((MyApp) getApplicationContext()).getServer() + "resDvr.php");
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				// Posts a single form field, d, holding the combined id.
				nameValuePairs.add(new BasicNameValuePair("d", uid));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);

				result = this.readStream(response.getEntity().getContent())
						.toString();
				httpclient.getConnectionManager().shutdown();

				// Keeps only the text before the first ';', e.g. "abc;def" becomes "abc"; a reply
				// with no ';' makes indexOf return -1, substring throws, and the catch shows
				// ErrorAdd.
				result = result.substring(0, result.indexOf(';'));
				Log.i("Tipus Dvr", "Result: " + result);
				// Outside P2P the alias is always replaced by the name field, so the alias check
				// below can fail only in P2P mode.
				alias = dvrname.getText().toString();
			}
			if (P2P.isChecked() && alias.trim().equals("")) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.alias_required), Toast.LENGTH_SHORT)
						.show();
			} else {
				String usr = user.getText().toString();
				String psw = password.getText().toString();
				MyApp myApp = (MyApp) getApplicationContext();
				NET_DEVICEINFO device = new NET_DEVICEINFO();
				long login;
				if (myApp.initSdk()) {
					// First login uses the resolved host, either the lookup result or loopback; on
					// success device holds the channel count saved below.
					login = INetSDK.LoginEx(result, pport, usr, psw, nDVRType,
							null, device, 0);
					// On success the entry is saved, the session logged out and the activity left
					// through Volver, so no toast follows.
					if (login != 0) {
						// LOGIN1
						if (editMode)
							myApp.removeDvr();

						SDK_MULTIPLAY_EN enc = new SDK_MULTIPLAY_EN();

						INetSDK.QuerySystemInfo(login,
								257,
								enc, 5000);

						byte numElements = device.byChanNum;
						// The stored port is the typed text, not the tunnel handle, and the
						// protocol is always "P", which Equipos.startLoading checks.
						myApp.addDvr(uid, user.getText().toString(),
								password.getText().toString(), port.getText()
										.toString(), "P", push.isChecked(), ip,
								P2P.isChecked(), alias, sw.isChecked(),
								streamDh, streamDv, streamR, numElements);
						INetSDK.Logout(login);
						Volver(null);
						return;
					}
					// LOGIN2
					if (!P2P.isChecked()) {
						// Direct mode only: retries the login against the typed IP field instead
						// of the looked-up host.
						login = INetSDK.LoginEx(
								ip,
								pport,
								usr,
								psw,
								nDVRType,
								null,
								device,
								0);
						if (login != 0) {
							if (editMode)
								myApp.removeDvr();
							byte numElements = device.byChanNum;
							myApp.addDvr(uid, user.getText().toString(),
									password.getText().toString(), port
											.getText().toString(), "P",
									push.isChecked(), ip, P2P.isChecked(),
									alias, sw.isChecked(), streamDh, streamDv,
									streamR, numElements);
							INetSDK.Logout(login);
							Volver(null);
							return;
						}

						String message = getString(R.string.ErrorAdd);
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Reached when the login fails in P2P mode, which has no second try.
					String message = getString(R.string.ErrorAdd);
					Toast.makeText(getApplicationContext(), message,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// Every throw above, including the proxy loops running out of tries, ends here with
			// the same toast.
			Log.e("error", "No se pudo resolver el dominio: " + e.getMessage());
			String message = getString(R.string.ErrorAdd);
			Toast.makeText(getApplicationContext(), message,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shared exit for a successful save and the back key: releases the tunnel port if one was
	 * opened, shuts the proxy client down, opens the device list and finishes this activity.
	 */
	public void Volver(View view) {
		if (portHandle != 0) {
			proxyClient.delPort(portHandle);
		}
		proxyClient.exit();
		final Intent i = new Intent(AddDevice.this, Equipos.class);
		startActivity(i);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		EditText dvrName = findViewById(R.id.dvrname);
		// Only request code 0 with RESULT_OK is handled; the SCAN_RESULT text replaces the name
		// field and anything else leaves the form unchanged.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				dvrName.setText(intent.getStringExtra("SCAN_RESULT"));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device);
		Intent intent = getIntent();

		// Equipos sets "edit" to true for its edit menu item; without it the form starts empty.
		editMode = intent.getBooleanExtra("edit", false);
		ImageButton scanButton = findViewById(R.id.btnScan);
		scanButton.setOnClickListener(new ScanButtonListener(this));
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		if (editMode) {

			MyApp myApp = (MyApp) getApplicationContext();
			DeviceConfig device = myApp.getSelectedDvr();
			boolean P2P = device.isP2p();

			Switch streamDh = findViewById(R.id.streamDH);
			Switch streamDv = findViewById(R.id.streamdv);
			Switch streamR = findViewById(R.id.streamR);
			Switch sw = findViewById(R.id.audio);

			sw.setChecked(device.isAudio());
			// Inverse of AddButton's mapping: a stored 0 shows as checked.
			streamDh.setChecked(device.getStreamDh() == 0);
			streamDv.setChecked(device.getStreamDv() == 0);
			streamR.setChecked(device.getStreamR() == 0);
			((EditText) findViewById(R.id.user)).setText(device.getUser());
			((EditText) findViewById(R.id.pass1)).setText(device.getPassword());
			((EditText) findViewById(R.id.dvrname)).setText(device.getDvrName());
			((CheckBox) findViewById(R.id.P2P)).setChecked(device.isP2p());
			EditText name = findViewById(R.id.name);
			name.setText(device.getAlias());
			((EditText) findViewById(R.id.ip)).setText(device.getIp());
			EditText domain = findViewById(R.id.domini);
			((EditText) findViewById(R.id.port)).setText(device.getPort());

			// Same visibility as onP2PClicked's checked case, without its width change.
			if (P2P) {
				domain.setVisibility(View.INVISIBLE);
				name.setVisibility(View.VISIBLE);
			}

		}
	}

	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes through Volver so the proxy port and client are released before the list
		// opens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Volver(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Metodo que se ejecuta al pulsar el checkBox P2P
	 * 
	 * @param view
	 */
	public void onP2PClicked(View view) {

		CheckBox P2P = findViewById(R.id.P2P);

		EditText domain = findViewById(R.id.domini);
		EditText dvrname = findViewById(R.id.dvrname);
		EditText name = findViewById(R.id.name);

		if (P2P.isChecked()) {

			domain.setVisibility(View.INVISIBLE);
			name.setVisibility(View.VISIBLE);

			// Widens the name field by the alias field's width, e.g. 300 + 200 = 500; unchecking
			// subtracts it again, 500 - 200 = 300, and skips the change when the result would not
			// be positive.
			dvrname.setWidth(dvrname.getWidth() + name.getWidth());

		} else {

			domain.setVisibility(View.VISIBLE);
			name.setVisibility(View.INVISIBLE);
			if (dvrname.getWidth() - name.getWidth() > 0) {
				dvrname.setWidth(dvrname.getWidth() - name.getWidth());
			}

		}

	}

}
