// Stand-in for the ad SDK: it serves no real ads. Every load succeeds at once, and a shown ad is a
// plain placeholder, one solid colour per kind with the word "Ad", that reports a click when tapped.
package com.draviza.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draviza.sdk.bannerads.CABannerController;
import com.draviza.sdk.bannerads.CABannerListener;
import com.draviza.sdk.bannerads.CABannerPosition;
import com.draviza.sdk.bannerads.CABannerSize;
import com.draviza.sdk.iconads.CAIconAdListener;
import com.draviza.sdk.iconads.CAIconSize;
import com.draviza.sdk.iconads.CAUIconAd;
import com.draviza.sdk.iconads.CAUnityIconLoadDelegate;
import com.draviza.sdk.iconads.IconAdView;
import com.draviza.sdk.immersiveads.CAUnityImmersiveAd;
import com.draviza.sdk.immersiveads.CAUnityImmersiveLoadDelegate;
import com.draviza.sdk.immersiveads.ImmersiveAdAspectRatioSize;
import com.draviza.sdk.nativeads.CANativeULoadDelegate;
import com.draviza.sdk.nativeads.CAUnityNativeAd;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppItUpAndroidPlugin {
    /** The package of the app that a tapped placeholder advertises. */
    public static final String ADVERTISED_PACKAGE = "com.example.advertised";
    public static final int REWARD = 10;

    private static final int INTERSTITIAL = 0;
    private static final int STATIC_INTERSTITIAL = 1;
    private static final int REWARDED_VIDEO = 2;
    // Placeholder colours: interstitial blue, static interstitial purple, rewarded green.
    private static final int[] FULL_SCREEN_COLOURS = {0xFF1565C0, 0xFF6A1B9A, 0xFF2E7D32};
    private static final int BANNER_COLOUR = 0xFFE65100;
    private static final int ICON_COLOUR = 0xFFC62828;

    private final AppItUpDelegateInterface delegate;
    private final List<Set<String>> loadedScenes = Arrays.asList(ConcurrentHashMap.newKeySet(),
            ConcurrentHashMap.newKeySet(), ConcurrentHashMap.newKeySet());

    public AppItUpAndroidPlugin(Activity activity, String appKey, AppItUpDelegateInterface delegate, boolean testMode,
                                boolean debugMode, SDKPlatform platform) {
        this.delegate = delegate;
        Constants.applicationContext = activity.getApplicationContext();
        delegate.initializedStatus(!TextUtils.isEmpty(appKey));
    }

    public void loadInterstitial(String scene) {
        loadedScenes.get(INTERSTITIAL).add(scene);
        delegate.didLoadedInterstitial(scene);
    }

    public boolean isInterstitialLoaded(int scene) {
        return loadedScenes.get(INTERSTITIAL).contains("" + scene);
    }

    public boolean showInterstitial(String scene, Activity activity) {
        return show(INTERSTITIAL, scene, activity, () -> delegate.didFailedToDisplayInterstitial(scene),
                () -> delegate.didDisplayInterstitial(scene), () -> {
                    delegate.didClickInterstitial(scene, ADVERTISED_PACKAGE);
                    delegate.didCloseInterstitial(scene);
                });
    }

    public void loadStaticInterstitial(String scene) {
        loadedScenes.get(STATIC_INTERSTITIAL).add(scene);
        delegate.staticInterstitialAdLoaded(scene);
    }

    public boolean isStaticInterstitialLoaded(int scene) {
        return loadedScenes.get(STATIC_INTERSTITIAL).contains("" + scene);
    }

    public boolean showStaticInterstitial(String scene, Activity activity) {
        return show(STATIC_INTERSTITIAL, scene, activity, () -> delegate.staticInterstitialAdFailedToShown(scene),
                () -> delegate.staticInterstitialAdShown(scene), () -> {
                    delegate.staticInterstitialAdClicked(scene, ADVERTISED_PACKAGE);
                    delegate.staticInterstitialAdClosed(scene);
                });
    }

    public void loadRewardedVideoAd(String scene) {
        loadedScenes.get(REWARDED_VIDEO).add(scene);
        delegate.rewardedVideoAdLoaded(scene);
    }

    public boolean isRewardedVideoAvailable(int scene) {
        return loadedScenes.get(REWARDED_VIDEO).contains("" + scene);
    }

    public boolean showRewardedVideoAd(String scene, Activity activity) {
        return show(REWARDED_VIDEO, scene, activity, () -> delegate.rewardedVideoAdShownFailed(scene, "No ad loaded"),
                () -> delegate.rewardedVideoAdShown(scene), () -> {
                    delegate.rewardedVideoAdClicked(scene, ADVERTISED_PACKAGE);
                    delegate.rewardedVideoAdCompleted(scene, REWARD);
                    delegate.rewardedVideoAdClosed(scene);
                });
    }

    /** Shows a loaded scene of that kind over the activity's content; a tap takes it away. */
    private boolean show(int kind, String scene, Activity activity, Runnable onFailed, Runnable onShown, Runnable onTapped) {
        if (!loadedScenes.get(kind).remove(scene)) {
            onFailed.run();
            return false;
        }
        activity.runOnUiThread(() -> {
            ViewGroup root = activity.findViewById(android.R.id.content);
            TextView ad = placeholder(new TextView(activity), FULL_SCREEN_COLOURS[kind]);
            ad.setOnClickListener(view -> {
                root.removeView(view);
                onTapped.run();
            });
            root.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            onShown.run();
        });
        return true;
    }

    public void showBanner(String scene, Activity activity, CABannerSize size, CABannerPosition position, FrameLayout bannerFrame,
                           CABannerController bannerController, CABannerListener listener) {
        if (size == null) {
            listener.bannerAdFailedToLoad(scene, "Unknown banner size");
            return;
        }
        activity.runOnUiThread(() -> {
            TextView banner = placeholder(new TextView(activity), BANNER_COLOUR);
            banner.setOnClickListener(view -> listener.bannerAdClicked(scene, ADVERTISED_PACKAGE));
            bannerFrame.removeAllViews();
            bannerFrame.addView(banner, new FrameLayout.LayoutParams(dp(activity, size.getWidth()), dp(activity, size.getHeight())));
            listener.bannerAdLoaded(scene);
        });
    }

    public void loadIconForUnityPlatform(String scene, CAUnityIconLoadDelegate loadDelegate) {
        loadDelegate.iconAdLoaded(new CAUIconAd(), scene);
    }

    public void showIconAd(String scene, Activity activity, IconAdView iconAdView, CAIconAdListener listener, CAIconSize iconSize) {
        if (iconSize == null) {
            listener.didFailedToDisplayIconAd(scene, "Unknown icon size");
            return;
        }
        placeholder(iconAdView, ICON_COLOUR);
        iconAdView.setWidth(dp(activity, iconSize.getSize()));
        iconAdView.setHeight(dp(activity, iconSize.getSize()));
        iconAdView.setAdListener(scene, listener);
        iconAdView.setOnClickListener(view -> listener.didClickIconAd(scene, ADVERTISED_PACKAGE));
        listener.didDisplayIconAd(scene);
    }

    public void loadImmersiveForUnityPlatform(String scene, CAUnityImmersiveLoadDelegate loadDelegate, ImmersiveAdAspectRatioSize aspectRatio) {
        if (aspectRatio == null) {
            loadDelegate.immersiveAdFailedToLoad("Unknown aspect ratio", scene);
        } else {
            loadDelegate.immersiveAdLoaded(new CAUnityImmersiveAd(), scene, true);
        }
    }

    public void showNativeUnity(String scene, CANativeULoadDelegate loadDelegate) {
        loadDelegate.onNativeAdLoaded(new CAUnityNativeAd());
    }

    private static TextView placeholder(TextView view, int colour) {
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(colour);
        return view;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
