/*
 * Bridges a host game layer to the ad plugin. One shared wrapper owns the plugin object, forwards
 * load, show and destroy requests for interstitial, static interstitial, rewarded, banner, icon,
 * native and immersive ads, and relays the plugin's callbacks back to host delegates. Numeric ids
 * from the host are turned into strings for most plugin calls and for map keys. Every request
 * checks a volatile flag that init sets and initializedStatus later overwrites, so calls made
 * before init, or after a false status, do nothing or return false. View work goes through the
 * activity's UI thread, while each callback to a host delegate runs on its own newly started
 * thread.
 */
package com.draviza.consoliadsunitywrapper;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draviza.sdk.AppItUpAndroidPlugin;
import com.draviza.sdk.AppItUpDelegateInterface;
import com.draviza.sdk.SDKPlatform;
import com.draviza.sdk.bannerads.CABannerListener;
import com.draviza.sdk.bannerads.CABannerPosition;
import com.draviza.sdk.iconads.CAIconAdListener;
import com.draviza.sdk.iconads.CAIconSize;
import com.draviza.sdk.iconads.CAUIconAd;
import com.draviza.sdk.iconads.CAUnityIconLoadDelegate;
import com.draviza.sdk.iconads.DravizaSdkUIconAdDelegate;
import com.draviza.sdk.iconads.IconAdView;
import com.draviza.sdk.iconads.IconAnimationConstant;
import com.draviza.sdk.immersiveads.CAUnityImmersiveAd;
import com.draviza.sdk.immersiveads.CAUnityImmersiveLoadDelegate;
import com.draviza.sdk.immersiveads.DravizaSdkUnityImmersiveAdDelegate;
import com.draviza.sdk.immersiveads.ImmersiveAdAspectRatioSize;
import com.draviza.sdk.inapp.CAInAppDetails;
import com.draviza.sdk.inapp.CAInAppError;
import com.draviza.sdk.nativeads.CANativeULoadDelegate;
import com.draviza.sdk.nativeads.CAUnityNativeAd;
import com.draviza.sdk.nativeads.DravizaSdkUNativeAdDelegate;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements the plugin's delegate interface itself, so the plugin built in init reports every ad,
 * purchase, error and init event to this object, which then passes each one on to the matching
 * host delegate.
 */
public class DravizaSdkWrapper implements AppItUpDelegateInterface {
    /**
     * Single shared instance, created lazily by instance().
     */
    private static DravizaSdkWrapper sdkWrapper;
    /**
     * Plugin object; it stays null until the first init call, and a non-null value is what makes
     * later init calls do nothing.
     */
    private AppItUpAndroidPlugin appItUpAndroidPlugin;
    /**
     * Activity passed to init; it is used for runOnUiThread, as the owner of the content root that
     * views are added to, and as the activity handed to show calls.
     */
    private Activity activity;
    /**
     * Banners currently placed on screen, keyed by the host's banner id as a decimal string, so id
     * 7 becomes the key "7".
     */
    private ConcurrentHashMap<String, CAUnityBanner> bannerHashMap = new ConcurrentHashMap<String, CAUnityBanner>();
    /**
     * Icon views shown by showIconAd, keyed by instance id string; destroyIcon looks up the view
     * to hide and detach here.
     */
    private ConcurrentHashMap<String, IconAdView> iconHashMap = new ConcurrentHashMap<>();
    /**
     * Loaded icon ads keyed by icon id string; a new loadIconAd for the same id closes and drops
     * the previous ad before requesting another.
     */
    private ConcurrentHashMap<String, CAUIconAd> iconCache = new ConcurrentHashMap<>();
    /**
     * Loaded immersive ads keyed by immersive id string, replaced in the same way as iconCache.
     */
    private ConcurrentHashMap<String, CAUnityImmersiveAd> immersiveCache = new ConcurrentHashMap<>();
    /**
     * Host delegate for interstitial, static interstitial, rewarded, icon display, purchase, error
     * and init events; it is set only by the first init call.
     */
    private DravizaSdkDelegate dravizaSdkDelegate;

    /**
     * Checked at the top of every public request. It is volatile so that the value written by
     * initializedStatus on the plugin's callback thread is seen by whichever thread calls the
     * request methods.
     */
    private volatile boolean isAppItUpInitialized = false;
    private String gameObjectName = "";

    private DravizaSdkWrapper() {}

    /**
     * The first call creates the wrapper and later calls return the same object, so all callers
     * share the maps, the plugin and the delegate.
     */
    public static DravizaSdkWrapper instance() {
        if (sdkWrapper == null) {
            sdkWrapper = new DravizaSdkWrapper();
        }

        return sdkWrapper;
    }

    /**
     * Only the first call takes effect. Once the plugin exists, later calls are ignored, along
     * with their activity, delegate, object name and mode flags. The flag is set to true before
     * the plugin is built, so requests pass the check at once, and initializedStatus(false) can
     * shut them off later. platformValue is mapped through SDKPlatform.fromInteger.
     */
    public void init(String appKey, Activity activity, String gameObjectName, boolean isTestMode, boolean debugMode, int platformValue, DravizaSdkDelegate dravizaSdkDelegate) {
            if (appItUpAndroidPlugin == null) {
                this.dravizaSdkDelegate = dravizaSdkDelegate;
                this.activity = activity;
                this.gameObjectName = gameObjectName;
                isAppItUpInitialized = true;
                // Passes this wrapper as the plugin's delegate, which is how the plugin reaches
                // every callback method further down.
                appItUpAndroidPlugin = new AppItUpAndroidPlugin(this.activity, appKey, this, isTestMode, debugMode, SDKPlatform.fromInteger(platformValue));
            }
    }

    /**
     * Returns false before init or while the flag is false. Otherwise it returns the plugin's
     * answer, passing the scene id as an int, whereas the load and show calls pass it as a string.
     */
    public boolean isInterstitialLoaded(int sceneId) {
        if(!isAppItUpInitialized) return false;
        if (appItUpAndroidPlugin != null) {
            return appItUpAndroidPlugin.isInterstitialLoaded(sceneId);

        }

        return false;
    }

    public void loadInterstitial(int sceneId) {
        if(!isAppItUpInitialized) return;
        if (appItUpAndroidPlugin != null) {
            // The int scene id is sent as its decimal string, so 3 becomes "3". The outcome
            // arrives later through didLoadedInterstitial or didFailedToLoadInterstitial.
            appItUpAndroidPlugin.loadInterstitial(""+sceneId);
        }
    }

    public boolean showInterstitial(int sceneId) {
        if(!isAppItUpInitialized) return false;
        if (appItUpAndroidPlugin != null) {
           // Shows on the stored activity and returns the plugin's boolean. Display, click, close
           // or failure events then follow through the interstitial callbacks.
           return appItUpAndroidPlugin.showInterstitial("" + sceneId, activity);

        }
        return false;
    }

    /**
     * Same checks and string conversion as loadInterstitial, routed to the static interstitial
     * calls; the outcome comes back through the staticInterstitial callbacks.
     */
    public void loadStaticInterstitial(int sceneId) {
        if(!isAppItUpInitialized) return;
        if (appItUpAndroidPlugin != null) {
            appItUpAndroidPlugin.loadStaticInterstitial("" + sceneId);
        }
    }

    /**
     * Like isInterstitialLoaded, this passes the int scene id to the plugin unchanged.
     */
    public boolean isStaticInterstitialLoaded(int sceneId) {
        if(!isAppItUpInitialized) return false;
        if (appItUpAndroidPlugin != null) {
            return appItUpAndroidPlugin.isStaticInterstitialLoaded(sceneId);

        }
        return false;
    }

    public boolean showStaticInterstitial(int sceneId) {
        if(!isAppItUpInitialized) return false;
        if (appItUpAndroidPlugin != null) {
            return appItUpAndroidPlugin.showStaticInterstitial("" + sceneId, activity);

        }
        return false;
    }

    /**
     * Same checks and string conversion as for interstitials. The loaded, failed and completed
     * events, the last with its reward amount, come back through the rewardedVideoAd callbacks.
     */
    public void loadRewardedVideoAd(int sceneId) {
        if(!isAppItUpInitialized) return;
        if (appItUpAndroidPlugin != null) {
            appItUpAndroidPlugin.loadRewardedVideoAd(""+sceneId);
        }
    }

    /**
     * Returns false before init or while the flag is false; otherwise it asks the plugin with the
     * int scene id.
     */
    public boolean isRewardedVideoAvailable(int sceneId) {
        if(!isAppItUpInitialized) return false;
        if (appItUpAndroidPlugin != null) {
            return appItUpAndroidPlugin.isRewardedVideoAvailable(sceneId);

        }
        return false;
    }

    /**
     * Shows on the stored activity. Its boolean is the plugin's answer to the show request, not
     * whether the reward was earned.
     */
    public boolean showRewardedVideoAd(int sceneId) {
        if(!isAppItUpInitialized) return false;
        if (appItUpAndroidPlugin != null) {
            return appItUpAndroidPlugin.showRewardedVideoAd(""+sceneId, activity);

        }
        return false;
    }

    /**
     * Tears down the banner stored under this id, if there is one, and ignores unknown ids. The
     * destroy is posted to the UI thread because it touches views, but the map entry is removed
     * right away. A lookup made just after this call therefore no longer finds the banner, even if
     * the teardown has not run yet.
     */
    public void destroyBanner(int id) {
        if(!isAppItUpInitialized) return;
        if (appItUpAndroidPlugin != null) {
            String bannerId = ""+id;
            if(bannerHashMap.containsKey(bannerId)) {
                // Held in a local so the posted runnable keeps this banner after its map entry is
                // removed.
                CAUnityBanner unityBanner = bannerHashMap.get(bannerId);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unityBanner.destroyBanner(activity);
                    }
                });
                 bannerHashMap.remove(bannerId);
            }
        }
    }
    /**
     * Hides and detaches the icon view stored under this instance id, and ignores unknown ids and
     * null entries. All of the view work happens in one UI-thread runnable. showIconAd calls this
     * just before it adds a new view under the same id, so the old view is cleared first.
     */
    public void destroyIcon(int iconId) {
        if(!isAppItUpInitialized) return;
        if (appItUpAndroidPlugin != null) {
            String iconAdId = ""+iconId;
            if(iconHashMap.containsKey(iconAdId)) {
                IconAdView iconAdView = iconHashMap.get(iconAdId);
                if(iconAdView != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iconAdView.hideAd();
                            // Unlike banners, the map entry is removed only when the UI runnable
                            // runs, and only while the id still maps to this view, not to a newer
                            // icon stored under the same id in the meantime.
                            iconHashMap.remove(iconAdId, iconAdView);
                            // The view is detached only if it has a parent. showIconAd attaches
                            // icons to the content root, so that is where it is removed from.
                            if(iconAdView.getParent() != null) {
                                ViewGroup rootView = activity.findViewById(android.R.id.content);
                                rootView.removeView(iconAdView);
                            }

                        }
                    });
                }
            }
        }
    }
    /**
     * Requests an immersive ad for the scene and, on success, caches it under immersiveAdId. Any
     * ad already cached under that id is closed with trackAdClose and dropped before the new
     * request, so at most one ad per id stays cached. Nothing is requested while the flag is false
     * or the delegate is null. aspectRatioType is converted to an aspect ratio size before the
     * flag is checked.
     */
    public void loadImmersiveAd(int immersiveAdId, int scene, DravizaSdkUnityImmersiveAdDelegate immersiveAdDelegate,
                                int aspectRatioType) {
        ImmersiveAdAspectRatioSize aspectRatio = ImmersiveAdAspectRatioSize.castToImmersiveAdAspectRatioSize(aspectRatioType);
        if(!isAppItUpInitialized) return;
        if (appItUpAndroidPlugin != null && immersiveAdDelegate != null) {
            String immersiveId = ""+immersiveAdId;
            if(immersiveCache.containsKey(immersiveId)) {
                CAUnityImmersiveAd immersiveAd = immersiveCache.get(immersiveId);
                // The old ad is closed even if the new load fails later, in which case the id is
                // left with no cached ad.
                immersiveAd.trackAdClose();
                immersiveCache.remove(immersiveId);
            }
            appItUpAndroidPlugin.loadImmersiveForUnityPlatform(""+scene, new CAUnityImmersiveLoadDelegate() {
                @Override
                public void immersiveAdLoaded(CAUnityImmersiveAd immersiveAd, String sceneId, boolean isImmersiveAdMuted) {
                    // The host delegate is attached to the ad before the ad is cached and
                    // reported, so events the ad raises later go to the same delegate that
                    // receives the load.
                    if(immersiveAd != null && immersiveAdDelegate != null) {
                        immersiveAd.setImmersiveAdDelegate(immersiveAdDelegate);
                        immersiveCache.put(immersiveId, immersiveAd);
                        // The load is relayed on a new thread, so host code does not run on the
                        // plugin's calling thread. Every relay to a host delegate in this class
                        // follows this pattern.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                    if(immersiveAdDelegate != null) {
                                        immersiveAdDelegate.immersiveAdLoaded(immersiveAd, sceneId, isImmersiveAdMuted);
                                    }

                            }
                        });
                        thread.start();
                    }
                }

                @Override
                public void immersiveAdFailedToLoad(String error, String sceneId) {
                    // A failed load leaves no cache entry for this id, because any earlier ad was
                    // already removed before the request.
                    if(immersiveAdDelegate != null) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if(immersiveAdDelegate != null) {
                                    immersiveAdDelegate.immersiveAdFailedToLoad(error, sceneId);
                                }
                            }
                        });
                        thread.start();
                    }
                }
            }, aspectRatio);
        }
    }



    /**
     * Follows the same flow as loadImmersiveAd, for icon ads: close and drop any icon ad cached
     * under iconId, request a new one for the scene, then cache it and relay the result on a new
     * thread. This only caches the ad object; putting an icon view on screen is done by
     * showIconAd.
     */
    public void loadIconAd(int iconId, int scene, DravizaSdkUIconAdDelegate iconAdDelegate) {
        if(!isAppItUpInitialized) return;
        if (appItUpAndroidPlugin != null && iconAdDelegate != null) {
            String iconAdId = ""+iconId;
            if(iconCache.containsKey(iconAdId)) {
                CAUIconAd iconAd = iconCache.get(iconAdId);
                iconAd.trackAdClose();
                iconCache.remove(iconAdId);
            }
            appItUpAndroidPlugin.loadIconForUnityPlatform(""+scene, new CAUnityIconLoadDelegate() {
                @Override
                public void iconAdLoaded(CAUIconAd iconAd, String sceneId) {
                    if(iconAd != null && iconAdDelegate != null) {
                        // The delegate is attached before caching, so ad events after the load
                        // reach the same host delegate.
                        iconAd.setIconAdDelegate(iconAdDelegate);
                        iconCache.put(iconAdId, iconAd);
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                if (iconAdDelegate != null) {
                                    iconAdDelegate.iconAdLoaded(iconAd, sceneId);
                                }

                            }
                        });
                        thread.start();
                    }
                }



                @Override
                public void iconAdFailedToLoad(String error, String sceneId) {
                    if(iconAdDelegate != null) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if(iconAdDelegate != null) {
                                    iconAdDelegate.iconAdFailedToLoad(error, sceneId);
                                }
                            }
                        });
                        thread.start();
                    }


                }
            });
        }
    }

    /**
     * Builds an icon view and its listener on the UI thread, then asks the plugin to show the
     * scene's icon into that view at the given size. The view goes on screen only once the plugin
     * reports a display, and it then replaces any icon stored under instanceID. The animation
     * settings and pixel offsets reach the view through createIconAdView, and iconSize is mapped
     * through CAIconSize.fromInteger.
     */
    public void showIconAd(int instanceID, int scene, int iconSize, int animationType, boolean isAnimationInfinite, int adLayoutX, int adLayoutY) {
        if(!isAppItUpInitialized) return;
        if (appItUpAndroidPlugin != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                      // Built inside the UI runnable, together with the listener that captures it.
                      final IconAdView iconAdView = createIconAdView(activity, animationType, isAnimationInfinite, adLayoutX, adLayoutY);
                    CAIconAdListener adListener = new CAIconAdListener() {
                        @Override
                        public void didDisplayIconAd(String sceneId) {
                            // Clears the previous icon for this instance id first. runOnUiThread
                            // runs its action at once when already on the UI thread and otherwise
                            // posts it in order, so the old view's removal runs before the add
                            // below.
                            destroyIcon(instanceID);
                            ViewGroup rootView = activity.findViewById(android.R.id.content);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Index 1 places the icon right after the content root's first
                                    // child, so it draws above that child and below any later
                                    // children.
                                    rootView.addView(iconAdView, 1);
                                }
                            });

                            String instance = ""+instanceID;
                            // Stored right away, possibly before the posted add has run. The
                            // conditional removal in destroyIcon keeps this new entry even if the
                            // old view's runnable runs afterwards.
                            iconHashMap.put(instance, iconAdView);
                            // Icon display, failure, close, click and refresh events all go to the
                            // delegate given to init, each on a new thread.
                            if (dravizaSdkDelegate != null) {
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dravizaSdkDelegate != null) {
                                            dravizaSdkDelegate.didDisplayIconAd(sceneId);
                                        }
                                    }
                                });
                                thread.start();

                            }


                        }

                        @Override
                        public void didFailedToDisplayIconAd(String sceneId, String error) {
                            // A failed display adds no view and leaves any earlier icon under this
                            // instance id in place.
                            if (dravizaSdkDelegate != null) {
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dravizaSdkDelegate != null) {
                                            dravizaSdkDelegate.didFailedToDisplayIconAd(sceneId, error);
                                        }
                                    }
                                });
                                thread.start();

                            }

                        }

                        @Override
                        public void didCloseIconAd(String sceneId) {
                            if (dravizaSdkDelegate != null) {
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dravizaSdkDelegate != null) {
                                            dravizaSdkDelegate.didCloseIconAd(sceneId);
                                        }
                                    }
                                });
                                thread.start();

                            }

                        }

                        @Override
                        public void didClickIconAd(String sceneId, String packageName) {
                            if (dravizaSdkDelegate != null) {
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dravizaSdkDelegate != null) {
                                            dravizaSdkDelegate.didClickIconAd(sceneId, packageName);
                                        }
                                    }
                                });
                                thread.start();
                            }

                        }

                        @Override
                        public void didRefreshIconAd(String sceneId) {
                            if (dravizaSdkDelegate != null) {
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dravizaSdkDelegate != null) {
                                            dravizaSdkDelegate.didRefreshIconAd(sceneId);
                                        }
                                    }
                                });
                                thread.start();
                            }

                        }
                    };

                    // The plugin is given a view that is not yet attached; didDisplayIconAd above
                    // attaches it to the screen.
                    appItUpAndroidPlugin.showIconAd(""+scene, activity, iconAdView, adListener, CAIconSize.fromInteger(iconSize));
                }
            });

        }
    }

    /**
     * Requests a native ad, using id itself as the scene string. The loaded ad gets the host
     * delegate attached before the load is relayed, so its later events reach that same delegate.
     * Native ads are not stored in any map here.
     */
    public void showNativeAd(int id, DravizaSdkUNativeAdDelegate nativeAdDelegate) {
        String scene = ""+id;
        if(!isAppItUpInitialized) return;
        if (appItUpAndroidPlugin != null && nativeAdDelegate != null) {
            appItUpAndroidPlugin.showNativeUnity(scene, new CANativeULoadDelegate() {
                @Override
                public void onNativeAdLoaded(CAUnityNativeAd nativeAd) {
                    nativeAd.setDravizaSdkUNativeAdDelegate(nativeAdDelegate);
                    if(nativeAdDelegate != null) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if(nativeAdDelegate != null) {
                                    nativeAdDelegate.onNativeAdLoaded(nativeAd);
                                }
                            }
                        });
                        thread.start();
                    }
                }

                @Override
                public void onNativeAdFailedToLoad() {
                    if (nativeAdDelegate != null) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (nativeAdDelegate != null) {
                                    nativeAdDelegate.onNativeAdFailedToLoad();
                                }
                            }
                        });
                        thread.start();
                    }
                }
            });
        }
    }

    /**
     * Creates a banner holder from the type and size, then asks the plugin to fill its frame for
     * the scene. The frame goes on screen only in bannerAdLoaded. The on-screen position comes
     * from the holder's gravity at that point, even though the plugin call always receives
     * CABannerPosition.TOPLEFT.
     */
    public void showBanner(int bannerId, int scene, int bannerType,int bannerSize,  DravizaSdkBannerDelegate bannerDelegate ) {
        if(!isAppItUpInitialized) return;
        if (appItUpAndroidPlugin != null) {
            CAUnityBanner banner = new CAUnityBanner(bannerType, bannerSize, activity);
            CABannerListener bannerListener = new CABannerListener() {
                @Override
                public void bannerAdLoaded(String sceneId) {
                    FrameLayout frameLayout = banner.getBannerFrame();
                    // bannerAdLoaded can fire again for a banner whose frame is already attached.
                    // Detaching first avoids an addView on a view that already has a parent, which
                    // Android rejects with an exception. Any exception from the removal is
                    // ignored.
                    if(frameLayout.getParent() != null) {
                        ViewGroup rootView = activity.findViewById(android.R.id.content);
                        try {
                            rootView.removeView(frameLayout);
                        }catch(Exception e) {

                        }

                    }

                    ViewGroup rootView = activity.findViewById(android.R.id.content);
                     activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // WRAP_CONTENT in both directions plus the holder's gravity, so the
                            // banner keeps its own size and sits where that gravity places it in
                            // the content root.
                            rootView.addView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, banner.getAdPositionGravity()));
                        }
                    });
                    // Keyed by the host's banner id rather than the scene, so two banners for one
                    // scene can coexist under different ids.
                    String bannerID = ""+ bannerId;
                    // Any earlier banner under the same id is destroyed before the new one is
                    // stored. This runs after the add above has been queued, so only the older
                    // banner is torn down; a reload of this same banner keeps it.
                    if (bannerHashMap.get(bannerID) != banner) {
                        destroyBanner(bannerId);
                    }
                    bannerHashMap.put(bannerID, banner);
                    if (bannerDelegate != null) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (bannerDelegate != null) {
                                    // Relays the scene passed to showBanner, not the sceneId the
                                    // plugin supplied.
                                    bannerDelegate.bannerAdLoaded(""+scene);
                                }
                            }
                        });
                        thread.start();
                    }
                }

                @Override
                public void bannerAdFailedToLoad(String sceneId, String error) {
                    if (bannerDelegate != null) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (bannerDelegate != null) {
                                    bannerDelegate.bannerAdFailedToLoad(sceneId, error);
                                }
                            }
                        });
                        thread.start();
                    }
                }

                @Override
                public void bannerAdRefreshed(String sceneId) {
                    if (bannerDelegate != null) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (bannerDelegate != null) {
                                    bannerDelegate.bannerAdRefreshed(sceneId);
                                }
                            }
                        });
                        thread.start();
                    }
                }

                @Override
                public void bannerAdClicked(String sceneId, String packageName) {
                    if (bannerDelegate != null) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (bannerDelegate != null) {
                                    bannerDelegate.bannerAdClicked(sceneId, packageName);
                                }
                            }
                        });
                        thread.start();
                    }
                }

                @Override
                public void bannerAdClosed(String sceneId) {
                    if (bannerDelegate != null) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (bannerDelegate != null) {
                                    bannerDelegate.bannerAdClosed(sceneId);
                                }
                            }
                        });
                        thread.start();
                    }
                }
            };
            // The size, frame and controller all come from the holder built above, so the frame
            // the plugin fills is the same one bannerAdLoaded attaches.
            appItUpAndroidPlugin.showBanner("" + scene, activity, banner.getBannerSize(), CABannerPosition.TOPLEFT, banner.getBannerFrame(), banner.getBannerController(), bannerListener);

        }
    }
    @Override
    public void nativeAdClicked(String sceneId, String packageName) {
    }
    /**
     * From here on, each plugin callback follows one pattern: check the host delegate, then relay
     * on a new thread with a second check. Because each event gets its own thread, the host can
     * receive two quick events in either order.
     */
    @Override
    public void didLoadedInterstitial(String sceneId) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.didLoadedInterstitial(sceneId);
                    }
                }
            });
            thread.start();

        }
    }

    @Override
    public void didFailedToLoadInterstitial(String sceneId, String error) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.didFailedToLoadInterstitial(sceneId, error);
                    }
                }
            });
            thread.start();

        }

    }

    @Override
    public void didCloseInterstitial(String sceneId) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.didCloseInterstitial(sceneId);
                    }
                }
            });
            thread.start();

        }
    }

    @Override
    public void didClickInterstitial(String sceneId, String packageName) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.didClickInterstitial(sceneId, packageName);
                    }
                }
            });
            thread.start();

        }
    }

    @Override
    public void didDisplayInterstitial(String sceneId) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.didDisplayInterstitial(sceneId);
                    }
                }
            });
            thread.start();

        }
    }

    /**
     * This plugin event carries no error text, so an empty string fills the host callback's error
     * argument.
     */
    @Override
    public void didFailedToDisplayInterstitial(String sceneId) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.didFailedToDisplayInterstitial(sceneId, "");
                    }
                }
            });
            thread.start();

        }
    }
    @Override
    public void staticInterstitialAdLoaded(String sceneId) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.staticInterstitialAdLoaded(sceneId);
                    }
                }
            });
            thread.start();

        }
    }

    @Override
    public void staticInterstitialAdFailedToLoaded(String sceneId, String error) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.staticInterstitialAdFailedToLoaded(sceneId, error);
                    }
                }
            });
            thread.start();

        }
    }

    @Override
    public void staticInterstitialAdClosed(String sceneId) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.staticInterstitialAdClosed(sceneId);
                    }
                }
            });
            thread.start();

        }
    }

    @Override
    public void staticInterstitialAdClicked(String sceneId, String packageName) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.staticInterstitialAdClicked(sceneId, packageName);
                    }
                }
            });
            thread.start();

        }
    }

    @Override
    public void staticInterstitialAdShown(String sceneId) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.staticInterstitialAdShown(sceneId);
                    }
                }
            });
            thread.start();

        }
    }

    /**
     * Relayed to the host method named staticInterstitialAdFailedToDisplay, again with an empty
     * error string.
     */
    @Override
    public void staticInterstitialAdFailedToShown(String sceneId) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.staticInterstitialAdFailedToDisplay(sceneId, "");
                    }
                }
            });
            thread.start();

        }
    }

    /**
     * General plugin errors reach the host as the plain error string.
     */
    @Override
    public void onError(String error) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.onError(error);
                    }
                }
            });
            thread.start();

        }
    }

    /**
     * Purchase details are converted with toJson on the relay thread, so the host receives a JSON
     * string rather than the plugin's object.
     */
    @Override
    public void onInAppPurchaseRestored(CAInAppDetails caInAppDetails) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.onInAppPurchaseRestored(caInAppDetails.toJson());
                    }
                }
            });
            thread.start();

        }
    }

    @Override
    public void onInAppPurchaseSuccessed(CAInAppDetails caInAppDetails) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.onInAppPurchaseSuccessed(caInAppDetails.toJson());
                    }
                }
            });
            thread.start();

        }
    }

    /**
     * The error object is converted with toJson in the same way as purchase details.
     */
    @Override
    public void onInAppPurchaseFailed(CAInAppError caInAppError) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.onInAppPurchaseFailed(caInAppError.toJson());
                    }
                }
            });
            thread.start();

        }
    }

    @Override
    public void rewardedVideoAdLoaded(String sceneId) {
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.rewardedVideoAdLoaded(sceneId);
                    }
                }
            });
            thread.start();

        }

    }

    @Override
    public void rewardedVideoAdFailed(String sceneId, String error) {
        if (dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.rewardedVideoAdFailed(sceneId, error);
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    public void rewardedVideoAdShown(String sceneId) {
        if (dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.rewardedVideoAdShown(sceneId);
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    public void rewardedVideoAdShownFailed(String sceneId, String error) {
        if (dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.rewardedVideoAdShownFailed(sceneId, error);
                    }
                }
            });
            thread.start();
        }

    }

    /**
     * The reward amount from the plugin is passed through unchanged, together with the scene id.
     */
    @Override
    public void rewardedVideoAdCompleted(String sceneId, int reward) {
        if (dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.rewardedVideoAdCompleted(sceneId, reward);
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    public void rewardedVideoAdClosed(String sceneId) {
        if (dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.rewardedVideoAdClosed(sceneId);
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    public void rewardedVideoAdClicked(String sceneId, String packageName) {
        if (dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.rewardedVideoAdClicked(sceneId, packageName);
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * The flag is updated before the relay thread starts, so by the time the host sees the status,
     * requests already follow it. A false status turns every public request into a no-op until a
     * later true status arrives.
     */
    @Override
    public void initializedStatus(boolean status) {
        isAppItUpInitialized = status;
        if(dravizaSdkDelegate != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dravizaSdkDelegate != null) {
                        dravizaSdkDelegate.initializedStatus(status);
                    }
                }
            });
            thread.start();

        }
    }

    /**
     * Builds an unattached icon view with WRAP_CONTENT size, left and top margins from adLayoutX
     * and adLayoutY in pixels, and zero right and bottom margins. With no gravity set, a
     * FrameLayout parent places the view from its top left corner, so 40 and 120 put the icon 40
     * px from the left and 120 px from the top.
     */
    private IconAdView createIconAdView(Activity activity, int animationType, boolean isAnimationInfinite, int adLayoutX, int adLayoutY) {
        final IconAdView iconAdView = new IconAdView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );

        params.setMargins(adLayoutX, adLayoutY,
                0, 0);
        iconAdView.setLayoutParams(params);
        // The int animation type is mapped through IconAnimationConstant.fromInteger before being
        // set on the view, together with isAnimationInfinite.
        iconAdView.setAnimationType(IconAnimationConstant.fromInteger(animationType), isAnimationInfinite);
        return iconAdView;
    }
}
