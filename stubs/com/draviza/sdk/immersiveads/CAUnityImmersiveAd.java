// Stand-in for the ad SDK: a loaded immersive ad.
package com.draviza.sdk.immersiveads;

public class CAUnityImmersiveAd {
    private DravizaSdkUnityImmersiveAdDelegate immersiveAdDelegate;
    private boolean closed;

    public void setImmersiveAdDelegate(DravizaSdkUnityImmersiveAdDelegate immersiveAdDelegate) {
        this.immersiveAdDelegate = immersiveAdDelegate;
    }

    /** Records that the ad was closed. */
    public void trackAdClose() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
