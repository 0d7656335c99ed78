/*
 * Negative button of the delete dialog: cancels the dialog and leaves the list and the saved DVRs
 * unchanged.
 */
package com.jalvirix.playback;

import android.content.DialogInterface;

/**
 * Cierra el diálogo de borrado sin borrar
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {

	CancelDeleteListener(Equipos equipos) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
