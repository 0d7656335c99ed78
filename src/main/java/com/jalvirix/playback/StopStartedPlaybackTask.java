/*
 * Stops whichever playback Viewer holds when the task runs, read from the volatile playHandle.
 * Zero means none was started.
 */
package com.jalvirix.playback;

import com.company.NetSDK.INetSDK;

class StopStartedPlaybackTask implements Runnable {
	final PlaybackStartPositionCallback callback;

	StopStartedPlaybackTask(PlaybackStartPositionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (0 != callback.viewer.playHandle) {
			INetSDK.StopPlayBack(callback.viewer.playHandle);
		}
	}
}
