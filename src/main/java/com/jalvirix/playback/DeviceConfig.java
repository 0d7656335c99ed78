/*
 * Holds one saved DVR as final values: how to reach it (name or serial, port, IP, whether it goes
 * through the P2P proxy), its login, the alias shown in the list, whether audio plays, and three
 * stream settings. MyApp writes its whole list of these with Java serialization, so the fields and
 * serialVersionUID make up the format of the saved file.
 */
package com.jalvirix.playback;

import java.io.Serializable;

/**
 * Un DVR guardado
 */
public class DeviceConfig implements Serializable {

	/**
	 * Changing this, or the fields' types, can make files saved earlier unreadable; MyApp then
	 * starts with an empty list instead of failing.
	 */
	private static final long serialVersionUID = 1L;
	private final String dvrName, user, password, port, protocol, ip, alias;
	private final boolean p2p, audio;
	private final int streamDh, streamDv, streamR;

	DeviceConfig(String dvrName, String user, String password, String port,
			String protocol, String ip, boolean p2p, String alias, boolean audio,
			int streamDh, int streamDv, int streamR) {
		this.dvrName = dvrName;
		this.user = user;
		this.password = password;
		this.port = port;
		this.protocol = protocol;
		this.ip = ip;
		this.p2p = p2p;
		this.alias = alias;
		this.audio = audio;
		this.streamDh = streamDh;
		this.streamDv = streamDv;
		this.streamR = streamR;
	}

	public String getDvrName() {
		return dvrName;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getPort() {
		return port;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getIp() {
		return ip;
	}

	public boolean isP2p() {
		return p2p;
	}

	public String getAlias() {
		return alias;
	}

	public boolean isAudio() {
		return audio;
	}

	public int getStreamDh() {
		return streamDh;
	}

	public int getStreamDv() {
		return streamDv;
	}

	public int getStreamR() {
		return streamR;
	}
}
