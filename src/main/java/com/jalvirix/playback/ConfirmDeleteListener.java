/*
 * Positive button of the delete dialog: drops the selected DVR from the list on screen and from
 * the saved list.
 */
package com.jalvirix.playback;

import android.content.DialogInterface;

/**
 * Borra el DVR seleccionado, guardado y en pantalla
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final Equipos equipos;

	ConfirmDeleteListener(Equipos equipos) {
		this.equipos = equipos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyApp myApp = (MyApp) equipos.getApplicationContext();
		equipos.adapter.remove(myApp.getSelectedDvr().getAlias());
		// removeDvr rewrites the saved file, so the deletion survives a restart.
		myApp.removeDvr();
	}
}
