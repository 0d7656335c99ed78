// Stand-in for the P2P relay client, in-process: it maps the DVRs of the NetSDK stand-in's list.
package com.mm.android.dhproxy.client;

import android.util.Log;

import com.company.NetSDK.INetSDK;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DHProxyClient {
	private static final String TAG = "DHProxyClient";
	private static final Set<Integer> ports = ConcurrentHashMap.newKeySet();
	private static volatile boolean started;

	public void init(String host, int port, String key) {
		Log.i(TAG, "init " + host + ":" + port);
		started = true;
	}

	public int status() {
		return started ? 3 : 0;
	}

	public int query(String serial) {
		return INetSDK.dvr(serial, -1) != null ? 1 : 0;
	}

	/** The local port mapped to the DVR, which is its own port here, or 0 */
	public int addPort(String serial, int port, int localPort) {
		String[] dvr = INetSDK.dvr(serial, -1);
		if (!started || dvr == null || !dvr[0].equals(String.valueOf(port)))
			return 0;
		ports.add(port);
		Log.i(TAG, "port " + port + " for " + serial);
		return port;
	}

	public int portStatus(int handle) {
		return ports.contains(handle) ? 1 : 0;
	}

	public void delPort(int handle) {
		Log.i(TAG, "free port " + handle);
		ports.remove(handle);
	}

	public void exit() {
		started = false;
	}
}
