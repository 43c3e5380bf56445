// Stand-in for the ad SDK: the events of a banner.
package com.draviza.sdk.bannerads;

public interface CABannerListener {
    void bannerAdLoaded(String sceneId);

    void bannerAdFailedToLoad(String sceneId, String error);

    void bannerAdRefreshed(String sceneId);

    void bannerAdClicked(String sceneId, String packageName);

    void bannerAdClosed(String sceneId);
}
