/*
 * Opens the barcode scanner through its SCAN intent action. AddDevice receives the scanned text as
 * a result with request code 0.
 */
package com.jalvirix.playback;

import android.content.Intent;
import android.view.View;

/**
 * Pide el número de serie a la aplicación de escaneo; vuelve en AddDevice.onActivityResult
 */
class ScanButtonListener implements View.OnClickListener {
	final AddDevice addDevice;

	ScanButtonListener(AddDevice addDevice) {
		this.addDevice = addDevice;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		addDevice.startActivityForResult(intent, 0);
	}
}
