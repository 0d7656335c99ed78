package com.jalvirix.playback;

import com.company.NetSDK.INetSDK;

class StopPlaybackTaskZ implements Runnable {
	final PlaybackStartDataCallback callback;

	StopPlaybackTaskZ(PlaybackStartDataCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (0 != callback.viewer.playHandle) {
			INetSDK.StopPlayBack(callback.viewer.playHandle);
		}
	}
}
