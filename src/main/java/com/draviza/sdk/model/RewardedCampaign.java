/*
 * A video campaign tagged REWARDEDAD that otherwise caches like any VideoCampaign.
 */
package com.draviza.sdk.model;

/** A rewarded video campaign. */
public class RewardedCampaign extends VideoCampaign {
    public RewardedCampaign(String videoUrl, String... imageUrls) {
        super(CampaignType.REWARDEDAD, videoUrl, imageUrls);
    }
}
