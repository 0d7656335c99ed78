// Stand-in for the DVR maker's NetSDK: playback position, -1 at the end of the stream.
package com.company.NetSDK;

public interface CB_fDownLoadPosCallBack {
	void invoke(long playHandle, int totalSize, int downLoadSize);
}
