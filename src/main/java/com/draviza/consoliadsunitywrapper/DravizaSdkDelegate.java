/*
 * Callbacks the engine receives for the SDK's start-up, its errors, each full-screen and icon ad
 * format, and in-app purchases. Every ad callback names its scene by a string id. Failure
 * callbacks add an error string, and click callbacks add a package name.
 */
package com.draviza.consoliadsunitywrapper;

/** The engine's listener of the SDK's events, handed to DravizaSdkWrapper.init. */
public interface DravizaSdkDelegate {
    /**
     * Takes whether the SDK started; it is the only callback with a boolean argument.
     */
    void initializedStatus(boolean status);

    void onError(String error);

    void didLoadedInterstitial(String sceneId);

    void didFailedToLoadInterstitial(String sceneId, String error);

    void didDisplayInterstitial(String sceneId);

    void didFailedToDisplayInterstitial(String sceneId, String error);

    void didClickInterstitial(String sceneId, String packageName);

    void didCloseInterstitial(String sceneId);

    /**
     * The static interstitial callbacks cover the same events as the interstitial ones: load, load
     * failure, display, display failure, click and close.
     */
    void staticInterstitialAdLoaded(String sceneId);

    void staticInterstitialAdFailedToLoaded(String sceneId, String error);

    void staticInterstitialAdShown(String sceneId);

    void staticInterstitialAdFailedToDisplay(String sceneId, String error);

    void staticInterstitialAdClicked(String sceneId, String packageName);

    void staticInterstitialAdClosed(String sceneId);

    void rewardedVideoAdLoaded(String sceneId);

    void rewardedVideoAdFailed(String sceneId, String error);

    void rewardedVideoAdShown(String sceneId);

    void rewardedVideoAdShownFailed(String sceneId, String error);

    /**
     * The reward arrives as an int beside the scene id; no other ad callback has a numeric
     * argument.
     */
    void rewardedVideoAdCompleted(String sceneId, int reward);

    void rewardedVideoAdClicked(String sceneId, String packageName);

    void rewardedVideoAdClosed(String sceneId);

    void didDisplayIconAd(String sceneId);

    void didFailedToDisplayIconAd(String sceneId, String error);

    void didClickIconAd(String sceneId, String packageName);

    void didRefreshIconAd(String sceneId);

    void didCloseIconAd(String sceneId);

    /** The purchase details as JSON. */
    void onInAppPurchaseRestored(String purchase);

    void onInAppPurchaseSuccessed(String purchase);

    /** The purchase error as JSON. */
    void onInAppPurchaseFailed(String error);
}
