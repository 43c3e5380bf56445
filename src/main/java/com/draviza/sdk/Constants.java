package com.draviza.sdk;

import android.content.Context;

public class Constants {
    /** Set when the SDK starts; every download request is made with it. */
    public static Context applicationContext;

    // How long a downloaded creative is used before it is fetched again, per campaign type.
    private static final long HOUR_MS = 60L * 60L * 1000L;
    /**
     * Example: 24 hours is 24 × 3,600,000 = 86,400,000 ms.
     */
    public static final long DEFAULT_CACHE_DURATION = 24L * HOUR_MS;
    public static final long REWARDED_CACHE_DURATION = 24L * HOUR_MS;
    /**
     * Banners are fetched again soonest, after 6 hours. Immersive creatives are kept longest, 48
     * hours.
     */
    public static final long BANNER_CACHE_DURATION = 6L * HOUR_MS;
    public static final long NATIVE_CACHE_DURATION = 12L * HOUR_MS;
    public static final long ICON_CACHE_DURATION = 12L * HOUR_MS;
    public static final long IMMERSIVE_CACHE_DURATION = 48L * HOUR_MS;
}
