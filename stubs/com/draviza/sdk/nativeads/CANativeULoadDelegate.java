// Stand-in for the ad SDK: told whether a native ad loaded.
package com.draviza.sdk.nativeads;

public interface CANativeULoadDelegate {
    void onNativeAdLoaded(CAUnityNativeAd nativeAd);

    void onNativeAdFailedToLoad();
}
