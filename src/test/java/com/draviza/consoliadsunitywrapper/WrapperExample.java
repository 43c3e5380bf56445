/*
 * Runs every ad kind once, in a fixed order, against one DravizaSdkWrapper and one printing Events
 * delegate, so the output reads as a log of a session. Each step waits for the event that ends it
 * before the next step starts, and step() first prints the screen the previous step left. The same
 * Events proxy serves as the main, banner, icon, immersive and native delegate. Because await
 * matches any event seen so far, each awaited name has to be one that earlier steps could not have
 * produced.
 */
package com.draviza.consoliadsunitywrapper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draviza.sdk.iconads.DravizaSdkUIconAdDelegate;
import com.draviza.sdk.immersiveads.DravizaSdkUnityImmersiveAdDelegate;
import com.draviza.sdk.nativeads.DravizaSdkUNativeAdDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game engine: starts the SDK through DravizaSdkWrapper, runs each kind of ad once, taps
 * the shown ads as a player would, and prints the events and what the screen holds after each step.
 * Run: mvn -B -q test -Dtest=WrapperExample
 */
@RunWith(RobolectricTestRunner.class)
public class WrapperExample {
    /**
     * The activity's content frame, read by tapTopAd and screen.
     */
    private ViewGroup root;

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new View(activity)); // the game's own view
        root = activity.findViewById(android.R.id.content);
        Events events = new Events(true);
        // Unlike DravizaSdkWrapperTest, it does not clear the wrapper's static instance first.
        DravizaSdkWrapper wrapper = DravizaSdkWrapper.instance();

        step("init");
        wrapper.init("example-app-key", activity, "AdsManager", true, true, 1, events.as(DravizaSdkDelegate.class));
        events.await("initializedStatus");

        step("interstitial, scene 1");
        wrapper.loadInterstitial(1);
        events.await("didLoadedInterstitial");
        // String concatenation evaluates left to right, so the loaded flag is read before
        // showInterstitial consumes the ad.
        System.out.println("  loaded: " + wrapper.isInterstitialLoaded(1) + ", shown: " + wrapper.showInterstitial(1));
        events.await("didDisplayInterstitial");
        screen();
        // The top child is now the full-screen ad, and tapping it closes the ad.
        tapTopAd();
        events.await("didCloseInterstitial");

        step("static interstitial, scene 2");
        wrapper.loadStaticInterstitial(2);
        events.await("staticInterstitialAdLoaded");
        System.out.println("  loaded: " + wrapper.isStaticInterstitialLoaded(2) + ", shown: " + wrapper.showStaticInterstitial(2));
        events.await("staticInterstitialAdShown");
        screen();
        tapTopAd();
        events.await("staticInterstitialAdClosed");

        step("rewarded video, scene 3");
        wrapper.loadRewardedVideoAd(3);
        events.await("rewardedVideoAdLoaded");
        System.out.println("  available: " + wrapper.isRewardedVideoAvailable(3) + ", shown: " + wrapper.showRewardedVideoAd(3));
        events.await("rewardedVideoAdShown");
        screen();
        tapTopAd();
        events.await("rewardedVideoAdClosed");

        step("banner 1, scene 4, bottom centre, 320x50");
        // Position 4 and size 0 give bottom centre and 320x50, as the step name says.
        wrapper.showBanner(1, 4, 4, 0, events.as(DravizaSdkBannerDelegate.class));
        events.await("bannerAdLoaded");

        step("icon 1, scene 5, medium, rotating, at 20,40");
        wrapper.loadIconAd(1, 5, events.as(DravizaSdkUIconAdDelegate.class));
        events.await("iconAdLoaded");
        wrapper.showIconAd(1, 5, 1, 0, true, 20, 40);
        events.await("didDisplayIconAd");

        step("immersive ad 1, scene 6, 16:9");
        wrapper.loadImmersiveAd(1, 6, events.as(DravizaSdkUnityImmersiveAdDelegate.class), 0);
        events.await("immersiveAdLoaded");

        step("native ad 7");
        wrapper.showNativeAd(7, events.as(DravizaSdkUNativeAdDelegate.class));
        events.await("onNativeAdLoaded");

        step("destroy banner 1 and icon 1");
        // No event is awaited for the banner's destroy; the icon's close is awaited so the final
        // screen shows both removals.
        wrapper.destroyBanner(1);
        wrapper.destroyIcon(1);
        events.await("didCloseIconAd");
        screen();
    }

    /** Prints what the screen holds after the step before, then the name of the next one. */
    private void step(String name) {
        // The screen comes first, so the output shows what the step just ended left behind.
        screen();
        System.out.println("== " + name);
    }

    private void tapTopAd() {
        System.out.println("  player taps the ad");
        // The last child is the view added most recently, which is the ad over the game.
        root.getChildAt(root.getChildCount() - 1).performClick();
    }

    /**
     * Prints the root's children one level deep. A non-empty group also shows its first child, and
     * a text view shows its text, so a banner frame holding a text view prints as
     * FrameLayout>TextView followed by the quoted text.
     */
    private void screen() {
        StringBuilder views = new StringBuilder("  screen:");
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            views.append(' ').append(child.getClass().getSimpleName());
            // Only a non-empty group is descended into, so an emptied banner frame prints as
            // FrameLayout alone.
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
                child = ((ViewGroup) child).getChildAt(0);
                views.append('>').append(child.getClass().getSimpleName());
            }
            // Checks the inner child when there was a descent, so a frame's text comes from the
            // view inside it.
            if (child instanceof TextView) {
                views.append("(\"").append(((TextView) child).getText()).append("\")");
            }
        }
        System.out.println(views);
    }
}
