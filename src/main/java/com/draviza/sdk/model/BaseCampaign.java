package com.draviza.sdk.model;

import com.draviza.sdk.immersiveads.ImmersiveAdAspectRatioSize;

import java.util.HashMap;

/**
 * A campaign of the SDK: its type, its images and how far they are cached. Banner and immersive
 * campaigns keep one creative, and its state, per banner size or aspect ratio.
 */
public class BaseCampaign {
    public enum CampaignType {
        INTERSTITIALAD, VIDEOAD, REWARDEDAD, BANNERAD, NATIVEAD, ICONAD, IMMERSIVE_IMAGE, IMMERSIVE_VIDEO
    }

    public enum CampaignState {
        Caching, Cached, Failed
    }

    private final CampaignType campaignType;
    // Image URL to its Drawable once that image is cached, null before.
    private final HashMap<String, Object> imagePathsMap = new HashMap<>();
    /**
     * Keyed by CABannerSize or by ImmersiveAdAspectRatioSize. Subclasses fill it in their
     * constructors.
     */
    protected final HashMap<Enum<?>, String> creativeUrls = new HashMap<>();
    /**
     * A size has no entry, and so a null state, until its state is set.
     */
    private final HashMap<Enum<?>, CampaignState> creativeStates = new HashMap<>();
    private boolean campaignMainImageCached;
    /**
     * The campaign-wide state, kept apart from the per-size ones. It is null until something sets
     * it.
     */
    private CampaignState campaignState;

    /**
     * Duplicate URLs collapse into one map entry. With no URLs the map is empty.
     */
    public BaseCampaign(CampaignType campaignType, String... imageUrls) {
        this.campaignType = campaignType;
        for (String url : imageUrls) {
            imagePathsMap.put(url, null);
        }
    }

    public CampaignType getCampaignType() {
        return campaignType;
    }

    public HashMap<String, Object> getImagePathsMap() {
        return imagePathsMap;
    }

    public boolean isCampaignMainImageCached() {
        return campaignMainImageCached;
    }

    public void setIsCampaignMainImageCached(boolean campaignMainImageCached) {
        this.campaignMainImageCached = campaignMainImageCached;
    }

    public CampaignState getCampaignState() {
        return campaignState;
    }

    public void setCampaignState(CampaignState campaignState) {
        this.campaignState = campaignState;
    }

    public String getImmersiveAdCreativeUrl(ImmersiveAdAspectRatioSize size) {
        return creativeUrls.get(size);
    }

    /** The state of the creative for that banner size or aspect ratio. */
    public CampaignState getCampaignState(Enum<?> size) {
        return creativeStates.get(size);
    }

    public void setCampaignState(CampaignState campaignState, Enum<?> size) {
        creativeStates.put(size, campaignState);
    }

    /** Marks each size whose creative is at that URL as cached, or as failed. */
    protected void onCreativeCached(boolean cached, String url) {
        // Several sizes can share one URL, so every match is updated. Each size's URL must be
        // non-null, or equals throws.
        for (Enum<?> size : creativeUrls.keySet()) {
            if (creativeUrls.get(size).equals(url)) {
                setCampaignState(cached ? CampaignState.Cached : CampaignState.Failed, size);
            }
        }
        // A success sets the main-image flag even when no size used that URL. A failure never
        // clears the flag.
        if (cached) {
            campaignMainImageCached = true;
        }
    }
}
