// Stand-in for the ad SDK: told whether an immersive ad loaded.
package com.draviza.sdk.immersiveads;

public interface CAUnityImmersiveLoadDelegate {
    void immersiveAdLoaded(CAUnityImmersiveAd immersiveAd, String sceneId, boolean isImmersiveAdMuted);

    void immersiveAdFailedToLoad(String error, String sceneId);
}
