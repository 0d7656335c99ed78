package com.jalvirix.playback;

import com.company.NetSDK.CB_fDownLoadPosCallBack;

class PlaybackStartDataCallback implements CB_fDownLoadPosCallBack {
    final Viewer viewer;

    PlaybackStartDataCallback(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void invoke(long downloadHandle, int totalSize, int downLoadSize) {
        // -1 marks the end of the playback stream
        if (-1 == downLoadSize) {
            // Same end-of-stream handling as PlaybackDataCallback, but stopped through
            // StopPlaybackTaskZ.
            Thread thread = new Thread(new StopPlaybackTaskZ(this));
            thread.start();
        }
    }
}
