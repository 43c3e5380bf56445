package com.draviza.sdk;

/** Told whether a banner or immersive creative was cached. */
public interface CacheCallback {
    /**
     * Neither method names the creative or URL it reports on.
     */
    void onSuccess();

    void onFailure();
}
