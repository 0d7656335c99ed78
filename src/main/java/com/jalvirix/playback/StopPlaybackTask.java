/*
 * Stops the viewer's playback when run, skipping the call while the handle is 0.
 */
package com.jalvirix.playback;

import com.company.NetSDK.INetSDK;

class StopPlaybackTask implements Runnable {
    final PlaybackPositionCallback callback;

    StopPlaybackTask(PlaybackPositionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (0 != callback.viewer.playHandle) {
            INetSDK.StopPlayBack(callback.viewer.playHandle);
        }
    }
}
