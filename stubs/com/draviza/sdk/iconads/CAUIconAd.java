// Stand-in for the ad SDK: a loaded icon ad.
package com.draviza.sdk.iconads;

public class CAUIconAd {
    private DravizaSdkUIconAdDelegate iconAdDelegate;
    private boolean closed;

    public void setIconAdDelegate(DravizaSdkUIconAdDelegate iconAdDelegate) {
        this.iconAdDelegate = iconAdDelegate;
    }

    /** Records that the ad was closed. */
    public void trackAdClose() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
