package com.draviza.sdk;

import com.draviza.sdk.model.BaseCampaign;

/** Told when a campaign's creative starts to download. */
public interface DownloadStartListener {
    /**
     * Gets the whole campaign, not the URL whose download started.
     */
    void onStart(BaseCampaign campaign);
}
