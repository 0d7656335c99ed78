/*
 * Watches download progress of playback and, once the stream ends, stops the viewer's playback on
 * a separate thread.
 */
package com.jalvirix.playback;

import com.company.NetSDK.CB_fDownLoadPosCallBack;

class PlaybackPositionCallback implements CB_fDownLoadPosCallBack {
    final Viewer viewer;
    PlaybackPositionCallback(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void invoke(long downloadHandle, int totalSize, int downLoadSize) {
        // -1 marks the end of the playback stream
        if (-1 == downLoadSize) {
            // The task reaches the viewer through this callback's viewer field.
            Thread thread = new Thread(new StopPlaybackTask(this));
            thread.start();
        }
    }
}
