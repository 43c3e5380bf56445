/*
 * Drives DravizaSdkWrapper under Robolectric the way the game engine would, one test per ad kind
 * or rule. Each test starts the wrapper, takes an ad through load, show, tap and destroy, and
 * checks two things: the events its delegates receive and the views left on the activity's content
 * root. The delegates are Events proxies, and events may arrive on other threads, so each check
 * waits for an event's text prefix rather than sleeping. newWrapper clears the static instance
 * before every test, so no loaded scene, banner or icon carries over between tests.
 */
package com.draviza.consoliadsunitywrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draviza.sdk.AppItUpAndroidPlugin;
import com.draviza.sdk.SDKPlatform;
import com.draviza.sdk.bannerads.CABannerController;
import com.draviza.sdk.bannerads.CABannerListener;
import com.draviza.sdk.bannerads.CABannerPosition;
import com.draviza.sdk.bannerads.CABannerSize;
import com.draviza.sdk.iconads.CAIconAdListener;
import com.draviza.sdk.iconads.CAIconSize;
import com.draviza.sdk.iconads.CAUIconAd;
import com.draviza.sdk.iconads.DravizaSdkUIconAdDelegate;
import com.draviza.sdk.iconads.IconAdView;
import com.draviza.sdk.immersiveads.CAUnityImmersiveAd;
import com.draviza.sdk.immersiveads.DravizaSdkUnityImmersiveAdDelegate;
import com.draviza.sdk.inapp.CAInAppDetails;
import com.draviza.sdk.inapp.CAInAppError;
import com.draviza.sdk.nativeads.DravizaSdkUNativeAdDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DravizaSdkWrapperTest {
    /**
     * The advertised package that click events are expected to carry; the expected event texts
     * below are built from it, so it must match the package the plugin reports on a tap.
     */
    private static final String PACKAGE = "com.example.advertised";

    /**
     * Built again with each test instance, which JUnit 4 creates for every test method, so seen()
     * holds only this test's main-delegate events; false keeps it from printing.
     */
    private final Events events = new Events(false);
    private Activity activity;
    /**
     * The activity's content frame. Child 0 is the plain View set in newWrapper, so a child count
     * of 1 means no ad view is left on screen.
     */
    private ViewGroup root;
    private DravizaSdkWrapper wrapper;

    @Before
    public void newWrapper() throws Exception {
        // The wrapper is the engine's one instance for the app's life; each test starts a new one.
        Field instance = DravizaSdkWrapper.class.getDeclaredField("sdkWrapper");
        instance.setAccessible(true);
        // A null target works because the field is static; clearing it makes the next instance()
        // call give this test its own wrapper instead of the previous test's.
        instance.set(null, null);
        wrapper = DravizaSdkWrapper.instance();
        // setup() takes the activity through create, start and resume, so it has a window and a
        // content root before anything is added.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the content root one child, the game's view, so any ad the wrapper adds sits at
        // index 1 or later.
        activity.setContentView(new View(activity));
        root = activity.findViewById(android.R.id.content);
    }

    /**
     * Starts the wrapper with the recording delegate and blocks until initializedStatus arrives,
     * failing after five seconds; most tests call this before anything else.
     */
    private void init(String appKey) throws InterruptedException {
        wrapper.init(appKey, activity, "AdsManager", true, false, 1, events.as(DravizaSdkDelegate.class));
        events.await("initializedStatus");
    }

    /**
     * The most recently added child of root, where a shown ad lands; with nothing shown it is the
     * game's view.
     */
    private View top() {
        return root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void initReportsTheStatus() throws Exception {
        init("app-key");
        // Init must report exactly one event; it is true for a non-empty key, while
        // callsBeforeInitOrAfterAFailedStartDoNothing expects false for an empty one.
        assertEquals(List.of("initializedStatus [true]"), events.seen());
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        init("app-key");
        wrapper.loadInterstitial(3);
        events.await("didLoadedInterstitial [3]");
        assertTrue(wrapper.isInterstitialLoaded(3));
        assertTrue(wrapper.showInterstitial(3));
        events.await("didDisplayInterstitial [3]");
        // Showing consumes the loaded ad, so the scene needs a new load before it can be shown
        // again.
        assertFalse(wrapper.isInterstitialLoaded(3));
        // Two children: the game's view plus the full-screen ad above it.
        assertEquals(2, root.getChildCount());

        // One tap both clicks and closes the ad; await only checks that a prefix has been seen, so
        // these two waits do not check the order of the events.
        top().performClick();
        events.await("didClickInterstitial [3, " + PACKAGE + "]");
        events.await("didCloseInterstitial [3]");
        // Only the game's view is left, because the tap took the ad off screen.
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void staticInterstitialLoadsShowsAndCloses() throws Exception {
        init("app-key");
        wrapper.loadStaticInterstitial(4);
        events.await("staticInterstitialAdLoaded [4]");
        assertTrue(wrapper.isStaticInterstitialLoaded(4));
        assertTrue(wrapper.showStaticInterstitial(4));
        events.await("staticInterstitialAdShown [4]");

        top().performClick();
        events.await("staticInterstitialAdClicked [4, " + PACKAGE + "]");
        events.await("staticInterstitialAdClosed [4]");
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void rewardedVideoRewardsThePlayer() throws Exception {
        init("app-key");
        wrapper.loadRewardedVideoAd(5);
        events.await("rewardedVideoAdLoaded [5]");
        assertTrue(wrapper.isRewardedVideoAvailable(5));
        assertTrue(wrapper.showRewardedVideoAd(5));
        events.await("rewardedVideoAdShown [5]");

        top().performClick();
        events.await("rewardedVideoAdClicked [5, " + PACKAGE + "]");
        // The same tap also completes the video; 10 is the reward amount the expected event text
        // carries.
        events.await("rewardedVideoAdCompleted [5, 10]");
        events.await("rewardedVideoAdClosed [5]");
    }

    @Test
    public void bannerIsPlacedAtItsGravityAndDestroyed() throws Exception {
        init("app-key");
        Events bannerEvents = new Events(false);
        // By the labels in WrapperExample, the arguments are banner id, scene, position and size.
        // Position 5 is expected to give bottom right, and size 0 a 50 high banner.
        wrapper.showBanner(1, 7, 5, 0, bannerEvents.as(DravizaSdkBannerDelegate.class));
        bannerEvents.await("bannerAdLoaded [7]");
        // The banner is expected inside its own FrameLayout on root, placed by that frame's layout
        // gravity, with the banner view as the frame's first child.
        FrameLayout frame = (FrameLayout) top();
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) frame.getLayoutParams()).gravity);
        View banner = frame.getChildAt(0);
        // 50 pixels equals the banner's 50 dp height here because Robolectric's default screen
        // density is 1.0.
        assertEquals(50, banner.getLayoutParams().height);

        banner.performClick();
        bannerEvents.await("bannerAdClicked [7, " + PACKAGE + "]");
        // Destroy must do two things: take the banner out of its frame and take the frame off
        // root, so both counts are checked.
        wrapper.destroyBanner(1);
        assertEquals(1, root.getChildCount());
        assertEquals(0, frame.getChildCount());

        // Size 99 is unknown. The prefix stops before the error text, so any message passes, but
        // no frame may be left behind.
        wrapper.showBanner(2, 7, 0, 99, bannerEvents.as(DravizaSdkBannerDelegate.class));
        bannerEvents.await("bannerAdFailedToLoad [7");
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void iconIsShownAtItsMarginsAndDestroyed() throws Exception {
        init("app-key");
        Events iconEvents = new Events(false);
        // Icon load events go to the icon delegate, while display, click and close events go to
        // the main delegate, so the awaits below use events.
        wrapper.loadIconAd(1, 8, iconEvents.as(DravizaSdkUIconAdDelegate.class));
        iconEvents.await("iconAdLoaded");
        // By the labels in WrapperExample: icon id 1, scene 8, size 1 for medium, rotating, and 20
        // and 40 as left and top margins. The 0 is not checked here.
        wrapper.showIconAd(1, 8, 1, 0, true, 20, 40);
        events.await("didDisplayIconAd [8]");
        // The icon view is expected directly on root, just above the game's view, rather than
        // inside a frame as a banner is.
        IconAdView icon = (IconAdView) root.getChildAt(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(20, params.leftMargin);
        assertEquals(40, params.topMargin);
        // The rotating flag is expected to attach an animation to the icon.
        assertTrue(icon.getAnimation() != null);

        icon.performClick();
        events.await("didClickIconAd [8, " + PACKAGE + "]");
        wrapper.destroyIcon(1);
        events.await("didCloseIconAd [8]");
        assertEquals(1, root.getChildCount());

        // Id 2 with size 99 must report a display failure for scene 8; the prefix leaves the error
        // text open.
        wrapper.showIconAd(2, 8, 99, 0, false, 0, 0);
        events.await("didFailedToDisplayIconAd [8");
    }

    @Test
    public void bannerReloadAndIconRedisplayOffTheUiThreadCanStillBeDestroyed() throws Exception {
        init("app-key");
        // An SDK that loads each banner twice, as on a reload, and reports icon displays off the UI thread.
        AppItUpAndroidPlugin plugin = new AppItUpAndroidPlugin(activity, "app-key", wrapper, true, false, SDKPlatform.fromInteger(1)) {
            @Override
            public void showBanner(String scene, Activity activity, CABannerSize size, CABannerPosition position, FrameLayout bannerFrame,
                                   CABannerController bannerController, CABannerListener listener) {
                super.showBanner(scene, activity, size, position, bannerFrame, bannerController, listener);
                // A second bannerAdLoaded for the same scene, as a reload would send, so the
                // wrapper's listener sees two loads for one banner.
                listener.bannerAdLoaded(scene);
            }

            @Override
            public void showIconAd(String scene, Activity activity, IconAdView iconAdView, CAIconAdListener listener, CAIconSize iconSize) {
                // Runs the plugin's display on a new thread and joins it, so the listener calls
                // come off the UI thread, yet showIconAd still returns only after they finish.
                Thread display = new Thread(() -> super.showIconAd(scene, activity, iconAdView, listener, iconSize));
                display.start();
                try {
                    display.join();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        // Swapped in after init, so every later wrapper call in this test goes through the
        // subclass above.
        Field field = DravizaSdkWrapper.class.getDeclaredField("appItUpAndroidPlugin");
        field.setAccessible(true);
        field.set(wrapper, plugin);

        // A null delegate here means the wrapper's own listener calls are the only thing under
        // test.
        wrapper.showBanner(1, 7, 5, 0, null);
        assertEquals(2, root.getChildCount());
        // Even after two loaded events there is one frame holding one banner.
        assertEquals(1, ((FrameLayout) top()).getChildCount());
        wrapper.showIconAd(1, 8, 1, 0, false, 0, 0);
        // Runs whatever has been posted to the main looper, such as UI work handed back from the
        // display thread, before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        wrapper.showIconAd(1, 8, 1, 0, false, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The game's view, the banner frame and one icon: showing the icon again under id 1 must
        // not add a second icon view.
        assertEquals(3, root.getChildCount());

        wrapper.destroyBanner(1);
        wrapper.destroyIcon(1);
        shadowOf(Looper.getMainLooper()).idle();
        // After both destroys and the posted work, only the game's view remains.
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void immersiveAdLoads() throws Exception {
        init("app-key");
        Events immersiveEvents = new Events(false);
        // By the label in WrapperExample, aspect ratio 0 is 16:9.
        wrapper.loadImmersiveAd(1, 9, immersiveEvents.as(DravizaSdkUnityImmersiveAdDelegate.class), 0);
        immersiveEvents.await("immersiveAdLoaded");
    }

    @Test
    public void nativeAdLoads() throws Exception {
        init("app-key");
        Events nativeEvents = new Events(false);
        wrapper.showNativeAd(6, nativeEvents.as(DravizaSdkUNativeAdDelegate.class));
        nativeEvents.await("onNativeAdLoaded");
    }

    @Test
    public void purchasesAndErrorsReachTheDelegateAsJson() throws Exception {
        init("app-key");
        wrapper.onInAppPurchaseSuccessed(new CAInAppDetails("coins", "order-1", "token", 42L));
        wrapper.onInAppPurchaseRestored(new CAInAppDetails("noads", "order-2", "token", 43L));
        wrapper.onInAppPurchaseFailed(new CAInAppError("gems", 7, "declined"));
        wrapper.onError("offline");
        // The full JSON is checked for one purchase: productId, orderId, purchaseToken and
        // purchaseTime in that order, with the time as a number.
        events.await("onInAppPurchaseSuccessed [{\"productId\":\"coins\",\"orderId\":\"order-1\",\"purchaseToken\":\"token\",\"purchaseTime\":42}]");
        events.await("onInAppPurchaseRestored [{\"productId\":\"noads\"");
        // Errors carry productId, a numeric code and a message.
        events.await("onInAppPurchaseFailed [{\"productId\":\"gems\",\"code\":7,\"message\":\"declined\"}]");
        events.await("onError [offline]");
    }

    @Test
    public void callsBeforeInitOrAfterAFailedStartDoNothing() throws Exception {
        // Before init, a show returns false and loads do nothing; none of these calls may throw.
        assertFalse(wrapper.showInterstitial(1));
        wrapper.loadRewardedVideoAd(1);
        wrapper.showBanner(1, 1, 0, 0, events.as(DravizaSdkBannerDelegate.class));

        // An empty key makes the start fail, which is reported as initializedStatus false.
        init("");
        assertEquals(List.of("initializedStatus [false]"), events.seen());
        wrapper.loadInterstitial(1);
        assertFalse(wrapper.isInterstitialLoaded(1));
        assertFalse(wrapper.showInterstitial(1));
        wrapper.showBanner(1, 1, 0, 0, events.as(DravizaSdkBannerDelegate.class));
        // Nothing should happen, so there is no event to await; the short sleep gives any stray
        // event time to arrive before the list is checked.
        Thread.sleep(200);
        assertEquals(List.of("initializedStatus [false]"), events.seen());
        // No banner frame was added despite the show call.
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void showWithNothingLoadedFails() throws Exception {
        init("app-key");
        assertFalse(wrapper.showInterstitial(1));
        assertFalse(wrapper.showStaticInterstitial(1));
        assertFalse(wrapper.showRewardedVideoAd(1));
        // The interstitial and static interstitial failures carry an empty error text; the
        // rewarded prefix leaves its error open.
        events.await("didFailedToDisplayInterstitial [1, ]");
        events.await("staticInterstitialAdFailedToDisplay [1, ]");
        events.await("rewardedVideoAdShownFailed [1");
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void destroyOfAnUnknownIdDoesNothing() throws Exception {
        init("app-key");
        wrapper.showBanner(1, 7, 0, 0, events.as(DravizaSdkBannerDelegate.class));
        events.await("bannerAdLoaded");
        wrapper.destroyBanner(2);
        wrapper.destroyIcon(2);
        // The game's view plus banner 1's frame: destroying an unknown id leaves the banner in
        // place.
        assertEquals(2, root.getChildCount());
    }

    @Test
    public void secondLoadUnderTheSameIdClosesTheFirstAd() throws Exception {
        init("app-key");
        Events adEvents = new Events(false);
        wrapper.loadIconAd(1, 8, adEvents.as(DravizaSdkUIconAdDelegate.class));
        wrapper.loadImmersiveAd(1, 9, adEvents.as(DravizaSdkUnityImmersiveAdDelegate.class), 0);
        adEvents.await("iconAdLoaded");
        adEvents.await("immersiveAdLoaded");
        // argument returns the first CAUIconAd any event carried, which is the one from the first
        // load, since later arguments are appended after it.
        CAUIconAd icon = adEvents.argument(CAUIconAd.class);
        CAUnityImmersiveAd immersive = adEvents.argument(CAUnityImmersiveAd.class);
        // The icon and the immersive ad share id 1 but are different kinds, so neither closes the
        // other.
        assertFalse(icon.isClosed() || immersive.isClosed());

        wrapper.loadIconAd(1, 8, adEvents.as(DravizaSdkUIconAdDelegate.class));
        wrapper.loadImmersiveAd(1, 9, adEvents.as(DravizaSdkUnityImmersiveAdDelegate.class), 0);
        // This is checked right after the calls with no await, so the earlier ads must already be
        // closed when each load returns.
        assertTrue(icon.isClosed() && immersive.isClosed());
    }

    @Test
    public void loadsNeedADelegateAndAKnownAspectRatio() throws Exception {
        init("app-key");
        // Loads with a null delegate must fail quietly; nothing may reach the main delegate.
        wrapper.loadIconAd(1, 8, null);
        wrapper.loadImmersiveAd(1, 9, null, 0);
        wrapper.showNativeAd(6, null);

        Events adEvents = new Events(false);
        // Aspect ratio 99 is unknown and is reported as a load failure to the given delegate.
        wrapper.loadImmersiveAd(2, 9, adEvents.as(DravizaSdkUnityImmersiveAdDelegate.class), 99);
        adEvents.await("immersiveAdFailedToLoad");
        // Only the init event reached the main delegate, so none of the failures above was
        // reported there.
        assertEquals(List.of("initializedStatus [true]"), events.seen());
    }
}
