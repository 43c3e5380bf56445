// Stand-in for the ad SDK: the events it reports to the app that started it.
package com.draviza.sdk;

import com.draviza.sdk.inapp.CAInAppDetails;
import com.draviza.sdk.inapp.CAInAppError;

public interface AppItUpDelegateInterface {
    void initializedStatus(boolean status);

    void onError(String error);

    void didLoadedInterstitial(String sceneId);

    void didFailedToLoadInterstitial(String sceneId, String error);

    void didDisplayInterstitial(String sceneId);

    void didFailedToDisplayInterstitial(String sceneId);

    void didClickInterstitial(String sceneId, String packageName);

    void didCloseInterstitial(String sceneId);

    void staticInterstitialAdLoaded(String sceneId);

    void staticInterstitialAdFailedToLoaded(String sceneId, String error);

    void staticInterstitialAdShown(String sceneId);

    void staticInterstitialAdFailedToShown(String sceneId);

    void staticInterstitialAdClicked(String sceneId, String packageName);

    void staticInterstitialAdClosed(String sceneId);

    void rewardedVideoAdLoaded(String sceneId);

    void rewardedVideoAdFailed(String sceneId, String error);

    void rewardedVideoAdShown(String sceneId);

    void rewardedVideoAdShownFailed(String sceneId, String error);

    void rewardedVideoAdCompleted(String sceneId, int reward);

    void rewardedVideoAdClicked(String sceneId, String packageName);

    void rewardedVideoAdClosed(String sceneId);

    void nativeAdClicked(String sceneId, String packageName);

    void onInAppPurchaseRestored(CAInAppDetails caInAppDetails);

    void onInAppPurchaseSuccessed(CAInAppDetails caInAppDetails);

    void onInAppPurchaseFailed(CAInAppError caInAppError);
}
