/*
 * Logs in to the selected DVR and posts the result to Equipos.handler. It may block for seconds
 * while it waits on the proxy. For a P2P DVR it first asks the proxy client for a local port that
 * leads to the serial, then logs in on loopback. Otherwise it logs in by name and, if refused,
 * once more by the stored IP.
 */
package com.jalvirix.playback;

import android.os.SystemClock;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO;
import com.mm.android.dhproxy.client.DHProxyClient;

/**
 * Conecta con el DVR seleccionado y avisa al handler de Equipos: obj es el
 * handle de la sesión (0 si falla), arg1 el puerto del proxy
 */
class LoadDevicesTask implements Runnable {
	final Equipos equipos;

	LoadDevicesTask(Equipos equipos) {
		this.equipos = equipos;
	}

	@Override
	public void run() {
		MyApp myApp = (MyApp) equipos.getApplicationContext();
		DeviceConfig dvr = myApp.getSelectedDvr();
		DHProxyClient proxyClient = new DHProxyClient();
		String host = dvr.getDvrName();
		int port = Integer.parseInt(dvr.getPort());
		int nDVRType = 20;
		int portHandle = 0;
		if (dvr.isP2p()) {
			// Como en AddDevice: puerto local del proxy hacia el DVR
			proxyClient.init("203.0.113.10", 8800, "PROXY_ACCESS_KEY");
			// Up to five tries, one second apart. A port is added only when status() returns 3 and
			// query() returns 1. The loop ends early once portStatus() of that port returns 1.
			for (int count = 5; count > 0; count--) {
				if (3 == proxyClient.status() && 1 == proxyClient.query(host))
					portHandle = proxyClient.addPort(host, port, 0);
				if (portHandle > 0 && 1 == proxyClient.portStatus(portHandle))
					break;
				SystemClock.sleep(1000);
			}
			// P2P logins always go to loopback; when no proxy port was added, the DVR's stored
			// port is kept.
			host = "127.0.0.1";
			nDVRType = 19;
			if (portHandle > 0)
				port = portHandle;
		}
		long login = 0;
		if (myApp.initSdk()) {
			login = INetSDK.LoginEx(host, port, dvr.getUser(), dvr.getPassword(),
					nDVRType, null, new NET_DEVICEINFO(), 0);
			// The IP fallback is tried only for direct DVRs.
			if (login == 0 && !dvr.isP2p())
				login = INetSDK.LoginEx(dvr.getIp(), port, dvr.getUser(),
						dvr.getPassword(), nDVRType, null, new NET_DEVICEINFO(), 0);
		}
		// what is 0, arg1 the proxy port (0 without P2P or when none was added), and obj the login
		// handle.
		equipos.handler.obtainMessage(0, portHandle, 0, login).sendToTarget();
	}
}
