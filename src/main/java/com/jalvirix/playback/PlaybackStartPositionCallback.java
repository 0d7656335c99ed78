/*
 * End-of-stream callback for the first playback Viewer starts. When the reported position is -1,
 * it stops that playback on a new thread rather than on the thread that called it.
 */
package com.jalvirix.playback;

import com.company.NetSDK.CB_fDownLoadPosCallBack;

class PlaybackStartPositionCallback implements CB_fDownLoadPosCallBack {
    final Viewer viewer;

    PlaybackStartPositionCallback(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void invoke(long downloadHandle, int totalSize, int downLoadSize) {
        // -1 marks the end of the playback stream
        if (-1 == downLoadSize) {
            // Same end-of-stream handling as PlaybackPositionCallback, but stopped through
            // StopStartedPlaybackTask.
            Thread thread = new Thread(new StopStartedPlaybackTask(this));
            thread.start();
        }
    }
}
