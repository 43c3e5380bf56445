package com.draviza.consoliadsunitywrapper;

/** The engine's listener of one banner, told of its events by DravizaSdkWrapper.showBanner. */
public interface DravizaSdkBannerDelegate {
    void bannerAdLoaded(String sceneId);

    void bannerAdFailedToLoad(String sceneId, String error);

    void bannerAdRefreshed(String sceneId);

    /**
     * A click reports a package name, as every click event of DravizaSdkDelegate does.
     */
    void bannerAdClicked(String sceneId, String packageName);

    void bannerAdClosed(String sceneId);
}
