package com.draviza.sdk.model;

import com.draviza.sdk.immersiveads.ImmersiveAdAspectRatioSize;

import java.util.Map;

/** An immersive image campaign: one image URL per aspect ratio. */
public class ImmersiveImageCampaign extends BaseCampaign {
    /**
     * Keys are aspect ratios. They share the creativeUrls map with the banner sizes of
     * BaseCampaign.
     */
    public ImmersiveImageCampaign(Map<ImmersiveAdAspectRatioSize, String> creativeUrls) {
        super(CampaignType.IMMERSIVE_IMAGE);
        this.creativeUrls.putAll(creativeUrls);
    }

    public void onImmersiveImageCached(boolean cached, String url) {
        onCreativeCached(cached, url);
    }
}
