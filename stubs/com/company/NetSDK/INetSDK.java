/*
 * Stand-in for the DVR maker's NetSDK and the DVRs themselves, which are read from
 * stubs/dvrs.properties (or the file that the system property netsdk.dvrs names):
 * SERIAL=port user password channels, each on this machine. It opens no connection.
 */
package com.company.NetSDK;

import android.util.Log;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class INetSDK {
	private static final String TAG = "INetSDK";
	private static final AtomicLong handles = new AtomicLong();
	// login handle -> channels, and the playbacks under way
	private static final Map<Long, Integer> logins = new ConcurrentHashMap<Long, Integer>();
	private static final Set<Long> playbacks = ConcurrentHashMap.newKeySet();

	/** Stand-in only: the listed DVR {port, user, password, channels} of a serial or port */
	public static String[] dvr(String serial, int port) {
		Properties dvrs = new Properties();
		try (Reader in = new FileReader(System.getProperty("netsdk.dvrs", "stubs/dvrs.properties"))) {
			dvrs.load(in);
		} catch (IOException e) {
			Log.e(TAG, "no DVR list: " + e);
		}
		for (String name : dvrs.stringPropertyNames()) {
			String[] dvr = dvrs.getProperty(name).trim().split("\\s+");
			if (name.equals(serial) || dvr[0].equals(String.valueOf(port)))
				return dvr;
		}
		return null;
	}

	public static boolean Init() {
		Log.i(TAG, "init");
		return true;
	}

	public static long LoginEx(String host, int port, String user, String password, int type,
			Object reserved, NET_DEVICEINFO info, int spec) {
		String[] dvr = dvr(null, port);
		try {
			if (dvr != null && !host.isEmpty() && InetAddress.getByName(host).isLoopbackAddress()
					&& dvr[1].equals(user) && dvr[2].equals(password)) {
				long handle = handles.incrementAndGet();
				info.byChanNum = Byte.parseByte(dvr[3]);
				logins.put(handle, (int) info.byChanNum);
				Log.i(TAG, "login " + handle + " on " + host + ":" + port + ", type " + type);
				return handle;
			}
		} catch (IOException e) {
		}
		Log.i(TAG, "login refused on " + host + ":" + port);
		return 0;
	}

	public static boolean QuerySystemInfo(long login, int type, Object info, int waitTime) {
		Log.i(TAG, "system info " + type + " of " + login);
		return logins.containsKey(login);
	}

	public static boolean Logout(long login) {
		Log.i(TAG, "logout " + login);
		return logins.remove(login) != null;
	}

	/** Streams packets, one a minute of the channel's recording, then -1 to pos */
	public static long PlayBackByTime(long login, final int channel, final Date start, final Date end,
			final CB_fDownLoadPosCallBack pos, final CB_fDataCallBack data) {
		if (channel >= logins.getOrDefault(login, 0))
			return 0;
		final long handle = handles.incrementAndGet();
		playbacks.add(handle);
		Log.i(TAG, "playback " + handle + " of channel " + channel + " from " + start + " to " + end);
		new Thread(() -> {
			int total = 0;
			for (long t = start.getTime(); t < end.getTime() && playbacks.contains(handle); t += 60000, total++) {
				byte[] packet = ("channel " + channel + " " + new Date(t)).getBytes();
				data.invoke(handle, 0, packet, packet.length);
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
				}
			}
			if (playbacks.contains(handle))
				pos.invoke(handle, total, -1);
		}).start();
		return handle;
	}

	public static boolean StopPlayBack(long playHandle) {
		boolean playing = playbacks.remove(playHandle);
		Log.i(TAG, "stop playback " + playHandle + ": " + playing);
		return playing;
	}
}
