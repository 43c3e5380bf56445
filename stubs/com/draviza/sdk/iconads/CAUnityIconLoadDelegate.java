// Stand-in for the ad SDK: told whether an icon ad loaded.
package com.draviza.sdk.iconads;

public interface CAUnityIconLoadDelegate {
    void iconAdLoaded(CAUIconAd iconAd, String sceneId);

    void iconAdFailedToLoad(String error, String sceneId);
}
