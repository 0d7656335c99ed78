// Stand-in for the DVR maker's NetSDK: playback data, type 0 for stream packets.
package com.company.NetSDK;

public interface CB_fDataCallBack {
	int invoke(long playHandle, int dataType, byte[] buffer, int bufferSize);
}
