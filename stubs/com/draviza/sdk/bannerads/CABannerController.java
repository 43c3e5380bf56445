// Stand-in for the ad SDK: controls the banner shown in a frame.
package com.draviza.sdk.bannerads;

import android.widget.FrameLayout;

public class CABannerController {
    private final FrameLayout bannerFrame;

    public CABannerController(FrameLayout bannerFrame) {
        this.bannerFrame = bannerFrame;
    }

    /** Takes the banner out of its frame. */
    public void destroy() {
        bannerFrame.removeAllViews();
    }
}
