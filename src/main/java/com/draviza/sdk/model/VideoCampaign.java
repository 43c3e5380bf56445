package com.draviza.sdk.model;

/** A campaign with a video beside its images; it is cached once its main image and video are. */
public class VideoCampaign extends BaseCampaign {
    private final String videoUrl;
    private boolean videoCached;
    /**
     * Set only through markCached. Setting the image and video flags does not change it by itself.
     */
    private boolean cached;

    public VideoCampaign(String videoUrl, String... imageUrls) {
        this(CampaignType.VIDEOAD, videoUrl, imageUrls);
    }

    /**
     * Lets subclasses pass their own campaign type.
     */
    protected VideoCampaign(CampaignType campaignType, String videoUrl, String... imageUrls) {
        super(campaignType, imageUrls);
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoCached() {
        return videoCached;
    }

    public void setVideoCached(boolean videoCached) {
        this.videoCached = videoCached;
    }

    public boolean isCached() {
        return cached;
    }

    public void markCached(boolean cached) {
        this.cached = cached;
    }
}
