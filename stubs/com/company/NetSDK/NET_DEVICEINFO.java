// Stand-in for the DVR maker's NetSDK: what a login tells of the DVR.
package com.company.NetSDK;

public class NET_DEVICEINFO {
	public byte byChanNum;
}
