// Stand-in for the DVR maker's NetSDK: the answer to a system info query.
package com.company.NetSDK;

public class SDK_MULTIPLAY_EN {
}
