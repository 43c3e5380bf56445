// Stand-in for the ad SDK: a loaded native ad.
package com.draviza.sdk.nativeads;

public class CAUnityNativeAd {
    private DravizaSdkUNativeAdDelegate nativeAdDelegate;

    public void setDravizaSdkUNativeAdDelegate(DravizaSdkUNativeAdDelegate nativeAdDelegate) {
        this.nativeAdDelegate = nativeAdDelegate;
    }
}
