/*
 * Selects the tapped DVR by the alias the adapter shows at that position, then hands over to
 * Equipos.startLoading to connect.
 */
package com.jalvirix.playback;

import android.view.View;
import android.widget.AdapterView;

/**
 * Abre el DVR pulsado en la lista
 */
class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final Equipos equipos;

	DeviceItemClickListener(Equipos equipos) {
		this.equipos = equipos;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyApp myApp = (MyApp) equipos.getApplicationContext();
		myApp.selectDvr(equipos.adapter.getItem(position));
		equipos.startLoading();
	}
}
