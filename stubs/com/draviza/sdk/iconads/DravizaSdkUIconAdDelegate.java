// Stand-in for the ad SDK: the engine's delegate of an icon ad.
package com.draviza.sdk.iconads;

public interface DravizaSdkUIconAdDelegate extends CAUnityIconLoadDelegate {
}
