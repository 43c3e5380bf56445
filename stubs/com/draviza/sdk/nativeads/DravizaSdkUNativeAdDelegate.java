// Stand-in for the ad SDK: the engine's delegate of a native ad.
package com.draviza.sdk.nativeads;

public interface DravizaSdkUNativeAdDelegate extends CANativeULoadDelegate {
}
