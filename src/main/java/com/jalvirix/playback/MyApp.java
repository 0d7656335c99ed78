/*
 * Keeps the state every screen shares: the saved DVRs, which one is selected, and the date
 * playback starts from. onCreate reads the list once from the private file dvrs. Each add or
 * removal rewrites the whole file. It also asks for push registration when none is stored.
 * fetchLog reads the server's log lines for the stored push token.
 */
package com.jalvirix.playback;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.company.NetSDK.INetSDK;
import com.google.android.gcm.GCMRegistrar;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Los DVR guardados, el seleccionado y la fecha de reproducción
 */
public class MyApp extends Application {

	private ArrayList<DeviceConfig> dvrs = new ArrayList<DeviceConfig>();
	private DeviceConfig selected;
	private Date date = new Date();

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			ObjectInputStream in = new ObjectInputStream(openFileInput("dvrs"));
			// The list is replaced only when the read succeeds; a missing or unreadable file, as
			// on first start, leaves it empty.
			dvrs = (ArrayList<DeviceConfig>) in.readObject();
			in.close();
		} catch (Exception e) {
			Log.i("MyApp", "Sin DVR guardados: " + e.getMessage());
		}
		// The id stays empty until GCM stores one, so registration is requested on every start
		// until then.
		if (GCMRegistrar.getRegistrationId(this).equals(""))
			GCMRegistrar.register(this, "GCM_SENDER_ID");
	}

	public boolean initSdk() {
		return INetSDK.Init();
	}

	public void addDvr(String dvrName, String user, String password,
			String port, String protocol, boolean push, String ip, boolean p2p,
			String alias, boolean audio, int streamDh, int streamDv,
			int streamR, byte channels) {
		dvrs.add(new DeviceConfig(dvrName, user, password, port, protocol, ip,
				p2p, alias, audio, streamDh, streamDv, streamR));
		save();
	}

	/** Borra el DVR seleccionado */
	public void removeDvr() {
		// This matches by identity, since DeviceConfig keeps Object.equals. With nothing selected,
		// nothing is removed, but the file is still rewritten.
		dvrs.remove(selected);
		save();
	}

	private void save() {
		try {
			// MODE_PRIVATE overwrites the file. A failure is only logged, and the list in memory
			// keeps the change.
			ObjectOutputStream out = new ObjectOutputStream(openFileOutput("dvrs", MODE_PRIVATE));
			out.writeObject(dvrs);
			out.close();
		} catch (Exception e) {
			Log.e("error", "No se pudieron guardar los DVR: " + e.getMessage());
		}
	}

	public ArrayList<String> getDvrNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (DeviceConfig dvr : dvrs)
			names.add(dvr.getAlias());
		return names;
	}

	public void selectDvr(String alias) {
		// Every DVR is checked, so with duplicate aliases the last one wins. An unknown alias
		// keeps the previous selection.
		for (DeviceConfig dvr : dvrs)
			if (dvr.getAlias().equals(alias))
				selected = dvr;
	}

	public DeviceConfig getSelectedDvr() {
		return selected;
	}

	/** Dirección base del servidor */
	public String getServer() {
		// The server is read on each call, so a newly stored value applies at once.
		return getSharedPreferences("com.jalvirix.sts", MODE_PRIVATE).getString(
				"server", "https://www.dvr-lookup.example/apps/");
	}

	/** Lo que el servidor guarda para el token push, una entrada por línea */
	public ArrayList<String> fetchLog() {
		ArrayList<String> lines = new ArrayList<String>();
		try {
			// The token goes as form field t; when none is stored, an empty value is sent.
			HttpPost httppost = new HttpPost(getServer() + "log.php");
			httppost.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("t",
					getSharedPreferences("com.jalvirix.sts", MODE_PRIVATE).getString("token", "")))));
			DefaultHttpClient client = new DefaultHttpClient();
			String log = EntityUtils.toString(client.execute(httppost).getEntity());
			client.getConnectionManager().shutdown();
			// An empty body gives an empty list. A body of two lines gives two entries, and a
			// trailing newline adds none, since String.split drops trailing empty strings.
			if (!log.isEmpty())
				lines.addAll(Arrays.asList(log.split("\n")));
		} catch (Exception e) {
			Log.e("error", "No se pudo leer el registro: " + e.getMessage());
			Toast.makeText(this, getString(R.string.ErrorLog), Toast.LENGTH_SHORT).show();
		}
		return lines;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
