package com.draviza.sdk.model;

import com.draviza.sdk.immersiveads.ImmersiveAdAspectRatioSize;

import java.util.Map;

/** An immersive video campaign: one video URL per aspect ratio. */
public class ImmersiveVideoCampaign extends BaseCampaign {
    /**
     * The video URLs go into creativeUrls. No image URLs are passed, so the image map stays empty.
     */
    public ImmersiveVideoCampaign(Map<ImmersiveAdAspectRatioSize, String> creativeUrls) {
        super(CampaignType.IMMERSIVE_VIDEO);
        this.creativeUrls.putAll(creativeUrls);
    }

    public void onImmersiveVideoCached(boolean cached, String url) {
        onCreativeCached(cached, url);
    }
}
