/*
 * Takes LoadDevicesTask's message and always hides the loading dialog first. A nonzero login
 * handle opens Viewer with that handle and the proxy port, then closes the list. A zero handle
 * keeps the list open and shows the login error.
 */
package com.jalvirix.playback;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Recibe el resultado de LoadDevicesTask: abre Viewer o avisa del error
 */
class DeviceHandler extends Handler {
	final Equipos equipos;

	DeviceHandler(Equipos equipos) {
		this.equipos = equipos;
	}

	@Override
	public void handleMessage(Message msg) {
		equipos.loadingDialog.dismiss();
		// obj is the login handle as a boxed Long, which LoadDevicesTask always sets.
		long login = (Long) msg.obj;
		if (login != 0) {
			Intent intent = new Intent(equipos, Viewer.class);
			intent.putExtra("login", login);
			intent.putExtra("portHandle", msg.arg1);
			equipos.startActivity(intent);
			equipos.finish();
		} else {
			Toast.makeText(equipos.getApplicationContext(),
					equipos.getString(R.string.ErrorLogin), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
