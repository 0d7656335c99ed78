// Stand-in for the DVR maker's PlaySDK, the renderer: keeps ports and takes data, draws and plays nothing.
package com.company.PlaySDK;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class IPlaySDK {
	private static final String TAG = "IPlaySDK";
	private static final Set<Integer> open = ConcurrentHashMap.newKeySet();

	public static boolean PLAYOpenStream(int port) {
		Log.i(TAG, "open port " + port);
		return open.add(port);
	}

	public static boolean PLAYPlaySound(int port) {
		Log.i(TAG, "sound on port " + port);
		return open.contains(port);
	}

	public static int PLAYInputData(int port, byte[] buffer, int size) {
		if (!open.contains(port))
			return 0;
		Log.v(TAG, "port " + port + ": " + new String(buffer, 0, size));
		return 1;
	}

	public static boolean PLAYCloseStream(int port) {
		Log.i(TAG, "close port " + port);
		return open.remove(port);
	}
}
