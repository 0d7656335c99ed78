/*
 * Feeds stream data from network playback into the player port shared through Viewer, closing the
 * viewer's progress dialog as data arrives.
 */
package com.jalvirix.playback;

import com.company.NetSDK.CB_fDataCallBack;
import com.company.PlaySDK.IPlaySDK;

class PlaybackDataCallback implements CB_fDataCallBack {
    final Viewer viewer;

    PlaybackDataCallback(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public int invoke(long playHandle, int dataType, byte[] buffer, int bufferSize) {
        int ifPlay = 0;
        // 码流类型: 0-码流数据
        if (dataType == 0) {
            viewer.progressDialog.cancel();
            ifPlay = IPlaySDK.PLAYInputData(Viewer.playPort, buffer, buffer.length);
        }
        // Returns the player's input result for stream data, or 0 for any other data type.
        return ifPlay;
    }
}
