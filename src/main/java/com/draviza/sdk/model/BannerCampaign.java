/*
 * Stores one creative URL per banner size in the base campaign's shared map and forwards cache
 * results there, so all sizes sharing a URL are marked together.
 */
package com.draviza.sdk.model;

import com.draviza.sdk.bannerads.CABannerSize;

import java.util.Map;

/** A banner campaign: one creative URL per banner size. */
public class BannerCampaign extends BaseCampaign {
    public BannerCampaign(Map<CABannerSize, String> bannerUrls) {
        super(CampaignType.BANNERAD);
        creativeUrls.putAll(bannerUrls);
    }

    public String getBannerUrl(CABannerSize size) {
        return creativeUrls.get(size);
    }

    public void onBannerCached(boolean cached, String url) {
        onCreativeCached(cached, url);
    }
}
